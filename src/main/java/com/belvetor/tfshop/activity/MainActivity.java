/*
 * Hosts four tab fragments (home, category, shopping cart, mine) in rltSearchContent and switches
 * between them with show/hide transactions driven by the radio buttons. It also shows a cart-count
 * badge, which is refreshed on every resume. The intent extras "from" and "n" choose the first tab
 * during initView and onId. btnID remembers the last tab shown, so that a cart tap by a logged-out
 * user, whether from a button or from a "cart" EventBus message, can be rolled back to that tab.
 * Two back presses within two seconds finish every activity through MyApp.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.fragment.CategoryFragment;
import com.belvetor.tfshop.fragment.HomeFragmentNew;
import com.belvetor.tfshop.fragment.MineFragment;
import com.belvetor.tfshop.fragment.ShoppingCartFragment;
import com.belvetor.tfshop.model.MessageEvent;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.model.YouPinStoreInfo;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.google.gson.Gson;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @TODO 首页 activity
 */
public class MainActivity extends BaseActivity {
    /**
     * These view fields are static and injected on each onCreate, so every new instance overwrites
     * the references left by the previous one.
     */
    @ViewInject(R.id.radioGroup)
    public static RadioGroup radioGroup;
    @ViewInject(R.id.main_tab_home)
    public static RadioButton home;
    @ViewInject(R.id.main_tab_category)
    public static RadioButton category;
    @ViewInject(R.id.main_tab_shoppingcart)
    public static RadioButton shoppingcart;
    @ViewInject(R.id.main_tab_mine)    private RadioButton mine;
    @ViewInject(R.id.linear)
    public static LinearLayout linear;
    /**
     * Shared between onKeyDown and the timer task that clears it two seconds after the first back
     * press.
     */
    private static boolean isQuit = false;
    /**
     * A single static Timer whose tasks run on the timer's own thread, not the main thread.
     */
    private static Timer timer = new Timer();

    private HomeFragmentNew homeFragment;
    private CategoryFragment communityFragment;
    private ShoppingCartFragment shoppingcartFragment;
    private MineFragment mineFragment;
    private Request request;
    private XmlUtil xmlUtil;
    /**
     * Points at the most recently created instance; it is set in onCreate.
     */
    public static MainActivity INSTANCE;
    private String from;
    private AlertWidget bar;
    private UserInfo userInfo;
    @ViewInject(R.id.txtTopMessage)
    public static TextView txtTopMessage;
    /**
     * Id of the tab last shown; IsChecked uses it to re-check that tab when the cart tab is
     * refused.
     */
    public static int btnID;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy, so onEvent only
        // receives messages while this activity exists.
        EventBus.getDefault().register(this);
        INSTANCE = this;
        ((MyApp) getApplication()).addActivity(this);
        initView();

    }
/**
 * Builds the BadgeView on the first call, reuses it afterwards and attaches it to txtTopMessage.
 * A count of zero or below hides it.
 */
