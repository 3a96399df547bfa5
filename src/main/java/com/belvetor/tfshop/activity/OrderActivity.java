/*
 * Hosts the order lists as four ViewPager pages kept in step with four radio buttons: page 0 all
 * orders, 1 awaiting payment, 2 awaiting receipt, 3 awaiting delivery. The "order_type" int extra
 * picks the start page and defaults to 0. Selecting a page checks its button, and checking a
 * button moves the pager, so either control drives the other. Activity results are passed on to
 * the fragment on the current page, and the two title-bar buttons open MessageActivity and
 * SearchActivity.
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
import com.belvetor.tfshop.fragment.order.AfterSaleFragment;
import com.belvetor.tfshop.fragment.order.AllOrderFragment;
import com.belvetor.tfshop.fragment.order.WaitDeliveryFragment;
import com.belvetor.tfshop.fragment.order.WaitPaymentFragment;
import com.belvetor.tfshop.fragment.order.WaitReceiptFragment;
import com.belvetor.tfshop.util.IntentUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {


    private AllOrderFragment allorderFragment;
    private WaitPaymentFragment waitpaymentFragment;
    private WaitDeliveryFragment waitdeliveryFragment;
    private WaitReceiptFragment waitreceiptFragment;
    private AfterSaleFragment afterSaleFragment;

    /**
     * Start page index read from the "order_type" extra. ViewPager clamps it into 0–3, but
     * selectRadioButton ignores values outside that range, so a value of 5 shows page 3 and leaves
     * the buttons as they were.
     */
    private int order_type;
    MyFragmentPagerAdapter myadapter;


    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.rbtnAllOrder)
    private RadioButton rbtnAllOrder;

    @ViewInject(R.id.rbtnWaitPayment)
    private RadioButton rbtnWaitPayment;

    @ViewInject(R.id.rbtnWaitReceipt)
    private RadioButton rbtnWaitReceipt;

    @ViewInject(R.id.rbtnWaitDelivery)
    private RadioButton rbtnWaitDelivery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_order);

        initView();
        showXuan();
        showPoint();

    }

    private void initView() {
        // activity is assigned here, before the click lambdas below use it for IntentUtil.
        activity = this;
        setTitleTxt(R.string.title_order);

        showBack();
        showChildPage();

        Log.i("ding", "12");

        Log.i("ding", "34");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras order_type keeps its default 0, the all-orders page.
        if (bundle != null) {
            order_type = bundle.getInt("order_type", 0);
        }

        allorderFragment = new AllOrderFragment();
        waitpaymentFragment = new WaitPaymentFragment();
        waitdeliveryFragment = new WaitDeliveryFragment();
        waitreceiptFragment = new WaitReceiptFragment();
        afterSaleFragment = new AfterSaleFragment();

        // This order fixes the page indices that onPageSelected, onCheckedChanged and
        // selectRadioButton depend on: receipt is index 2 and delivery index 3.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(allorderFragment);
        fragments.add(waitpaymentFragment);
        fragments.add(waitreceiptFragment);
        fragments.add(waitdeliveryFragment);


        Log.i("ding", "56");
        myadapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(myadapter);
        // The start page is set before the page-change listener is attached, so its button is
        // checked explicitly by selectRadioButton on the next line.
        viewPager.setCurrentItem(order_type);

        selectRadioButton(order_type);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {

                // Same mapping as selectRadioButton; checking a button here fires
                // onCheckedChanged, which asks the pager for the page it is already on.
                switch (position) {
                    case 0:
                        rbtnAllOrder.setChecked(true);
                        break;

                    case 1:
                        rbtnWaitPayment.setChecked(true);
                        break;
                    case 2:
                        rbtnWaitReceipt.setChecked(true);
                        break;
                    case 3:
                        rbtnWaitDelivery.setChecked(true);

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Both title-bar buttons open their screen with an empty Bundle.
        btnPoint.setOnClickListener(v -> {
            Bundle bundle1 = new Bundle();
            IntentUtil.toNewActivity(activity, MessageActivity.class, bundle1, false);
        });
        btnXuan.setOnClickListener(v -> {
            Bundle bundle1 = new Bundle();
            IntentUtil.toNewActivity(activity, SearchActivity.class, bundle1, false);
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Handles all four buttons; the index for each must match the fragments list order, so
     * rbtnWaitDelivery maps to 3 and rbtnWaitReceipt to 2.
     */
    @OnCompoundButtonCheckedChange({R.id.rbtnAllOrder, R.id.rbtnWaitPayment, R.id.rbtnWaitDelivery, R.id.rbtnWaitReceipt})
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button losing its check also reports here with isChecked false and is ignored; only
        // the newly checked one moves the pager.
        if (isChecked) {

            switch (button.getId()) {
                case R.id.rbtnAllOrder:
                    viewPager.setCurrentItem(0, true);
                    break;
                case R.id.rbtnWaitPayment:
                    viewPager.setCurrentItem(1, true);
                    break;

                case R.id.rbtnWaitDelivery:
                    viewPager.setCurrentItem(3, true);
                    break;
                case R.id.rbtnWaitReceipt:
                    viewPager.setCurrentItem(2, true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Serves fragments straight from the list given at construction; getCount returns 0 when that
     * list is null.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;
        private View mCurrentView;

        FragmentManager fm;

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
            return list == null ? 0 : list.size();
        }

    }

    // 将返回结果转交给当前页面的Fragment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int position = viewPager.getCurrentItem();
        // FragmentPagerAdapter.instantiateItem returns the fragment already added for this
        // position when the FragmentManager has one, and otherwise creates it via getItem, so the
        // result reaches the page on screen.
        Fragment fragment = (Fragment) myadapter.instantiateItem(viewPager, position);
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks the button for page index 0–3; any other value changes nothing. Checking a button
     * fires onCheckedChanged, which moves the pager to that same index.
     */
    public void selectRadioButton(int position) {
        switch (position) {
            case 0:
                rbtnAllOrder.setChecked(true);
                break;

            case 1:
                rbtnWaitPayment.setChecked(true);
                break;
            case 2:
                rbtnWaitReceipt.setChecked(true);
                break;
            case 3:
                rbtnWaitDelivery.setChecked(true);

                break;
            default:
                break;
        }
    }

}
