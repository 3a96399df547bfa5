package com.belvetor.tfshop.activity;

import android.os.Bundle;

import com.belvetor.tfshop.R;

/**
 * 用户协议: the website agreement page of ContractActivity under its own title
 */
public class AgreementActivity extends ContractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleTxt(R.string.txt_Agreement);
	}
}
