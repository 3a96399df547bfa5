/*
 * Shows a user's orders as five swipeable pages (all, awaiting payment, delivery, receipt and
 * review) in a ViewPager, with a row of radio buttons kept in step with the pages. Swiping checks
 * the matching button through the page listener, and checking a button moves the pager through the
 * xUtils-bound handler. The page order set by the fragment list in initView must match both switch
 * statements. Activity results are passed on to the fragment on the current page.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.fragment.personalorder.AllPersonalOrderFragment;
import com.belvetor.tfshop.fragment.personalorder.WaitPersonalDeliveryFragment;
import com.belvetor.tfshop.fragment.personalorder.WaitPersonalPaymentFragment;
import com.belvetor.tfshop.fragment.personalorder.WaitPersonalReceiptFragment;
import com.belvetor.tfshop.fragment.personalorder.WaitPersonalReviewFragment;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.ArrayList;
import java.util.List;

/**
 * Page indices are fixed by the list order in initView: 0 all, 1 payment, 2 delivery, 3 receipt, 4
 * review.
 */
public class PersonalOrderActivity extends BaseActivity {
	/**
	 * Each page fragment is created once in initView and handed to the adapter through the list.
	 */
	private AllPersonalOrderFragment allPersonalorderFragment;
	private WaitPersonalPaymentFragment waitPersonalpaymentFragment;
	private WaitPersonalDeliveryFragment waitPersonaldeliveryFragment;
	private WaitPersonalReceiptFragment waitPersonalreceiptFragment;
	private WaitPersonalReviewFragment waitPersonalreviewFragment;
	
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;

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
	
	/**
	 * The adapter is kept in a field so that onActivityResult can look up the fragment on the
	 * current page.
	 */
	MyFragmentPagerAdapter myadapter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initView because initView uses the pager and the radio buttons
		// from it.
		createChildView(R.layout.activity_group_orderstatus);
		initView();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		activity=this;
		setTitleTxt(R.string.title_order);
		showBack();
		showChildPage();
		Log.i("ding","12");
		Log.i("ding","34");
		allPersonalorderFragment = new AllPersonalOrderFragment();
		waitPersonalpaymentFragment=new WaitPersonalPaymentFragment();
		waitPersonaldeliveryFragment=new WaitPersonalDeliveryFragment();
		waitPersonalreceiptFragment=new WaitPersonalReceiptFragment();
		waitPersonalreviewFragment=new WaitPersonalReviewFragment();
	
		// The order in which fragments are added here is the page index that both switches rely
		// on.
		List<Fragment> list = new ArrayList<Fragment>();
		list.add(allPersonalorderFragment);
		list.add(waitPersonalpaymentFragment);
		list.add(waitPersonaldeliveryFragment);
		list.add(waitPersonalreceiptFragment);
		list.add(waitPersonalreviewFragment);
	
		Log.i("ding","56");
		myadapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);

		viewPager.setAdapter(myadapter);
		// 页面显示
		viewPager.setCurrentItem(0);

		// When the user swipes, the matching radio button is checked so the button row follows the
		// pager.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// getCount returns 5 here, so only positions 0 to 4 occur and each one has a case.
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
				
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}



	/**
	 * xUtils binds this handler to all five buttons, and it runs both when a button is checked and
	 * when it is unchecked.
	 */
	@OnCompoundButtonCheckedChange({ R.id.rbtnAllOrder,R.id.rbtnWaitPayment, R.id.rbtnWaitDelivery,
			R.id.rbtnWaitReceipt, R.id.rbtnWaitReview })
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one button in a RadioGroup also unchecks the previous one. For example, tapping
		// Wait Payment while All is checked fires twice: All with false, which is ignored, and
		// Wait Payment with true, which scrolls smoothly to page 1.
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
	 * Serves the fixed fragment list to the pager. FragmentPagerAdapter calls getItem only when
	 * the fragment manager does not already hold a fragment for that position.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		private List<Fragment> list;

		private View mCurrentView;
		
		FragmentManager fm;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
			this.fm=fm;
		}


		@Override
		public int getCount() {
			// A null list gives zero pages instead of throwing.
			return (list == null ? 0 : list.size());
		}

		@Override
		public Fragment getItem(int position) {
			// The position is in the range 0 to size-1, so it maps directly onto the list order
			// built in initView.
			return list.get(position);
		}

		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results go only to the fragment on the visible page, as held by the fragment manager.
		// A page must therefore still be current when the activity it started returns.
		int pos = viewPager.getCurrentItem();   
		// Wrapping the call in startUpdate and finishUpdate follows the adapter contract. If the
		// fragment is already attached, instantiateItem returns that instance and does not create
		// a new one through getItem.
		myadapter.startUpdate(viewPager);
		Fragment current = (Fragment) myadapter.instantiateItem(viewPager, pos);
		myadapter.finishUpdate(viewPager);
		current.onActivityResult(requestCode, resultCode, data);    
	}

	/**
	 * Required by BaseActivity. This activity makes no request of its own.
	 */
	@Override
	public void loadData() {
		
	}
}
