/*
 * Shows the details of one group-buying item, identified by the "pkid" intent extra and fetched
 * once from Const.URL_BUYINFORMATIONDETAIL. The response is parsed into GroupGoodsDetailsInfo. It
 * builds a top details page and a bottom web page, which are handed together to the scroll layout,
 * and it sets the collection icon from isConcern. The group-buy and shop buttons get their
 * listeners only after that response arrives, because both listeners read goodsDetailsInfo. The
 * group-buy button checks login, the purchase limit and stock before opening GroupNowActivity, the
 * shop button routes by enterprise type, and showPopupWindow offers four navigation shortcuts.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.GroupGoodsDetailsInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ScrollLayoutWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

public class GroupGoodsDetailsActivity extends BaseActivity {
    @ViewInject(R.id.scrolllayout)
    private ScrollLayoutWidget mscrolllayout;

    private String pkid;
    private AlertWidget bar;
    private View viewtop;
    private View viewbottom;
    private GroupGoodsWebPage bottomPage = null;
    private GroupGoodsDetailsPage topPage = null;

    /**
     * Set only by a successful loadData; the button listeners below dereference it, so they are
     * attached only after it is assigned.
     */
    private GroupGoodsDetailsInfo goodsDetailsInfo;
    /**
     * Loaded in initView for the request's loginGuid, and read again on each button click so that
     * a login made in the meantime is seen.
     */
    private UserInfo userinfo;//登录用户
    private PopupWindow mPopWindow;
    private RelativeLayout lltTopMessage;
    private RelativeLayout lltTopHome;
    private RelativeLayout lltTopCart;
    private RelativeLayout lltTopMine;
    private Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pkid = getIntent().getStringExtra("pkid");

        initView();
    }

    private void initView() {
        userinfo = getUserInfo();
        activity = GroupGoodsDetailsActivity.this;
        createChildView(R.layout.activity_groupcommoditydetailes);
        setTitleTxt(R.string.title_groupdetailes);
        showChildPage();
        showGroup();
        // Both content views are inflated up front without a parent and handed to the page objects
        // once data arrives.
        viewtop = getLayoutInflater().inflate(R.layout.activity_groupsdetails_content, null);
        viewbottom = getLayoutInflater().inflate(R.layout.activity_commoditydetailes_web, null);
        // With an empty or invalid pkid no request is made, and the screen stays as it was set up
        // above.
        if (ValidatorUtil.isValidString(pkid)) {
            loadData();
        }
    }
    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        // 请求参数
        Map<String, String> map = new HashMap<String, String>();
        // loginGuid is sent only when a user is logged in.
        map.put("pkid", pkid);
        if (userinfo != null) {//已登录
            map.put("loginGuid", userinfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_BUYINFORMATIONDETAIL, map,
                new HttpRequest.RequestListener() {

                    @Override
                    public void onSuccess(String url, String result) {
                        Log.i("GroupLog", result);
                        closeBar();
                        showChildPage();
                        Gson gson = new Gson();
                        goodsDetailsInfo = gson.fromJson(result, GroupGoodsDetailsInfo.class);
                        // The page objects are rebuilt on each successful load from the same two
                        // inflated views.
                        topPage = new GroupGoodsDetailsPage(activity, goodsDetailsInfo,
                                viewtop);
                        bottomPage = new GroupGoodsWebPage(activity, pkid, viewbottom);
                        int width = DensityUtil.getWidth(activity);
                        // Measures the web page's root at the exact screen width with unbounded
                        // height, to get its natural content height.
                        bottomPage.getRootView().measure(
                                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int height = bottomPage.getRootView().getMeasuredHeight();
                        int height2 = DensityUtil.getHeight(activity);
                        // The height is screen height plus 10 pixels and is applied only when the
                        // content is taller than the screen. For example, content measured at 3000
                        // on a 1920-pixel screen is set to 1930, while content of 1500 keeps its
                        // own size.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height2+10);
                        if (height > height2){
                            bottomPage.getRootView().setLayoutParams(params);
                        }
                        // The scroll layout receives both pages only after the bottom page's size
                        // has been settled.
                        mscrolllayout.setPagesListener(topPage, bottomPage);
                        // Listeners are set here, not in initView, so no click can reach
                        // goodsDetailsInfo before it exists.
                        btnShopGroup.setOnClickListener(ShopGroupListener);
                        btnGroup.setOnClickListener(GroupListener);
                        // The collection button's top icon shows whether the item is already
                        // collected, using the pressed or the normal drawable.
                        if (goodsDetailsInfo.isConcern()) {
                            //修改收藏图片
                            Drawable img_on = getResources().getDrawable(
                                    R.drawable.ic_collection_pressed);
                            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumWidth());
                            btnCollection.setCompoundDrawables(null, img_on, null, null);
                        } else {
                            //修改收藏图片
                            Drawable img_on = getResources().getDrawable(
                                    R.drawable.ic_collection_normal);
                            img_on.setBounds(0, 0, img_on.getMinimumWidth(), img_on.getMinimumWidth());
                            btnCollection.setCompoundDrawables(null, img_on, null, null);
                        }
                    }

                    @Override
                    public void onFailure(String url, String result) {
                        Log.d("GroupDebug", "loadData==onFailure");
                        showFailedPage();
                    }

                    @Override
                    public void onError(String url, String exception) {
                        // Errors are shown with the empty page, while failure responses above use
                        // the failed page.
                        Log.d("GroupDebug", "loadData==onEmpty");
                        showEmptyPage();
                    }
                });
    }

    /**
     * 团购监听
     */
    View.OnClickListener GroupListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Login is checked again at click time; a logged-out user gets the prompt from
            // Utils.IsNoLogin and the button is enabled again.
            userinfo = getUserInfo();
            if (userinfo == null){
                Utils.IsNoLogin(activity);
                btnGroup.setEnabled(true);
            } else {
                // A null limit skips the sold-out test and goes straight to the stock check.
                if (goodsDetailsInfo.getF_bi_libimt_num()!=null){
                    // The limit is compared as the string "0", so only that exact text counts as
                    // sold out.
                    if (goodsDetailsInfo.getF_bi_libimt_num().equals("0")){//提示该商品已团购完
                        Toast.makeText(activity, "此商品已团购完", Toast.LENGTH_SHORT).show();
                    } else {
                        // f_bi_count is parsed as an integer, and zero remaining stock blocks the
                        // purchase with a toast.
                        if (Integer.parseInt(goodsDetailsInfo.getF_bi_count()) == 0){//可售卖数量
                            Toast.makeText(activity, "此商品剩余数量不足", Toast.LENGTH_SHORT).show();
                        } else {//跳到可购买页面
                            Bundle bundle = new Bundle();
                            // The whole details object is passed serialized, keyed by its class's
                            // simple name, for GroupNowActivity to read back.
                            bundle.putSerializable(
                                    GroupGoodsDetailsInfo.class.getSimpleName(),
                                    goodsDetailsInfo);
                            IntentUtil.toNewActivity(activity,
                                    GroupNowActivity.class, bundle, false);
                        }
                    }
                } else {
                    if (Integer.parseInt(goodsDetailsInfo.getF_bi_count()) == 0){
                        Toast.makeText(activity, "此商品剩余数量不足", Toast.LENGTH_SHORT).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(
                                GroupGoodsDetailsInfo.class.getSimpleName(),
                                goodsDetailsInfo);
                        IntentUtil.toNewActivity(activity,
                                GroupNowActivity.class, bundle, false);
                    }
                }
            }
        }
    };

    View.OnClickListener ShopGroupListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            userinfo = getUserInfo();
            EnterpriseInfo enterpriseInfo = goodsDetailsInfo.getEnterprise();
            // Items without an enterprise get a toast and no navigation.
            if (enterpriseInfo == null) {
                Toast.makeText(activity, "此商品非企业和店铺商品", Toast.LENGTH_SHORT).show();
            } else {
                // Type 2 opens the enterprise detail screen, type 3 opens ShopActivity with pkid
                // and number 1, and any other type does nothing.
                if (enterpriseInfo.getF_mi_type() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pkid", enterpriseInfo.getPkid());
                    IntentUtil.toNewActivity(activity,
                            EnterpriseDetailesActivity.class, bundle, false);
                } else if (enterpriseInfo.getF_mi_type() == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pkid", enterpriseInfo.getPkid());
                    bundle.putInt("number", 1);
                    IntentUtil.toNewActivity(activity,
                            ShopActivity.class, bundle, false);
                }
            }
        }
    };
    /**
     * 四项菜单
     */
    public void showPopupWindow() {
        // Inflated without a parent, because the popup window supplies the container.
        View Iv = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
        mPopWindow = new PopupWindow(Iv);
        // A fixed 600 by 600 pixel window; making it focusable lets it take key and touch focus
        // while shown.
        mPopWindow = new PopupWindow(Iv, 600, 600);
        mPopWindow.setFocusable(true);
        lltTopMessage = (RelativeLayout) Iv.findViewById(R.id.lltTopMessage);
        lltTopHome = (RelativeLayout) Iv.findViewById(R.id.lltTopHome);
        lltTopCart = (RelativeLayout) Iv.findViewById(R.id.lltTopCart);
        lltTopMine = (RelativeLayout) Iv.findViewById(R.id.lltTopMine);
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_background));
        // The popup drops down anchored below btnPoint.
        mPopWindow.showAsDropDown(btnPoint);
        // Each of the four entries starts its screen and then dismisses the popup.
        lltTopMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ia = new Intent(GroupGoodsDetailsActivity.this, MessageActivity.class);
                startActivity(ia);
                mPopWindow.dismiss();
            }
        });
        lltTopHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ib = new Intent(GroupGoodsDetailsActivity.this, MainActivity.class);
                // MainActivity receives "n" as 1 from the home entry, 2 from the cart entry and 3
                // from the mine entry, while the message entry opens MessageActivity with no
                // extra.
                ib.putExtra("n", 1);
                startActivity(ib);
                mPopWindow.dismiss();
            }
        });
        lltTopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ic = new Intent(GroupGoodsDetailsActivity.this, MainActivity.class);
                ic.putExtra("n", 2);
                startActivity(ic);
                mPopWindow.dismiss();
            }
        });
        lltTopMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent id = new Intent(GroupGoodsDetailsActivity.this, MainActivity.class);
                id.putExtra("n", 3);
                startActivity(id);
                mPopWindow.dismiss();
            }
        });
    }

}
