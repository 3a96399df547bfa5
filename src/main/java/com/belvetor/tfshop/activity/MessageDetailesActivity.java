/*
 * Shows a single message passed in the intent and reports it back to the server through
 * Const.URL_UPDATEMESSAGESTATE. The nickname, title, time and content are written straight from
 * the MessageInfo extra. The request sends loginGuid, type and pkid, and its outcome only decides
 * which page state appears: content on success, the failed page on failure, the empty page on
 * error.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.MessageInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailesActivity extends BaseActivity {
	private UserInfo userInfo;
	private Request request;
	@ViewInject(R.id.txt_nick_name)
	private TextView mNickName;

	@ViewInject(R.id.txtMessageTitle)
	private TextView txtMessageTitle;

	@ViewInject(R.id.txtTime)
	private TextView txtTime;

	@ViewInject(R.id.txtContent)
	private TextView txtContent;

	private MessageInfo messageinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_messagedetailes);
		// The extra key is the MessageInfo simple class name, the same key MessageActivity uses
		// when it opens this screen.
		messageinfo = (MessageInfo) getIntent().getSerializableExtra(
				MessageInfo.class.getSimpleName());
		initView();
	}

	private void initView() {
		activity = this;
		setTitleTxt(R.string.title_messagedetail);
		// With no extra, nothing is written and no request is sent.
		if (messageinfo != null) {
			loadData();
		}
	}

	@Override
	public void loadData() {
		userInfo = getUserInfo();
		showBar();
		setBarCancelListenrOnLoadData();
		// The text fields are filled before the request returns, so they do not depend on the
		// server reply.
		TextViewWriterUtil.writeValue(mNickName, messageinfo.getF_nick_name());
		TextViewWriterUtil.writeValue(txtMessageTitle,
				messageinfo.getF_mc_title());
		TextViewWriterUtil.writeValue(txtTime,
				messageinfo.getF_create_time());
		TextViewWriterUtil
				.writeValue(txtContent, messageinfo.getF_mc_context());

		Map<String, String> param = new HashMap<String, String>();
		// The user is read again on each load, so the guid belongs to whoever is logged in at that
		// moment.
		param.put("loginGuid", userInfo.getPkid());
		param.put("type", messageinfo.getType());
		param.put("pkid", messageinfo.getPkid());

		// The returned request is kept in a field of this activity.
		request = HttpRequest.request(activity, Const.URL_UPDATEMESSAGESTATE,
				param, new HttpRequest.RequestListener() {

					@Override
					public void onSuccess(String code, String data) {
						closeBar();
						Log.i("ding", data);
						showChildPage();
					}

					@Override
					public void onFailure(String code, String data) {
						showFailedPage();
					}

					@Override
					public void onError(String code, String data) {
						showEmptyPage();

					}
				});

	}
}
