/*
 * Shows group orders as five swipeable pages (all, awaiting payment, delivery, receipt and review)
 * and keeps a row of radio buttons in step with them. initView builds the five fragments into a
 * list whose order fixes each page's index, and that same index is hard-coded in both switch
 * statements below. A page change checks the matching button, and checking a button moves the
 * pager to the matching page. Activity results are passed on to whichever fragment is on screen.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.fragment.order.AllGroupOrderFragment;
import com.belvetor.tfshop.fragment.order.WaitGroupDeliveryFragment;
import com.belvetor.tfshop.fragment.order.WaitGroupPaymentFragment;
import com.belvetor.tfshop.fragment.order.WaitGroupReceiptFragment;
import com.belvetor.tfshop.fragment.order.WaitGroupReviewFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.ArrayList;
import java.util.List;

//全部订单页面
public class GroupOrderActivity extends BaseActivity {

	/**
	 * Each radio button stands for the page at the same index as its case in onPageSelected and
	 * onCheckedChanged: 0 all, 1 payment, 2 delivery, 3 receipt, 4 review.
	 */
	@ViewInject(R.id.rbtnAllOrder)
	private RadioButton rbtnAllOrder;
	@ViewInject(R.id.rbtnWaitPayment)
	private RadioButton rbtnWaitPayment;
	@ViewInject(R.id.rbtnWaitDelivery)
	private RadioButton rbtnWaitDelivery;
	@ViewInject(R.id.rbtnWaitReceipt)
	private RadioButton rbtnWaitReceipt;
	@ViewInject(R.id.rbtnWaitReview)
	private RadioButton rbtnWaitReview;
	@ViewInject(R.id.viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;

	private AllGroupOrderFragment allorderFragment;// 全部订单
	private WaitGroupPaymentFragment waitpaymentFragment;// 待付款
	private WaitGroupDeliveryFragment waitdeliveryFragment;// 待发货
	private WaitGroupReceiptFragment waitreceiptFragment;// 待收货
	private WaitGroupReviewFragment waitreviewFragment;// 待评价

	/**
	 * Kept as a field so that onActivityResult can look up the fragment currently on screen.
	 */
	MyFragmentPagerAdapter myadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_group_orderstatus);
		initView();
	}

	private void initView() {
		activity = this;
		setTitleTxt(R.string.title_group_order);
		showBack();
		
		showChildPage();

		allorderFragment = new AllGroupOrderFragment();
		waitpaymentFragment = new WaitGroupPaymentFragment();
		waitdeliveryFragment = new WaitGroupDeliveryFragment();
		waitreceiptFragment = new WaitGroupReceiptFragment();
		waitreviewFragment = new WaitGroupReviewFragment();

		// The add order sets each fragment's page index; reordering these lines without changing
		// both switches would tie buttons to the wrong pages.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(allorderFragment);
		list.add(waitpaymentFragment);
		list.add(waitdeliveryFragment);
		list.add(waitreceiptFragment);
		list.add(waitreviewFragment);
		myadapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
		// 绑定adapter
		viewPager.setAdapter(myadapter);
		// 设置当前为第一项
		viewPager.setCurrentItem(0);

		// When the user swipes, this checks the matching button; the button's handler then asks
		// for the page already showing, so the two listeners do not keep firing each other.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rbtnAllOrder.setChecked(true);
					break;
				case 1:
					rbtnWaitPayment.setChecked(true);
					break;
				case 2:
					rbtnWaitDelivery.setChecked(true);
					break;
				case 3:
					rbtnWaitReceipt.setChecked(true);
					break;
				case 4:
					rbtnWaitReview.setChecked(true);
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void loadData() {

	}

	@OnCompoundButtonCheckedChange({ R.id.rbtnAllOrder, R.id.rbtnWaitPayment, R.id.rbtnWaitDelivery,
			R.id.rbtnWaitReceipt, R.id.rbtnWaitReview })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The handler also runs when a button is unchecked; only the newly checked button should
		// move the pager.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rbtnAllOrder:
				viewPager.setCurrentItem(0, true);
				break;
			case R.id.rbtnWaitPayment:
				viewPager.setCurrentItem(1, true);
				break;
			case R.id.rbtnWaitDelivery:
				viewPager.setCurrentItem(2, true);
				break;
			case R.id.rbtnWaitReceipt:
				viewPager.setCurrentItem(3, true);
				break;
			case R.id.rbtnWaitReview:
				viewPager.setCurrentItem(4, true);
				break;
			}
		}
	}

	/**
	 * Serves fragments straight from the list passed in, so position n returns the fragment added
	 * n-th in initView.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> list;
		FragmentManager fm;
		private View mCurrentView;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			// A null list reports zero pages instead of throwing.
			return list == null ? 0 : list.size();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int position = viewPager.getCurrentItem();
		// With a FragmentPagerAdapter, instantiateItem returns the fragment already attached for
		// that position rather than a new one, so the visible page receives the result.
		Fragment fragment = (Fragment) myadapter.instantiateItem(viewPager, position);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

}
