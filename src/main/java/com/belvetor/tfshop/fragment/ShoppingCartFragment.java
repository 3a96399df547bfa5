/*
 * Shows the signed-in user's cart as an expandable list of store groups with their goods, and lets
 * the user select, delete and check out items. Each resume calls initView, which wires the
 * listeners and calls loadData. loadData fetches the cart, refills lists and childlist in
 * parallel, expands every group and hooks the adapter callbacks that drive the select-all box, the
 * total and the checkout count. Deleting posts the checked items' ids, then loas refreshes the
 * cart count badge on MainActivity and loadData reloads the list. Checkout gathers the checked
 * items per group into a ShoppingCarts object and opens order confirmation.
 */
package com.belvetor.tfshop.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.activity.OrderConfirmActivity;
import com.belvetor.tfshop.activity.YoupinStoreActivity;
import com.belvetor.tfshop.adapter.ShoppingCarttAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.ShoppingCartInfo;
import com.belvetor.tfshop.model.ShoppingCarts;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.model.YouPinStoreInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jauker.widget.BadgeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车模块
 *
 */
public class ShoppingCartFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private List<String> chosenGoods;
    @ViewInject(R.id.listView)
    private ExpandableListView listView;
    @ViewInject(R.id.pullRefreshView)
    private SwipeRefreshLayout pullRefreshView;
    @ViewInject(R.id.ckboxAll)
    private CheckBox ckboxAll;
    @ViewInject(R.id.txtTotal)
    private TextView txtTotal;
    @ViewInject(R.id.btnSubmitOrder)
    private Button btnSubmitOrder;
    @ViewInject(R.id.lltSubmitOrder)
    private RelativeLayout lltSubmitOrder;
    @ViewInject(R.id.btnDelete)
    private Button btnDelete;
    @ViewInject(R.id.lltCheckBox)
    private LinearLayout lltCheckBox; //编辑按钮、全选布局
    /**
     * Static so RefreshData can reach it without an instance; it refers to the adapter built by
     * the most recent onCreateView until that view is destroyed.
     */
    private static ShoppingCarttAdp adapter;
    /**
     * Group rows; index j here matches index j of childlist.
     */
    private List<ShoppingCartInfo> lists = new ArrayList<ShoppingCartInfo>();
      /**
       * childlist.get(j) holds the goods of group lists.get(j); both lists are filled together in
       * loadData and read by index in delete and checkout.
       */
      private  List<List<CommodityInfo>> childlist = new ArrayList<List<CommodityInfo>>();
    @ViewInject(R.id.layoutBottom)
    private  LinearLayout layoutBottom;
      private AlertWidget bar;
    /**
     * Holds the latest delete or count request so the progress dialog's cancel listener can abort
     * it.
     */
    private Request request;
      private UserInfo userinfo;
      private YoupinStoreActivity   youpinStoreActivity;
    private BadgeView badgeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        chosenGoods = new ArrayList<>();
        activity = getActivity();
        createChildView(R.layout.fragment_shoppingcart);
        setTitleTxt(R.string.title_shoppingcart);
        // The adapter is built over lists and childlist, which later loads clear and refill in
        // place. Assigning it to the static field replaces any adapter left by an earlier view.
        adapter = new ShoppingCarttAdp(activity,lists,childlist);

        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so listeners are set again and the cart is reloaded each time the
        // fragment comes back to the front.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field is cleared only when it still holds this view's adapter, so destroying
        // an older view cannot null the adapter of a newer one.
        if (listView != null && adapter == listView.getExpandableListAdapter()) {
            adapter = null;
        }
    }

    private void initView() {
        btnEdit.setOnClickListener(EditListener);
        pullRefreshView.setOnRefreshListener(this);
        loadData();
        // 点击checkbox事件
        lltCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row flips the select-all box itself and pushes the new state to
                // every item through the adapter.
                boolean isCheck = ckboxAll.isChecked();
                ckboxAll.setChecked(!ckboxAll.isChecked());
                adapter.setupAllChecked(ckboxAll.isChecked());

                // This branch runs only when the clicked view is itself a CheckBox.
                if (v instanceof CheckBox) {
                    boolean ischeck = ((CheckBox) v).isChecked();
                    adapter.setupAllChecked(ischeck);
                }
            }
        });
        ckboxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v instanceof  CheckBox) {
                    // A CheckBox has already toggled when onClick runs, so isChecked is the new
                    // state that is applied to all items.
                    boolean ischeck = ((CheckBox) v).isChecked();
                    adapter.setupAllChecked(ischeck);
                }
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button stays disabled until the request succeeds, fails or its dialog is
                // cancelled, so repeated taps cannot post the same delete twice.
                btnDelete.setEnabled(false);
                // One map per checked item across all groups, each holding only the item's money
                // id under "pkid".
                List<Map<String, String>> mapList = new ArrayList<Map<String,String>>();

                Gson gson = new Gson();
                //取出对象布尔值为true的数据，然后将相应的id存储到list集合中，待以后处理
                for(int j = 0;j<childlist.size();j++){

                    List<CommodityInfo> cList  = childlist.get(j);
                    List<ShoppingCartInfo> list = new ArrayList<ShoppingCartInfo>();

                    for(int i = 0;i<cList.size();i++){
                        CommodityInfo commodityInfo = cList.get(i);
                        if(commodityInfo.isChecked()){
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("pkid",commodityInfo.getF_commodity_money_id());
                            mapList.add(map);
                        }
                    }
                }

                // With two checked items whose money ids are a and b this gives
                // [{"pkid":"a"},{"pkid":"b"}]; with nothing checked the empty array is still sent.
                final String json = gson.toJson(mapList);
                //删除购物车
                if (bar != null) {
                    bar.close();
                }
                // Any earlier dialog is closed first, so only one progress dialog is on screen.
                bar = new AlertWidget(activity);
                bar.showBar();
                bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog aborts the pending delete and re-enables the
                        // button.
                        if (request != null) {
                            request.cancel();
                        }
                        btnDelete.setEnabled(true);
                    }
                });
                Map<String, String> params = new HashMap<String, String>();
                // userinfo is the value read by the last loadData call.
                params.put("loginGuid", userinfo.getPkid());
                params.put("json", json);
                request = HttpRequest.request(activity, Const.URL_REMOVECARSHOP, params,new HttpRequest.RequestListener() {
                    @Override
                    public void onSuccess(String tag, String msg) {
                        bar.close();
                        btnDelete.setEnabled(true);
                        if (ValidatorUtil.isValidString(msg)) {
                            ToastUtil.show(activity, msg);
                        }
                        // After a delete, loas refreshes the cart count badge and loadData reloads
                        // the list, so removed goods disappear and totals start again from zero.
                        loas();
                        loadData();

                    }

                    @Override
                    public void onFailure(String tag, String msg) {
                        // Failure and error only close the dialog and re-enable the button; the
                        // list stays as it was.
                        bar.close();
                        btnDelete.setEnabled(true);
                    }

                    @Override
                    public void onError(String tag, String msg) {
                        bar.close();
                        btnDelete.setEnabled(true);
                    }
                });

            }
        });


        // Shows the messages button, which opens MessageActivity with an empty bundle.
        mButtonPoint.setVisibility(View.VISIBLE);
        //进入我的消息
        mButtonPoint.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivity(activity, MessageActivity.class, bundle, false);
        });

    }

    /**
     * Toggles between edit mode, where the delete button replaces the submit bar, and normal mode,
     * where the submit bar returns.
     */
    private View.OnClickListener EditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isEdit == false) {

                isEdit = true;
                btnEdit.setText(activity.getString(R.string.save));
                btnDelete.setVisibility(View.VISIBLE);
                lltSubmitOrder.setVisibility(View.GONE);

            } else {
                isEdit = false;
                btnEdit.setText(activity.getString(R.string.edit));
                btnDelete.setVisibility(View.GONE);
                lltSubmitOrder.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * True while edit mode is on; only EditListener reads or changes it.
     */
    private boolean isEdit = false;
    /**
     * Static so other screens can redraw the cart list; it does nothing while no view holds an
     * adapter.
     */
    public static void RefreshData(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void loadData() {
        // Without a signed-in user no request is made and the page is left as it is.
        userinfo = getUserInfo();
        if (userinfo != null) {
            showBar();
            setBarCancelListenrOnLoadData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("loginGuid", userinfo.getPkid());
            HttpRequest.request(activity, Const.URL_SHOPCARLIST, params,
                    new HttpRequest.RequestListener() {
                        @Override
                        public void onSuccess(String tag, String msg) {
                            Log.i("ding",msg);
                            Log.i("ding","123");
                            closeBar();
                            // adapter is null once onDestroyView has cleared it, so a late
                            // response does not touch the views of a destroyed layout.
                            if (adapter == null) {
                                return;
                            }
                            showChildPage();
                            // The select-all box, total and checkout count are reset before the
                            // groups are rebuilt.
                            ckboxAll.setChecked(false);
                            TextViewWriterUtil.writeValue(txtTotal, "0.0元");
                            btnSubmitOrder.setText(String.format("去结算(%d)", 0));

                            Gson gson = new Gson();
                            // The response is a JSON array of groups, each carrying its own
                            // commoditylist.
                            List<ShoppingCartInfo> list = gson.fromJson(msg,
                                    new TypeToken<List<ShoppingCartInfo>>() {
                                    }.getType());
                            if (ValidatorUtil.isValidList(list)) {
                                showChildPage();
                                showBtnEdit();
                                layoutBottom.setVisibility(View.VISIBLE);
                                // lists and childlist are cleared and refilled in place because
                                // they are the objects handed to the adapter's constructor.
                                lists.clear();
                                childlist.clear();

                                for(int j = 0;j<list.size();j++){
                                    //从一个大循环中取出子的集合
                                    lists.add(list.get(j));
                                    childlist.add(list.get(j).getCommoditylist());
                                }




                                // Every group is expanded, so all goods show without tapping group
                                // headers.
                                for (int i = 0; i < lists.size(); i++){
                                    listView.expandGroup(i);
                                }

                                adapter.notifyDataSetChanged();
                                // The adapter listeners are set again on each successful load and
                                // keep the select-all box in step with the per-item boxes.
                                adapter.setOnAllCheckedBoxNeedChangeListener(new ShoppingCarttAdp.OnAllCheckedBoxNeedChangeListener() {
                                    @Override
                                    public void onCheckedBoxNeedChange(boolean isAllChecked) {
                                        ckboxAll.setChecked(isAllChecked);
                                    }
                                });

                                adapter.setOnGoodsCheckedChangeListener(new ShoppingCarttAdp.OnGoodsCheckedChangeListener() {
                                    @Override
                                    public void onGoodsCheckedChange(int chosenNum, double totalPrice) {
                                        // For example, two chosen goods totalling 25.5 give
                                        // "25.5元" and "去结算(2)".
                                        TextViewWriterUtil.writeValue(txtTotal, totalPrice + "元");
                                        btnSubmitOrder.setText(String.format("去结算(%d)", chosenNum));
                                    }
                                });
                            } else {
                                // With no groups, the empty-cart page is shown, the edit button is
                                // hidden and both lists are emptied.
                                showShoppingCartEmptyPage();
                                hideBtnEdit();
                                lists.clear();
                                childlist.clear();
                            }
                        }

                        @Override
                        public void onFailure(String tag, String msg) {
                            showFailedPage();
                        }

                        @Override
                        public void onError(String tag, String msg) {
                            showFailedPage();
                        }
                    });
        }
    }

    /**
     * Fetches the cart count and uses it to show or hide the indicator on MainActivity.
     */
    private void loas(){
        userinfo = getUserInfo();

        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> params = new HashMap<String, String>();
        if (userinfo != null) {
            params.put("loginGuid", userinfo.getPkid());
        } else {
            // A user who is not signed in is still sent with an empty loginGuid.
            params.put("loginGuid", "");
        }
        request = HttpRequest.request(activity, Const.URL_GETMESSAGECENTERSHOPPINGCARTCOUNT, params,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSuccess(String tag, String msg) {
                        closeBar();
                        Log.i("ding",msg+"成功");
                        if (ValidatorUtil.isValidList(lists)) {
                            showChildPage();
                        }

                        Gson gson = new Gson();
                        YouPinStoreInfo youPinStoreInfo = gson.fromJson(msg,
                                YouPinStoreInfo.class);
                        // sc_count arrives as a string: "0" or an empty value hides
                        // MainActivity.linear, while "3" shows it and sets the badge to 3.
                        if (ValidatorUtil.isValidString(youPinStoreInfo.getSc_count())) {
                            int  scCount = Integer.parseInt(youPinStoreInfo.getSc_count());
                            if (scCount == 0) {
                                MainActivity.linear.setVisibility(View.GONE);
                            } else {
                                MainActivity.linear.setVisibility(View.VISIBLE);
                                Log.i("ding",scCount+"成3");
                                setShoppingCart(scCount);
                            }
                        } else {
                            MainActivity.linear.setVisibility(View.GONE);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFailure(String tag, String msg) {
                        // A failure shows the failed page and an error shows the empty page.
                        bar.close();
                        showFailedPage();
                    }

                    @Override
                    public void onError(String tag, String msg) {
                        bar.close();
                        showEmptyPage();
                    }
                });
    }

    @Override
    public void onLoad(int page) {

    }

    @Override
    public void onRefresh(int id) {
        // The swipe spinner is stopped at once; loadData shows its own progress bar instead.
        pullRefreshView.setRefreshing(false);
        loadData();
    }
    private void setShoppingCart(int scCount) {
        // One badge is attached to MainActivity.txtTopMessage on the first call and reused,
        // centred at its top.
        if (badgeView == null) {
            badgeView = new BadgeView(getActivity());
            badgeView.setTargetView(MainActivity.txtTopMessage);
        }
        badgeView.setBadgeMargin(12, 0, 1, 10);
        badgeView.setBadgeGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL);
        badgeView.setBadgeCount(scCount);
        // The badge is hidden when the count is zero or less.
        badgeView.setVisibility(scCount > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btnSubmitOrder)
    private void OnClickSubmitOrder(View view) {
        //从这个大的集合中要取出符合条件的小的集合
        //所以定义一个小的集合来存储大的集合中数据，以便传递到下一个界面使用
        List<ShoppingCartInfo> choseShoppingCartList = new ArrayList<ShoppingCartInfo>();
        // limit starts at 1000 and acts as a marker. A checked item with no stock sets it to that
        // item's index, and checkout goes ahead only if it is still 1000.
        List<CommodityInfo> commodityInfos = new ArrayList<CommodityInfo>();
        //想知道每一个大的集合中存储了多少个小的集合，先要找到这个大的集合的个数
        int limit =1000;
        for(int  j = 0;j<childlist.size();j++){
            //遍历每一组里面的条目，每一组里面的条目是
            //个数不确定的，都可以通过 checkbox是否被选中
            //状态来判断是否加入购物车里
            List<CommodityInfo> cInfos = childlist.get(j);
            List<CommodityInfo> choseCommodityInfoList = new ArrayList<CommodityInfo>();
            //遍历每一组里面的条目
            for(int i = 0;i<cInfos.size();i++){
                CommodityInfo commodityInfo1 = cInfos.get(i);
                //从小的集合里取出为true 的值
                if(commodityInfo1.isChecked()) {
                    //遍历每一组里面的条目
                    choseCommodityInfoList.add(commodityInfo1);
                    // A checked item whose f_sc_count is zero or less raises a toast and sets
                    // limit, but it is still added to the chosen list.
                    if(commodityInfo1.getF_sc_count()>0){
                        //结算
                    }else{
                        Toast.makeText(activity,"您的购物车中有商品已经下架，请重新选择",Toast.LENGTH_SHORT).show();
                        limit = i;
                    }

                }

            }
            //确定小的集合长度大于0 ，则创建一个 ShoppingCartInfo对象 保存相应的值
            if(choseCommodityInfoList.size()>0){
                // The group object from lists is reused, and its commodity list is replaced by the
                // chosen subset, while childlist still refers to the full list.
                ShoppingCartInfo shoppingCartInfo = lists.get(j);
                //将小的集合对象存储在满足条件的对象中
                shoppingCartInfo.setCommoditylist(choseCommodityInfoList);
                choseShoppingCartList.add(shoppingCartInfo);
            }
        }

        ShoppingCarts cart = new ShoppingCarts();
        cart.setList(choseShoppingCartList);
        // Marks the cart as coming from the shopping cart when it is passed to order confirmation.
        cart.setShoppingCart(true);
        //只要大的集合的个数大于0 ，就符合条件，进行传递
        //吧大的集合对象传递过去
        if (choseShoppingCartList.size() >0&&limit==1000) {
            // Order confirmation opens only when at least one group has a checked item and no
            // checked item lacked stock. For example, one checked item with f_sc_count 0 sets
            // limit to 0, shows the toast and does not open the screen.
            Bundle bundle = new Bundle();
            //传递的是大的集合的对象
            bundle.putSerializable(ShoppingCarts.class.getSimpleName(), cart);
            //进入订单确认界面
            IntentUtil.toNewActivityForResult(activity, OrderConfirmActivity.class, bundle, false, 6006);

        }
    }
}