private BadgeView badgeView;
private  void setShoppingCart(int  count){
    if (badgeView == null) {
        badgeView = new BadgeView(activity);
    }
    BadgeView v = badgeView;

    v.setTargetView( txtTopMessage);
    v.setBadgeMargin(12, 0, 1, 10);
    v.setBadgeGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

    v.setBadgeCount(count);
    v.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);

}
    @Override
    protected void onResume() {
        super.onResume();
         // initView already calls loadData, so a fresh start requests the cart count twice: once
         // from onCreate and once from here.
         loadData();
    }

    private void initView() {
        showBar();
        createChildView(R.layout.activity_main);
        activity = this;

        hideTitle();
        showChildPage();
        from = getIntent().getStringExtra("from");
        // A non-empty "from" extra opens the cart tab by replacing the container's content;
        // otherwise the home tab is added. In both cases btnID is set to match, so IsChecked has a
        // tab to restore.
        if (ValidatorUtil.isValidString(from)) {
            shoppingcartFragment = new ShoppingCartFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.rltSearchContent, shoppingcartFragment);
            shoppingcart.setChecked(true);
            shoppingcart.setSelected(true);
            transaction.show(shoppingcartFragment);
            transaction.commit();
        btnID=R.id.main_tab_shoppingcart;

        } else {
            homeFragment = new HomeFragmentNew();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.rltSearchContent, homeFragment);

            transaction.show(homeFragment);
            transaction.commit();
          btnID=R.id.main_tab_home;
        }
        // Runs after the default tab is set, so a valid "n" extra replaces that choice with
        // another tab.
        onId();
        loadData();
        closeBar();
    }

    @OnCompoundButtonCheckedChange({R.id.main_tab_home, R.id.main_tab_category, R.id.main_tab_shoppingcart, R.id.main_tab_mine})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio switch fires for both the unchecked and the newly checked button; only the
        // checked one is acted on.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.main_tab_home:
                    isSelected();
                    showHome();
                btnID= buttonView.getId();
                    break;
                case R.id.main_tab_category:
                    isSelected();
                    showCategory();
                btnID=buttonView.getId();
                    break;
                case R.id.main_tab_shoppingcart:
                    userInfo = getUserInfo();
                    // For a logged-out user, the rollback is posted so it runs after the current
                    // check-change dispatch finishes, and then the login prompt is shown; btnID
                    // and the shown fragment stay unchanged.
                    if (userInfo == null) {
                        radioGroup.post(this::IsChecked);
                        Utils.IsNoLogin(activity);
                        return;
                    }
                    isSelected();
                    shoppingcart.setSelected(true);
                    // Re-checks the cart in the group so its checked state matches the selected
                    // state that was just set.
                    radioGroup.check(shoppingcart.getId());
                    showShoppingCart();
                btnID=buttonView.getId();

                    break;
                case R.id.main_tab_mine:
                    isSelected();
                    showMine();
                btnID=buttonView.getId();
                    break;
            }

        }
    }

    /**
     * Clears the selected state on all four tabs; the selected state is tracked separately from
     * the radio group's checked state.
     */
    private void isSelected() {
        if (home.isSelected()) {
            home.setSelected(false);
        }
        if (category.isSelected()) {
            category.setSelected(false);
        }
        if (mine.isSelected()) {
            mine.setSelected(false);
        }
        if (shoppingcart.isSelected()) {
            shoppingcart.setSelected(false);
        }
    }

    /**
     * Returns at once unless the cart is checked, so calls from onEvent while another tab is
     * showing change nothing. Otherwise it re-checks the tab in btnID; for example, if btnID is
     * main_tab_mine, the mine tab is checked and selected again.
     */
    private void IsChecked() {
        if (!shoppingcart.isChecked()) return;
        shoppingcart.setSelected(false);
        radioGroup.check(shoppingcart.getId());
        switch (btnID) {
            case R.id.main_tab_category:
                category.setChecked(true);
                category.setSelected(true);
                radioGroup.check(category.getId());
                break;
            case R.id.main_tab_home:

                home.setChecked(true);
                home.setSelected(true);
                radioGroup.check(home.getId());
                break;
            case R.id.main_tab_mine:
                mine.setChecked(true);
                mine.setSelected(true);
                radioGroup.check(mine.getId());
                break;
            case R.id.main_tab_shoppingcart:

                shoppingcart.setChecked(true);

                shoppingcart.setSelected(true);

                radioGroup.check(shoppingcart.getId());
                break;
        }
    }

    /**
     * Each show method hides every added sibling, creates its own fragment on first use and adds
     * it only once. Later switches therefore only toggle visibility and keep the fragment
     * instances.
     */
    private void showHome() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment == null) {
            homeFragment = new HomeFragmentNew();
        }
        if (!homeFragment.isAdded()) {
            transaction.add(R.id.rltSearchContent, homeFragment);
        }
        transaction.show(homeFragment);
        if (communityFragment != null && communityFragment.isAdded()) {

            transaction.hide(communityFragment);
        }
        if (shoppingcartFragment != null && shoppingcartFragment.isAdded()) {
            transaction.hide(shoppingcartFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            transaction.hide(mineFragment);
        }

        transaction.commit();
    }

    private void showCategory() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null && homeFragment.isAdded()) {

            transaction.hide(homeFragment);
        }
        if (communityFragment == null) {
            communityFragment = new CategoryFragment();
        }
        if (!communityFragment.isAdded()) {
            transaction.add(R.id.rltSearchContent, communityFragment);
        }
        transaction.show(communityFragment);
        if (shoppingcartFragment != null && shoppingcartFragment.isAdded()) {
            transaction.hide(shoppingcartFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            transaction.hide(mineFragment);
        }

        transaction.commit();
    }

    private void showShoppingCart() {//购物车
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null && homeFragment.isAdded()) {
            transaction.hide(homeFragment);
        }
        if (communityFragment != null && communityFragment.isAdded()) {
            transaction.hide(communityFragment);
        }
        if (shoppingcartFragment == null) {
            shoppingcartFragment = new ShoppingCartFragment();
        }
        if (!shoppingcartFragment.isAdded()) {
            transaction.add(R.id.rltSearchContent, shoppingcartFragment);
        }
        transaction.show(shoppingcartFragment);
        if (mineFragment != null && mineFragment.isAdded()) {
            transaction.hide(mineFragment);
        }
        transaction.commit();
    }

    private void showMine() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (homeFragment != null && homeFragment.isAdded()) {
            transaction.hide(homeFragment);
        }
        if (communityFragment != null && communityFragment.isAdded()) {
            transaction.hide(communityFragment);
        }
        if (shoppingcartFragment != null && shoppingcartFragment.isAdded()) {
            transaction.hide(shoppingcartFragment);
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        if (!mineFragment.isAdded()) {
            transaction.add(R.id.rltSearchContent, mineFragment);
        }
        transaction.show(mineFragment);
        transaction.commit();
    }

    /**
     * @TODO 获取购物车内商品总数
     */
    @Override
    public void loadData() {
        // Asks for the cart count; when no user is logged in, loginGuid is sent as an empty
        // string.
        userInfo = getUserInfo();
        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> params = new HashMap<>();
        if (userInfo != null) {
            params.put("loginGuid", userInfo.getPkid());
        } else {
            params.put("loginGuid", "");
        }

        request = HttpRequest.request(activity, Const.URL_GETMESSAGECENTERSHOPPINGCARTCOUNT, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String msg) {
                closeBar();
                Log.i("ding", msg + "成功");
                showChildPage();
                YouPinStoreInfo info = new Gson().fromJson(msg, YouPinStoreInfo.class);
                // sc_count is parsed with Integer.parseInt. "0" hides the container, and a missing
                // value also hides it. "5" shows the container and a badge reading 5. A negative
                // value such as "-2" shows the container, but setShoppingCart hides the badge.
                if (ValidatorUtil.isValidString(info.getSc_count())) {
                    int count = Integer.parseInt(info.getSc_count());

                    if (count == 0) {
                        linear.setVisibility(View.GONE);
                    } else {
                        linear.setVisibility(View.VISIBLE);
                        Log.i("ding", count + "成1");
                        setShoppingCart(count);
                    }
                } else {
                    linear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure or error only the progress bar is closed, so the container and badge
                // keep their previous state.
                closeBar();
            }

            @Override
            public void onError(String code, String msg) {
                closeBar();
            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the tab fragment currently shown in rltSearchContent.
        currentTabFragment().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the first of the four tab fragments, in this order, that is added and not hidden.
     * Otherwise it falls back to whatever fragment the container currently holds.
     */
    private Fragment currentTabFragment() {
        Fragment[] tabs = {homeFragment, communityFragment, shoppingcartFragment, mineFragment};
        for (Fragment f : tabs) {
            if (f != null && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return getSupportFragmentManager().findFragmentById(R.id.rltSearchContent);
    }

    /**
     * @TODO 返回键点击 两次退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press counts, so holding the key down does not trigger the
        // quit.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isQuit) {
                isQuit = true;
                ToastUtil.show(this, getString(R.string.hint_quit_app));
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                // Opens a two-second window. A second press 1.5 s after the first finishes all
                // activities; a press at 2.5 s finds isQuit cleared and shows the hint again.
                timer.schedule(task, 2000);
            } else {
                ((MyApp) getApplication()).finishAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按 intent 中的 n 参数切换到对应标签页
     */
    private void onId() {
        // Tab chosen by the "n" extra: 1 home, 2 cart, 3 mine, 4 category. Any other value,
        // including the default 0, leaves the tab chosen in initView. Each branch builds a fresh
        // fragment and stores it in its field, so the show methods reuse that instance afterwards.
        int n = getIntent().getIntExtra("n", 0);
        Log.i("ding", "wenwenwne" + n);

        if (n == 1) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            homeFragment = new HomeFragmentNew();
            trans.replace(R.id.rltSearchContent, homeFragment);
            home.setChecked(true);
            home.setSelected(true);
            trans.commit();
        } else if (n == 2) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            shoppingcartFragment = new ShoppingCartFragment();
            trans.replace(R.id.rltSearchContent, shoppingcartFragment);
            shoppingcart.setChecked(true);
            shoppingcart.setSelected(true);
            trans.commit();
        } else if (n == 3) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            mineFragment = new MineFragment();
            trans.replace(R.id.rltSearchContent, mineFragment);
            mine.setChecked(true);
            mine.setSelected(true);
            trans.commit();
        } else if (n == 4) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction trans = fm.beginTransaction();
            communityFragment = new CategoryFragment();
            trans.replace(R.id.rltSearchContent, communityFragment);
            category.setChecked(true);
            category.setSelected(true);
            trans.commit();
        } else {
            if (home.isChecked()) {

            } else {

            }
        }

    }

    /**
     * Set by onEvent when a "cart" message arrives while a user is logged in.
     */
    boolean showCart = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A "cart" message from a logged-out state rolls back a checked
     * cart tab and shows the login prompt; other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if ("cart".equals(messageEvent.getMessage())) {
            userInfo = getUserInfo();
            if (userInfo == null) {
                IsChecked();
                Utils.IsNoLogin(activity);
                return;
            }
            showCart = true;
            return;
        }

    }
}
