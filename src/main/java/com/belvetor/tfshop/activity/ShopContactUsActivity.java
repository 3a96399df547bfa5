/*
 * Shows a shop's contact person, phone and qq number, read from the launching intent as the string
 * extras "1", "2" and "3", inside the base activity's child page.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 联系我们
 */
public class ShopContactUsActivity extends BaseActivity {

	@ViewInject(R.id.txtContactMan)
	private TextView txtContactMan;
	@ViewInject(R.id.txtContactPhone)
	private TextView txtContactPhone;
	@ViewInject(R.id.txtContactqq)
	private TextView txtContactqq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_shop_contactus);
		initView();
	}

	private void initView() {
		showBar();
		activity = this;
		setTitleTxt(R.string.shop_contactus);
		showChildPage();

		// A missing extra gives null here, and TextView shows null as empty text, so absent
		// contact fields appear blank.
		txtContactMan.setText(getIntent().getStringExtra("1"));
		txtContactPhone.setText(getIntent().getStringExtra("2"));
		txtContactqq.setText(getIntent().getStringExtra("3"));
	}

	/**
	 * Left empty because every value on this screen comes from the intent.
	 */
	@Override
	public void loadData() {

	}
}
