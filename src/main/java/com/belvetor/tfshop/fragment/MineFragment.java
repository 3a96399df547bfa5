/*
 * Builds the account screen. After the base view is created, initView inflates the mine layout,
 * wires the title-bar buttons and the two recent-item lists, and calls loadUserInfo, which
 * switches between a logged-in and a logged-out header. For a logged-in user, loadUserInfo posts
 * the user's pkid to app/meInfo, and the success callback fills the avatar, balance, role label
 * and the browse and purchase lists. loadUserInfo runs from initView, from onResume and after a
 * non-cancelled 6006 result, so the header follows login changes. Each entry click re-reads
 * getUserInfo and sends a logged-out user to Utils.IsNoLogin instead of opening its screen.
 */
package com.belvetor.tfshop.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.BrowsingHistoryActivity;
import com.belvetor.tfshop.activity.FollowCompanyActivity;
import com.belvetor.tfshop.activity.FollowProductActivity;
import com.belvetor.tfshop.activity.GroupOrderActivity;
import com.belvetor.tfshop.activity.LoginActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.activity.MyCouponsActivity;
import com.belvetor.tfshop.activity.OrderActivity;
import com.belvetor.tfshop.activity.PersonalOrderActivity;
import com.belvetor.tfshop.activity.RecentBrowseActivity;
import com.belvetor.tfshop.activity.RecentPurchaseActivity;
import com.belvetor.tfshop.activity.UserActivity;
import com.belvetor.tfshop.activity.UserSiteActivity;
import com.belvetor.tfshop.activity.WithdrawActivity;
import com.belvetor.tfshop.adapter.RecentBrowseAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.MineInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.util.img.ImageCacheManager;
import com.belvetor.tfshop.widget.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    /**
     * Shows the browse list from app/meInfo; its adapter and a vertical layout manager are
     * attached in initView.
     */
    @ViewInject(R.id.recent_browse)
    RecyclerView mRecentBrowseRV;
    /**
     * Shows the purchase list from app/meInfo; it is wired in initView the same way as
     * mRecentBrowseRV.
     */
    @ViewInject(R.id.recent_purchase)
    RecyclerView mRecentPurchaseRV;
    @ViewInject(R.id.imgUserLogo)
    private CircleImageView imgUserLogo;// 头像
    @ViewInject(R.id.txtUserName)
    private TextView txtUserName;// 用户名
    @ViewInject(R.id.rltOrder)
    private RelativeLayout rltOrder;// 全部订单
    @ViewInject(R.id.rltGroupOrder)
    private RelativeLayout rltGroupOrder;// 团租订单
    @ViewInject(R.id.rltPersonalOrder)
    private RelativeLayout rltPersonalOrder;// 个人订单
    @ViewInject(R.id.rltCompany)
    private RelativeLayout rltCompany;// 厂家
    @ViewInject(R.id.rltUser)
    private RelativeLayout rltUser;// 资料
    /**
     * Logged-out header; loadUserInfo shows either this or rltUser depending on whether
     * getUserInfo returns null.
     */
    @ViewInject(R.id.rltUserOut)
    private RelativeLayout rltUserOut;
    /**
     * Tapping it opens LoginActivity with request code 6006, and a non-cancelled result reloads
     * the header.
     */
    @ViewInject(R.id.imgUserLogoOut)
    private ImageView imgUserLogoOut;//头像2
    /**
     * Visible only for role ids "4" and "5"; its click listener is attached inside each successful
     * meInfo response.
     */
    @ViewInject(R.id.available_balance)
    private LinearLayout available_balance;//可用余额
    @ViewInject(R.id.available_balance_tv)
    private TextView available_balance_tv;//可用余额
    /**
     * Visible only for role id "4", filled with the label from getRole.
     */
    @ViewInject(R.id.member_level)
    private TextView member_level;//会员角色
    @ViewInject(R.id.recent_purchase_rv)
    private RelativeLayout recent_purchase_rv;//最近购买rv
    @ViewInject(R.id.recent_browse_rv)
    private RelativeLayout recent_browse_rv;//最近浏览rv


    /**
     * Refreshed from getUserInfo by loadUserInfo and by every click handler, so each check sees
     * the current login state rather than the state from the last load.
     */
    private UserInfo userInfo;
    private Request request;
    private View view;
    private XmlUtil xmlUtil;

    private RecentBrowseAdp mRecentBrowseadapter;//最近浏览
    /**
     * The same list instance is handed to mRecentBrowseadapter, and responses clear and refill it
     * in place so the adapter keeps showing this data.
     */
    private List<MineInfo.MineInfoCommodity> mRecentBrowseCommodities;

    private RecentBrowseAdp mRecentPurchasedapter;//最近购买
    /**
     * Shared with mRecentPurchasedapter in the same way; refilled in place by each meInfo
     * response.
     */
    private List<MineInfo.MineInfoCommodity> mRecentPurchaseCommodities;


    /**
     * Left empty; this screen loads its data in loadUserInfo instead.
     */
    @Override
    public void loadData() {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.belvetor.tfshop.BaseFragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs before the view is returned so the child layout, title, adapters and listeners are
        // in place when the fragment is first shown.
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    private void initView() {
        // Called first because the steps below use views from this layout.
        createChildView(R.layout.fragment_mine_new);
        // activity is stored here and then passed to the adapters, HttpRequest and IntentUtil.
        activity = getActivity();
        setTitleTxt(R.string.main_mine);
        showBtnSite();


        // The lists are created before the adapters so each adapter holds the exact list that
        // loadUserInfo later refills.
        mRecentBrowseCommodities = new ArrayList<>();
        mRecentPurchaseCommodities = new ArrayList<>();

        mRecentPurchasedapter = new RecentBrowseAdp(activity, mRecentPurchaseCommodities);
        mRecentBrowseadapter = new RecentBrowseAdp(activity, mRecentBrowseCommodities);

        mRecentPurchaseRV.setAdapter(mRecentPurchasedapter);
        mRecentBrowseRV.setAdapter(mRecentBrowseadapter);

        // Runs after the adapters are attached, because the response callback refreshes them
        // through notifyDataSetChanged.
        loadUserInfo();

        // Both this button and the setup button start for result with 6006, so returning from
        // UserSiteActivity or UserActivity with a non-cancelled result reloads the header.
        btnSite.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivityForResult(activity, UserSiteActivity.class, bundle, false, 6006);
        });
        mSetupBtn.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivityForResult(activity, UserActivity.class, bundle, false, 6006);
        });
        // Started without a result, so returning from MessageActivity reloads only through
        // onResume.
        mMessageBtn.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivity(activity, MessageActivity.class, bundle, false);
        });

        // Both lists scroll vertically; without a layout manager a RecyclerView shows no items.
        mRecentBrowseRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mRecentPurchaseRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));


        mViewLine.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the header from getUserInfo: null hides the message and setup buttons and shows the
     * logged-out header. Otherwise it shows the name at once and requests app/meInfo to fill the
     * rest asynchronously.
     */
    private void loadUserInfo() {
        userInfo = getUserInfo();
        if (userInfo != null) {
            mMessageBtn.setVisibility(View.VISIBLE);
            mSetupBtn.setVisibility(View.VISIBLE);

            rltUser.setVisibility(View.VISIBLE);
            rltUserOut.setVisibility(View.GONE);

            TextViewWriterUtil.writeValue(txtUserName, userInfo.getF_mi_name());
            Map<String, String> map = new HashMap<>();
            // The server identifies the user by the pkid sent under the loginGuid key.
            map.put("loginGuid", userInfo.getPkid());
            HttpRequest.request(activity, "app/meInfo", map, new HttpRequest.RequestListener() {
                @Override
                public void onSuccess(String tag, String response) {
                    Log.d("ding", response);
                    Gson gson = new Gson();
                    // Parses the whole body into MineInfo; the fields below are read from it
                    // without further checks.
                    MineInfo mineInfo = gson.fromJson(response, MineInfo.class);
                    // A valid image path is appended to Const.URL_UPLOAD, with ic_login decoded as
                    // both the loading image and the error image. Without a path, ic_login is set
                    // directly.
                    if (ValidatorUtil.isValidString(mineInfo.getF_mi_img())) {
                        ImageCacheManager.loadImage(Const.URL_UPLOAD + mineInfo.getF_mi_img(), imgUserLogo,
                                getBitmapFromRes(R.drawable.ic_login), getBitmapFromRes(R.drawable.ic_login));
                    } else {
                        imgUserLogo.setImageResource(R.drawable.ic_login);
                    }
                    // Role ids are compared as strings: id "4" shows both the balance and the
                    // member level, "5" shows only the balance, and any other id hides both.
                    if (mineInfo.getF_role_id().equals("4") || mineInfo.getF_role_id().equals("5")) {
                        available_balance.setVisibility(View.VISIBLE);
                        TextViewWriterUtil.writeValue(available_balance_tv, mineInfo.getF_amount());
                    } else {
                        available_balance.setVisibility(View.GONE);
                    }
                    if (mineInfo.getF_role_id().equals("4")) {
                        member_level.setVisibility(View.VISIBLE);
                        TextViewWriterUtil.writeValue(member_level, getRole(mineInfo.getF_role_id()));
                    } else {
                        member_level.setVisibility(View.GONE);
                    }
                    // Clearing and then calling addAll keeps the list instance the adapter was
                    // built with; notifyDataSetChanged then redraws the rows.
                    mRecentBrowseCommodities.clear();
                    mRecentBrowseCommodities.addAll(mineInfo.getBrowse());
                    mRecentBrowseadapter.notifyDataSetChanged();


                    mRecentPurchaseCommodities.clear();
                    mRecentPurchaseCommodities.addAll(mineInfo.getPurchase());
                    mRecentPurchasedapter.notifyDataSetChanged();
                    // Set on each response, so the bundle carries the amount from the latest
                    // MineInfo, keyed by WithdrawActivity's simple class name. Until a response
                    // arrives, this code sets no listener.
                    available_balance.setOnClickListener((v1 -> {
                        Bundle bundle = new Bundle();
                        bundle.putString(WithdrawActivity.class.getSimpleName(), mineInfo.getF_amount());
                        IntentUtil.toNewActivity(activity, WithdrawActivity.class, bundle, false);

                    }));
                }

                @Override
                public void onError(String tag, String response) {

                }

                @Override
                public void onFailure(String tag, String response) {

                }
            });

        } else {
            // Logged out: the header switches to rltUserOut, whose avatar opens the login screen.
            mMessageBtn.setVisibility(View.GONE);
            mSetupBtn.setVisibility(View.GONE);

            rltUser.setVisibility(View.GONE);
            rltUserOut.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decodes the drawable into a new Bitmap on each call; loadUserInfo calls it twice per avatar
     * load.
     */
    public Bitmap getBitmapFromRes(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }


    /**
     * 全部订单
     */
    @OnClick(R.id.order_new)
    private void OnClickOrderNew(View view) {
        // The same login check opens every handler below except OnClickUserLogoOut: a null user
        // goes to Utils.IsNoLogin and nothing else opens.
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        // order_type selects the order view in OrderActivity. This handler sends 0, the next three
        // send 1, 2 and 3, and OnClickOrder sends none.
        bundle.putInt("order_type", 0);
        IntentUtil.toNewActivity(activity, OrderActivity.class, bundle, false);
    }

    /**
     * 待付款
     * @param view
     */
    @OnClick(R.id.order_nopay)
    private void OnClickNoPayOrder(View view){
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 1);
        IntentUtil.toNewActivity(activity, OrderActivity.class, bundle, false);
    }

    /**
     * 配送中
     * @param view
     */
    @OnClick(R.id.receiving_order)
    private void OnClickreceivingOrder(View view){
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 2);
        IntentUtil.toNewActivity(activity, OrderActivity.class, bundle, false);
    }

    /**
     * 待评论
     * @param view
     */
    @OnClick(R.id.evaluating_order)
    private void  OnClickEvaluatingOrder(View view){
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("order_type", 3);
        IntentUtil.toNewActivity(activity, OrderActivity.class, bundle, false);
    }



    /**
     * 最近购买
     *
     * @param view
     */
    @OnClick(R.id.recent_purchase_rv)
    private void OnClickRecentPurchase(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, RecentPurchaseActivity.class, bundle, false);
    }

    /**
     * 最近浏览
     *
     * @param view
     */
    @OnClick(R.id.recent_browse_rv)
    private void OnClickRecentBrowse(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, RecentBrowseActivity.class, bundle, false);
    }

    /**
     * 全部订单
     *
     * @param view
     */
    @OnClick(R.id.rltOrder)
    private void OnClickOrder(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, OrderActivity.class, bundle, false);
    }

    /**
     * 团租订单
     *
     * @param view
     */
    @OnClick(R.id.rltGroupOrder)
    private void OnClickGroupOrder(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, GroupOrderActivity.class, bundle, false);
    }

    /**
     * 个人订单
     *
     * @param view
     */
    @OnClick(R.id.rltPersonalOrder)
    private void OnClickPersonalOrder(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, PersonalOrderActivity.class, bundle, false);
    }

    /**
     * 关注厂家
     *
     * @param view
     */
    @OnClick(R.id.rltCompany)
    private void OnClickCompany(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, FollowCompanyActivity.class, bundle, false);
    }

    /**
     * 登录
     *
     * @param view
     */
    @OnClick(R.id.imgUserLogoOut)
    private void OnClickUserLogoOut(View view) {
        Bundle bundle = new Bundle();
        // Has no login check; request code 6006 routes a non-cancelled return to onActivityResult,
        // which reloads the header.
        IntentUtil.toNewActivityForResult(activity, LoginActivity.class, bundle, false, 6006);
    }

    /**
     * 个人资料
     *
     * @param view
     */
    @OnClick(R.id.imgUserLogo)
    private void OnClickUserLogo(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        // Opened for result with 6006 so profile changes reload the header, unlike
        // OnClickBasicInfor, which opens the same activity without a result.
        IntentUtil.toNewActivityForResult(activity, UserActivity.class, bundle, false, 6006);
    }

    /**
     * 基本资料
     *
     * @param view
     */
    @OnClick(R.id.rltBasicInfor)
    private void OnClickBasicInfor(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, UserActivity.class, bundle, false);
    }

    /**
     * 浏览记录
     *
     * @param view
     */
    @OnClick(R.id.rltRecord)
    private void OnClickRecord(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, BrowsingHistoryActivity.class, bundle, false);
    }

    /**
     * 优惠卷
     *
     * @param view
     */
    @OnClick(R.id.rltCoupons)
    private void OnClickCoupons(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, MyCouponsActivity.class, bundle, false);
    }

    /**
     * 关注商品
     *
     * @param view
     */
    @OnClick(R.id.rltCommodity)
    private void OnClickCommodity(View view) {
        userInfo = getUserInfo();
        if (userInfo == null) {
            Utils.IsNoLogin(activity);
            return;
        }
        Bundle bundle = new Bundle();
        // Request code 10101: a non-cancelled return checks MainActivity.home in onActivityResult.
        IntentUtil.toNewActivityForResult(activity, FollowProductActivity.class, bundle, false, 10101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both codes; any other result code, not just RESULT_OK,
        // triggers the action.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 6006:
                    loadUserInfo();
                    break;
                case 10101:
                    MainActivity.home.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps role ids "1" to "5" to display labels, and any other id returns the empty initial
     * value. loadUserInfo calls it only with "4".
     */
    public String getRole(String str) {
        String exemptType = "";
        switch (str) {
            case "1":
                exemptType = "普通";
                break;
            case "2":
                exemptType = "平台工作人员 ";
                break;
            case "3":
                exemptType = "项目部";
                break;
            case "4":
                exemptType = "高级会员";
                break;
            case "5":
                exemptType = "建材点";
                break;
        }
        return exemptType;
    }

}
