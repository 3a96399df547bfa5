/*
 * Lets the user add an address or, when an AddressInfo comes in the intent, edit it. The region is
 * chosen in AreaSelectActivity under request code 6006, and its result replaces addressinfo, the
 * source of country, province, city and area. Save checks the form, builds a new AddressInfo from
 * the fields, the region and the incoming pkid, and posts it as JSON to
 * Const.URL_RECEIPTADDRESSEDIT. On success, result 6006 is returned to the caller.
 */
package com.belvetor.tfshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.AddressAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑地址
 * ClassName: EditAddressActivity. <br/>
 */
public class EditAddressActivity extends BaseActivity {

	@ViewInject(R.id.editContacts)
	private EditText editContacts;
	@ViewInject(R.id.editPhone)
	private EditText editPhone;
	@ViewInject(R.id.ckbDefault)
	private CheckBox ckbDefault;
	@ViewInject(R.id.editAddressDetail)
	private EditText editAddressDetail;
	@ViewInject(R.id.txtRegion)
	private TextView txtRegion;
	@ViewInject(R.id.lltDefault)
	private LinearLayout lltDefault;
	@ViewInject(R.id.lltDelete)
	private LinearLayout lltDelete;
	/**
	 * The address passed in; non-null means edit mode, and its pkid is sent with the save.
	 */
	private AddressInfo addressInfo;
	/**
	 * Region source for saving: a copy of addressInfo in edit mode, replaced by the picker result.
	 * While null, saving stops with the region error.
	 */
	private AddressInfo addressinfo;
	private String mPKID;
	private UserInfo userinfo;
	private XmlUtil xmlUtil;
	private AlertWidget bar;
	private List<AddressInfo> list;
	private AddressAdp adapter;
	/**
	 * Kept so cancelling the progress dialog can cancel the pending save.
	 */
	private Request request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_edit_address);
		addressInfo = (AddressInfo) getIntent().getSerializableExtra(AddressInfo.class.getSimpleName());
		initView();
	}

	private void initView() {
		showBar();
		activity = this;
		userinfo = getUserInfo();
		setTitleTxt(R.string.title_address_add);
		// Without an incoming address the add title stays and all fields are left empty.
		if (addressInfo != null) {
			addressinfo = addressInfo;
			setTitleTxt(R.string.title_address_edit);
			editContacts.setText(addressInfo.getF_mra_consignee());
			editPhone.setText(addressInfo.getF_mra_phone());
			editAddressDetail.setText(addressInfo.getF_mra_full_address());
			ckbDefault.setChecked(addressInfo.getF_mra_default() == 1 ? true : false);
			// An address that is already the default has its default row hidden.
			if (addressInfo.getF_mra_default() == 1) {
				lltDefault.setVisibility(View.GONE);
			}
			// Missing or invalid parts become empty strings, e.g. province "A", city null and area
			// "C" give "AC".
			TextViewWriterUtil.writeValue(txtRegion, (ValidatorUtil.isValidString(addressInfo.getF_mra_province()) ? addressInfo.getF_mra_province() : "") + (ValidatorUtil.isValidString(addressInfo.getF_mra_city()) ? addressInfo.getF_mra_city() : "") + (ValidatorUtil.isValidString(addressInfo.getF_mra_area()) ? addressInfo.getF_mra_area() : ""));
		}
		showChildPage();
		showSaveBtn();
		closeBar();
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot send twice; every early return below
				// enables it again.
				btnSave.setEnabled(false);
				String contacts = editContacts.getText().toString().trim();
				String phone = editPhone.getText().toString().trim();
				String addressdetail = editAddressDetail.getText().toString().trim();
				if (!ValidatorUtil.isValidString(contacts)) {
					editContacts.requestFocus();
					btnSave.setEnabled(true);
					ToastUtil.show(activity, getString(R.string.error_empty_contacts));
					return;
				}
				if (!ValidatorUtil.isValidString(phone)) {
					editPhone.requestFocus();
					btnSave.setEnabled(true);
					ToastUtil.show(activity, getString(R.string.error_empty_phone));
					return;
				}
				if (!ValidatorUtil.isValidString(addressdetail)) {
					editAddressDetail.requestFocus();
					btnSave.setEnabled(true);
					ToastUtil.show(activity, getString(R.string.error_empty_addressdetail));
					return;
				}
				// Checked last; in add mode addressinfo stays null until a region has been picked.
				if (addressinfo == null) {
					btnSave.setEnabled(true);
					ToastUtil.show(activity, getString(R.string.error_empty_region));
					return;
				}
				// Any earlier dialog is closed before a new one replaces it in bar.
				if (null != bar) {
					bar.close();
				}
				bar = new AlertWidget(activity);
				bar.showBar();
				bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (request != null) {
							request.cancel();
						}
						btnSave.setEnabled(true);
					}
				});
				// A new object is built, so the incoming addressInfo is never changed.
				AddressInfo addinfo = new AddressInfo();
				addinfo.setF_mra_full_address(addressdetail);
				addinfo.setF_mra_consignee(contacts);
				addinfo.setF_mra_phone(phone);
				addinfo.setF_mra_default(ckbDefault.isChecked() ? 1 : 0);

				addinfo.setF_mra_country(addressinfo.getF_mra_country());
				addinfo.setF_mra_province(addressinfo.getF_mra_province());
				addinfo.setF_mra_city(addressinfo.getF_mra_city());
				addinfo.setF_mra_area(addressinfo.getF_mra_area());
				// Only edit mode carries a pkid.
				if (addressInfo != null) {
					addinfo.setPkid(addressInfo.getPkid());
				}
				String json = new Gson().toJson(addinfo);
				Map<String, String> map = new HashMap<String, String>();
				map.put("json", json);
				// The user's pkid is sent as loginGuid next to the JSON body.
				map.put("loginGuid", userinfo.getPkid());
				request = HttpRequest.request(activity, Const.URL_RECEIPTADDRESSEDIT, map, new HttpRequest.RequestListener() {
					@Override
					public void onSuccess(String tag, String result) {
						Bundle bundle = new Bundle();
						// Returns result code 6006 with an empty bundle to the caller.
						IntentUtil.ActivitySetResult(activity, bundle, 6006);
						bar.close();
						btnSave.setEnabled(true);
					}

					@Override
					public void onFailure(String tag, String result) {
						// Failure and error only close the dialog and enable the button again, so
						// the form stays filled for a retry.
						bar.close();
						btnSave.setEnabled(true);
					}

					@Override
					public void onError(String tag, String result) {
						bar.close();
						btnSave.setEnabled(true);
					}
				});
			}
		});
	}

	@Override
	public void loadData() {

	}

	/**
	 * 点击默认控制
	 * 
	 * @param v
	 */
	@OnClick(R.id.lltDefault)
	public void onClickDefault(View v) {
		// Tapping the row flips the checkbox, so the whole row acts as its switch.
		if (ckbDefault.isChecked()) {
			ckbDefault.setChecked(false);
		} else {
			ckbDefault.setChecked(true);
		}
	}

	/**
	 * 选择地区
	 * 
	 * @param v
	 */
	@OnClick(R.id.txtRegion)
	public void onClickRegion(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("level", 3);
		// Started under code 6006, which onActivityResult matches to read the chosen region.
		IntentUtil.toNewActivityForResult(activity, AreaSelectActivity.class, bundle, false, 6006);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick is ignored, so the earlier region stays in use.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 6006:
				// Without data, both the region object and its label stay as they were.
				if (data != null) {
					addressinfo = (AddressInfo) data.getSerializableExtra(AddressInfo.class.getSimpleName());
					TextViewWriterUtil.writeValue(txtRegion, data.getStringExtra("resultvalue"));
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
