/*
 * Displays an after-sale request's type, processing state and amount, all taken from the launching
 * intent's extras; it sends no request, and loadData is empty. The amount comes from the money
 * extra and falls back to the refund amount inside the Aftermarkets extra.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.Aftermarkets;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 售后结果：已有售后申请时显示它的类型、处理状态和金额
 */
public class ApplicationAfterResultActivity extends BaseActivity {
	@ViewInject(R.id.txtAfterType)
	private TextView txtAfterType;// 申请类型
	@ViewInject(R.id.txtAfterState)
	private TextView txtAfterState;// 处理状态
	@ViewInject(R.id.rltAfterMoney)
	private RelativeLayout rltAfterMoney;
	@ViewInject(R.id.txtAfterMoney)
	private TextView txtAfterMoney;// 申请的金额

	// "title" 1..4：由 f_aftermarket_type 0/4/1/3 得来
	private static final String[] TITLES = { "", "退货退款", "退款", "换货", "维修" };
	// "type" 1..6：f_aftermarket_statue
	private static final String[] STATES = { "", "审核中", "审核通过", "审核未通过", "处理中", "已完成", "已关闭" };

	/**
	 * type and title are indexes into STATES and TITLES. The extra default of 0, or any value
	 * outside the arrays, shows empty text.
	 */
	private int type;
	private int title;
	private String money;
	private Aftermarkets aftermarkets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getIntExtra("title", 0);
		// Null when the extra is absent, which lets the Aftermarkets fallback below take over.
		money = getIntent().getStringExtra("money");
		aftermarkets = (Aftermarkets) getIntent().getSerializableExtra(Aftermarkets.class.getSimpleName());
		createChildView(R.layout.activity_aftersale_result);
		initView();
	}

	private void initView() {
		setTitleTxt(R.string.title_aftersale_result);
		showBack();
		TextViewWriterUtil.writeValue(txtAfterType, title > 0 && title < TITLES.length ? TITLES[title] : "");
		TextViewWriterUtil.writeValue(txtAfterState, type > 0 && type < STATES.length ? STATES[type] : "");
		// 团租订单传来 money，订单商品没有传，取售后申请里的金额
		if (!ValidatorUtil.isValidString(money) && aftermarkets != null && aftermarkets.getAftermarket() != null) {
			money = aftermarkets.getAftermarket().getFk_refund_amount();
		}
		// The literal text "null" also counts as no amount and hides the whole amount row. A money
		// value of "25", for example, is written as ￥25.
		if (ValidatorUtil.isValidString(money) && !"null".equals(money)) {
			TextViewWriterUtil.writeValue(txtAfterMoney, "￥" + money);
			rltAfterMoney.setVisibility(View.VISIBLE);
		} else {
			rltAfterMoney.setVisibility(View.GONE);
		}
		showChildPage();
	}

	@Override
	public void loadData() {

	}
}
