/*
 * Shows the user's coupons as three swipeable pages, not used, expired and already used, backed by
 * a FragmentAdapter over a fragment list. Radio buttons and the ViewPager are kept in step both
 * ways: selecting a page checks its button, and checking a button moves the pager. Index 0, 1 and
 * 2 mean the same tab in the fragment list and in both switches, so the order must stay aligned.
 * Activity results are passed on to whichever fragment is visible.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.util.FragmentAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import couponsfragment.AlreadyUsedFragment;
import couponsfragment.ExpiredFragment;
import couponsfragment.NotUsedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponsActivity extends BaseActivity {

	@ViewInject(R.id.rbtnNotUsed)
	private RadioButton rbtnNotUsed;

	@ViewInject(R.id.rbtnExpired)
	private RadioButton rbtnExpired;

	@ViewInject(R.id.rbtnAleadyUsed)
	private RadioButton rbtnAleadyUsed;

	@ViewInject(R.id.id_page_vp)
	private ViewPager mPageVp;

	private NotUsedFragment notUsedFragment;
	private ExpiredFragment expiredFragment;
	private AlreadyUsedFragment alreadyUsedFragment;

	private FragmentAdapter mFragmentAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private int screenWidth;
	private int currentIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_mycoupons);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// The bar is shown and the child page is shown at once, since this screen loads no data of
		// its own.
		showBar();
		activity = this;
		setTitleTxt(R.string.mycoupons);
		showChildPage();

		init();
	}

	private void init() {
		notUsedFragment = new NotUsedFragment();
		expiredFragment = new ExpiredFragment();
		alreadyUsedFragment = new AlreadyUsedFragment();
		// The order of these adds fixes the page indexes used by both switches below.
		mFragmentList.add(notUsedFragment);
		mFragmentList.add(expiredFragment);
		mFragmentList.add(alreadyUsedFragment);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		// Opens on the not-used page.
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// setChecked on a button that is already checked does not fire the checked-change
				// listener, so this does not echo back a second page change.
				switch (position) {
				case 0:
					rbtnNotUsed.setChecked(true);
					break;
				case 1:
					rbtnExpired.setChecked(true);
					break;
				case 2:
					rbtnAleadyUsed.setChecked(true);
					break;
				}
			}
		});

	}

	@Override
	public void loadData() {

	}

	@OnCompoundButtonCheckedChange({ R.id.rbtnAleadyUsed, R.id.rbtnExpired,
			R.id.rbtnNotUsed })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is acted on; the one losing its check also fires with
		// false and is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rbtnNotUsed:
				mPageVp.setCurrentItem(0, true);
				break;
			case R.id.rbtnExpired:
				mPageVp.setCurrentItem(1, true);
				break;
			case R.id.rbtnAleadyUsed:
				mPageVp.setCurrentItem(2, true);
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are sent to the fragment for the page showing now, so a result that arrives
		// after a tab switch goes to the new tab.
		int position = mPageVp.getCurrentItem();
		mFragmentAdapter.getItem(position).onActivityResult(requestCode,
				resultCode, data);
	}

}
