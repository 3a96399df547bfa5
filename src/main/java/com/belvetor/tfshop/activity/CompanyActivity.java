/*
 * Shows a fixed list of two sample companies, built in code, through CompanyAdapter in
 * listCompany; no network call is made, and the loading bar shown at creation is closed once the
 * adapter is set.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.CompanyAdapter;
import com.belvetor.tfshop.model.CompanyInfo;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业简介
 * ClassName: CompanyActivity. <br/>
 */
public class CompanyActivity extends BaseActivity {

	/**
	 * Bound to the list view in the child layout added by createChildView in initView.
	 */
	@ViewInject(R.id.listCompany)
	private ListViewWidget listCompany;
	private CompanyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showBar();
		initView();

	}

	private void initView() {
		this.activity = this;
		this.setTitleTxt(R.string.title_company);
		createChildView(R.layout.activity_company); // 为baseactivity的容积添加布局文件
		// The entries are built locally with ids "1" and "2", so the list always has exactly two
		// rows.
		List<CompanyInfo> list = new ArrayList<CompanyInfo>();

		CompanyInfo companyInfo = new CompanyInfo();
		companyInfo.setCompanyDescription("企业简介企业简介企业简介企业简介企业简介企业简介企业简介");
		companyInfo.setCompanyName("企业名称企业名称企业名称企业名称");
		companyInfo.setCompanyid("1");
		list.add(companyInfo);
		CompanyInfo companyInfo1 = new CompanyInfo();
		companyInfo1.setCompanyDescription("企业简介2企业简介企业简介企业简介企业简介企业简介企业简介");
		companyInfo1.setCompanyName("企业名称2企业名称企业名称企业名称");
		companyInfo1.setCompanyid("2");
		list.add(companyInfo1);
		adapter = new CompanyAdapter(activity, list);
		listCompany.setAdapter(adapter);
		// Closes the bar opened by showBar in onCreate once the list is ready.
		closeBar();
		
	}

	/**
	 * Nothing to fetch, since initView already supplies all rows.
	 */
	@Override
	public void loadData() {

	}

}
