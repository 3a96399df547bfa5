/*
 * Builds the shop's home screen: a looping banner, two category grids, a horizontal row of
 * recommendation tabs, a three-image promotion block and a paged two-column product grid.
 * onCreateView runs setup in a fixed order: empty lists, then layout managers and the product
 * adapter, then the home request, then click handlers. The home response goes to makeData, which
 * builds every section and then asks loadBottomData for page 1 of the first tab's products. The
 * selected tab, the page number and the isLoadingMore/isLastPage flags are shared by tab clicks,
 * both scroll listeners and the product callback, which uses them to decide whether to replace or
 * append the product list. Pull-to-refresh repeats the whole home request.
 */
package com.belvetor.tfshop.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.belvetor.tfshop.BaseFragment;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.CommodityListActivity;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.activity.SearchActivity;
import com.belvetor.tfshop.adapter.ClassifyRecommendAdapter;
import com.belvetor.tfshop.adapter.CommodityRecommendAdapter;
import com.belvetor.tfshop.adapter.HomeCategoryAdapter;
import com.belvetor.tfshop.adapter.HomeCategoryAdapterNew;
import com.belvetor.tfshop.adapter.ImageBannerHolder;
import com.belvetor.tfshop.adapter.OnRecyclerViewItemClickListener;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.HomeData;
import com.belvetor.tfshop.model.RecommendCommodity;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener and as the scroll listener of the outer scroll view;
 * initView registers both, so onRefresh and onScrollChange below run on those events.
 */
public class HomeFragmentNew extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, NestedScrollView.OnScrollChangeListener {
    private View view;

    @ViewInject(R.id.main_layout)
    LinearLayout mMainLayout;
    @ViewInject(R.id.rltSearch)
    RelativeLayout mSearchRL;
    @ViewInject(R.id.home_banner_top)
    ConvenientBanner mHomeBannerTop;//首页广告
    @ViewInject(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.home_classify_primary)
    RecyclerView mHomeClassifyPrimary;
    @ViewInject(R.id.home_classify_minor)
    RecyclerView mHomeClassifyMinor;
    @ViewInject(R.id.home_classify_recommend)
    RecyclerView mHomeClassifyRecommend;
    @ViewInject(R.id.home_commodity_recommend)
    RecyclerView mHomeCommodityRecommend;
    @ViewInject(R.id.home_ad)
    LinearLayout mHomeAdLinearLayout;

    @ViewInject(R.id.btnMessage)
    Button mMessageButton;//消息按钮
    @ViewInject(R.id.btn_scan)
    Button mScanButton;//扫码按钮
    @ViewInject(R.id.search_bar)
    FrameLayout search_bar;

    @ViewInject(R.id.home_scroll_view)
    NestedScrollView mHomeScrollView;

    @ViewInject(R.id.go_top)
    Button mGoTopButton;

    private List<HomeData.HomeAdvert> mBanners;
    //一级分类
    private List<HomeData.HomeClassify> mCategoryPris;
    //二级分类
    private List<HomeData.HomeClassify> mCategoryMinor;
    //分类推荐
    private List<HomeData.HomeClassify> mClassifyRecommends;
    //分类推荐 Adapter
    private ClassifyRecommendAdapter mClassifyRecommendAdapter;
    //商品推荐
    private List<RecommendCommodity.Commodity> mCommodityRecommend;
    //商品推荐 Adapter
    private CommodityRecommendAdapter mCommodityRecommendAdapter;

    private List<HomeData.Spread> advertData;
    //一级分类 Adapter
    private HomeCategoryAdapter mPrimaryClassifyAdapter;
    //二级分类 Adapter
    private HomeCategoryAdapterNew mMinorClassifyAdapter;

    private String sortId;
    /**
     * One-based page number sent as pageNumber; it is reset to 1 on a tab change or home reload
     * and incremented before each load-more request.
     */
    private int currentPage = 1;
    /**
     * Set to true just before each load-more request and set back to false at the end of the
     * product success callback; the failure callbacks read it to choose between a toast and the
     * empty page.
     */
    private boolean isLoadingMore = false;
    private boolean isFirstPage = false;
    /**
     * Copied from each product response; while it is true, neither scroll listener requests
     * another page.
     */
    private boolean isLastPage = false;
    private long distance2ScrollBottom = 20;
    /**
     * Kept so makeData can remove the previous listener before adding a new one; each refresh
     * calls makeData again, and without the removal the listeners would stack and send one request
     * each per scroll stop.
     */
    private RecyclerView.OnScrollListener mCommodityScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // The setup calls below use the views bound from this layout, so they come after
        // createChildView.
        createChildView(R.layout.fragment_home_new);
        initData();
        initView();
        // initData and initView must run before loadData, because the response handler writes into
        // the lists and the product adapter that they create.
        loadData();
        initEvent();
        return view;
    }

    public void initData() {
        mCategoryPris = new ArrayList<>();
        mCategoryMinor = new ArrayList<>();
        mClassifyRecommends = new ArrayList<>();
        mCommodityRecommend = new ArrayList<>();
        advertData=new ArrayList<>();
    }

    public void initView() {
        // Starts empty; makeData replaces it with the server's banner list.
        mBanners = new ArrayList<>();
        rltTitle.setVisibility(View.GONE);
        showSearch();
        mButtonMessage.setVisibility(View.VISIBLE);
        mScanButton.setVisibility(View.VISIBLE);

        // Span counts are 5 for primary categories, 4 for minor categories and 2 for products, so
        // 10 primary categories fill two rows.
        mHomeClassifyPrimary.setLayoutManager(new GridLayoutManager(activity, 5, LinearLayoutManager.VERTICAL, false));
        mHomeClassifyMinor.setLayoutManager(new GridLayoutManager(activity, 4, LinearLayoutManager.VERTICAL, false));
        mHomeCommodityRecommend.setLayoutManager(new GridLayoutManager(activity, 2, LinearLayoutManager.VERTICAL, false));

        //recycleview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHomeClassifyRecommend.setLayoutManager(linearLayoutManager);//这里用线性显示 类似于listview
        mHomeClassifyRecommend.setItemAnimator(new DefaultItemAnimator());//设置Item增加、移除动画
        mHomeClassifyRecommend.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));//添加分割线

        // The adapter is given mCommodityRecommend, which loadBottomData changes in place with
        // clear and addAll instead of reassigning, so notifyDataSetChanged is the only update the
        // grid needs.
        mCommodityRecommendAdapter = new CommodityRecommendAdapter(activity, mCommodityRecommend);
        mHomeCommodityRecommend.setAdapter(mCommodityRecommendAdapter);
        mHomeCommodityRecommend.setItemAnimator(new DefaultItemAnimator());

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mHomeScrollView.setOnScrollChangeListener(this);

        mButtonMessage.setVisibility(View.VISIBLE);
    }

    public void initEvent() {
        // 打开搜索页面
        mSearchRL.setOnClickListener((v) -> {
            // Opens the search screen with an empty bundle and no extras.
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, false);
        });

        // 打开消息页面
        mMessageButton.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivity(activity, MessageActivity.class, bundle, false);
        });

        // The scan button only shows a placeholder toast.
        mScanButton.setOnClickListener((v) -> {
            ToastUtil.show(activity, " Coming Soon");
        });

        mGoTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fling(0) replaces any running fling with a zero-velocity one, so the smooth
                // scroll to the top starts from rest.
                mHomeScrollView.fling(0);
                mHomeScrollView.smoothScrollTo(0, 0);
            }
        });


    }

    @Override
    public void loadData() {
        // The home request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        HttpRequest.request(activity, Const.URL_HOME_FRAGMENT, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String apiName, String json) {
                Gson gson = new Gson();
                // The refresh spinner is stopped before parsing, so it stops even when makeData
                // returns early on null data.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Gson returns null for an empty body, and makeData treats null as nothing to
                // show.
                HomeData homeData = gson.fromJson(json, HomeData.class);
                makeData(homeData);
            }

            @Override
            public void onError(String apiName, String json) {
                mSwipeRefreshLayout.setRefreshing(false);
                closeBar();
                showEmptyPage();
            }

            @Override
            public void onFailure(String apiName, String json) {
                mSwipeRefreshLayout.setRefreshing(false);
                closeBar();
                showEmptyPage();
            }
        });
    }

    public void makeData(HomeData homeData) {
        if (homeData == null) {
            return;
        }

        // The banner and category fields take the response's own list objects, so each click
        // handler below indexes the same list its adapter displays.
        mBanners = homeData.getBanner();
        mCategoryPris = homeData.getSmall_sort();
        mCategoryMinor = homeData.getMedium_sort();
        mHomeBannerTop.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ImageBannerHolder(activity, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.home_banner_item_view;
            }
        }, mBanners).setCanLoop(true).startTurning(2000);
        mHomeBannerTop.setOnItemClickListener((position) -> {
            // The position indexes mBanners as it stands at click time.
            HomeData.HomeAdvert advert = mBanners.get(position);

            //点击跳转Activity
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putString("from", "main");

            // f_location "1" opens the category screen and "2" opens the product detail screen,
            // each with f_url_id as pkid; any other value does nothing.
            if (advert.getF_location().equals("1")) {
                bundle.putString("pkid", advert.getF_url_id());
                IntentUtil.toNewActivity(activity, CommodityActivity.class, bundle, false);
            } else if (advert.getF_location().equals("2")) {
                bundle.putString("pkid", advert.getF_url_id());
                IntentUtil.toNewActivity(activity, CommodityDetailesActivity.class, bundle, false);
            }
        });

        // With a single banner, looping is turned off after the setCanLoop(true) above, so the
        // final state does not loop.
        if (mBanners.size() == 1) {
            mHomeBannerTop.setCanLoop(false);
        }

        //一级分类
        mPrimaryClassifyAdapter = new HomeCategoryAdapter(activity, R.layout.primary_classify_item, mCategoryPris);
        mPrimaryClassifyAdapter.addOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position maps straight into mCategoryPris, the list the adapter was
                // built from.
                HomeData.HomeClassify c = mCategoryPris.get(position);

                Bundle bundle = new Bundle();
                bundle.clear();
                bundle.putString("from", "main");
                bundle.putString("pkid", c.getFk_commodity_classification_id());
                IntentUtil.toNewActivity(activity, CommodityActivity.class, bundle, false);
            }
        });
        mHomeClassifyPrimary.setAdapter(mPrimaryClassifyAdapter);

        //二级分类
        mMinorClassifyAdapter = new HomeCategoryAdapterNew(activity, R.layout.minor_classify_item, mCategoryMinor);
        mMinorClassifyAdapter.addOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HomeData.HomeClassify c = mCategoryMinor.get(position);

                Bundle bundle = new Bundle();
                bundle.clear();
                bundle.putString("from", "main");
                bundle.putString("pkid", c.getFk_commodity_classification_id());
                IntentUtil.toNewActivity(activity, CommodityActivity.class, bundle, false);
            }
        });
        mHomeClassifyMinor.setAdapter(mMinorClassifyAdapter);

        //分类推荐
        mClassifyRecommends = homeData.getBottom_sort();
        // Each SimpleClassify keeps only the title and subhead. Tab positions match
        // mClassifyRecommends indices, which the tab click handler relies on.
        List<ClassifyRecommendAdapter.SimpleClassify> itemList = new ArrayList<>();
        for (HomeData.HomeClassify c : mClassifyRecommends) {
            itemList.add(new ClassifyRecommendAdapter.SimpleClassify(c.getF_title(), c.getF_subhead()));
        }
        mClassifyRecommendAdapter = new ClassifyRecommendAdapter(activity, itemList);
        mHomeClassifyRecommend.setAdapter(mClassifyRecommendAdapter);
        mCommodityRecommendAdapter.addItemClickListener((view, position) -> {

        });
        //切换商品tab
        mClassifyRecommendAdapter.addItemClickListener((view, position) -> {
            HomeData.HomeClassify c = mClassifyRecommends.get(position);
            // Clicking the current tab does nothing. Clicking another tab resets to page 1 and
            // replaces the products. For example, on tab A page 3, clicking tab B sends sort_id B,
            // pageNumber 1 and pageSize 6.
            if (!sortId.equals(c.getSort_id())) {
                sortId = c.getSort_id();
                currentPage = 1;
                loadBottomData(sortId, currentPage + "", "6");
            }
        });

        //广告
        List<HomeData.Spread> itemSpreadList = new ArrayList<>();
        // The spread entries are copied into a new list before being passed to initAdvertViews.
        advertData =homeData.getSpread();
        for (HomeData.Spread s : advertData) {
            itemSpreadList.add(s);
        }
        initAdvertViews(itemSpreadList);


        //获取推荐商品
        sortId = mClassifyRecommends.get(0).getSort_id();
        currentPage = 1;
        loadBottomData(sortId, currentPage + "", "6");

        if (mCommodityScrollListener != null) {
            mHomeCommodityRecommend.removeOnScrollListener(mCommodityScrollListener);
        }
        mCommodityScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires whenever the product grid itself comes to rest while more pages remain,
                // whatever its scroll position.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLastPage) {//滑动停止
                    // When scrolling stops, the next page is requested as load-more, so the result is
                    // appended to the product list instead of replacing it.
                    isLoadingMore = true;
                    currentPage++;
                    loadBottomData(sortId, currentPage + "", "6");
                }
            }
        };
        mHomeCommodityRecommend.addOnScrollListener(mCommodityScrollListener);
    }

    @Override
    public void onRefresh() {
        // A refresh rebuilds every section and reloads page 1 of the first tab, so the selected
        // tab goes back to the first one.
        loadData();
    }

    /**
     * Builds the promotion block from one inflated layout with three fixed image slots, filled
     * from entries whose f_seq is 1, 2 or 3.
     */
    public void initAdvertViews(List<HomeData.Spread> list) {
        // Cleared first so a refresh replaces the block instead of adding a second one; on a null
        // or empty list the container is left empty.
        mHomeAdLinearLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View vAdView = inflater.inflate(R.layout.home_advert_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView firstImageView = (ImageView) vAdView.findViewById(R.id.first);
        ImageView secondImageView = (ImageView) vAdView.findViewById(R.id.second);
        ImageView thirdImageView = (ImageView) vAdView.findViewById(R.id.third);
        // A slot with no matching entry keeps the empty URL, so it loads Const.URL_UPLOAD with
        // nothing appended, and its Spread stays null, so it gets no click listener.
        String firstUrl = "";
        String secondUrl = "";
        String thirdUrl = "";
        HomeData.Spread firstSpread = null;
        HomeData.Spread spreadSpread = null;
        HomeData.Spread thirdSpread = null;
        // Each entry is checked against seq 1 to 3, both as text and as a number. An entry with
        // the same seq as an earlier one overwrites it, and other values are ignored.
        for (HomeData.Spread spread :list) {
            if("1".equals(spread.getF_seq())) {
                firstUrl = spread.getF_image();
                firstSpread = spread;
            }
            if("2".equals(spread.getF_seq())) {
                secondUrl = spread.getF_image();
                spreadSpread = spread;
            }
            if("3".equals(spread.getF_seq())) {
                thirdUrl = spread.getF_image();
                thirdSpread = spread;
            }
            if (spread.getF_seq() == 1) {
                firstUrl = spread.getF_image();
                firstSpread = spread;
            }
            if (spread.getF_seq() == 2) {
                secondUrl = spread.getF_image();
                spreadSpread = spread;
            }
            if (spread.getF_seq() == 3) {
                thirdUrl = spread.getF_image();
                thirdSpread = spread;
            }
        }

        Glide.with(activity).load(Const.URL_UPLOAD + firstUrl).into(firstImageView);
        Glide.with(activity).load(Const.URL_UPLOAD + secondUrl).into(secondImageView);
        Glide.with(activity).load(Const.URL_UPLOAD + thirdUrl).into(thirdImageView);
        setImageOnClickListener(firstImageView, firstSpread);
        setImageOnClickListener(secondImageView, spreadSpread);
        setImageOnClickListener(thirdImageView, thirdSpread);
        // The block fills the container's width and wraps its height.
        mHomeAdLinearLayout.addView(vAdView, layoutParams);
        mHomeAdLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests one page of products for a tab. The page and size are passed as strings, and
     * loginGuid is added only when user info is available.
     */
    public void loadBottomData(String sortId, String page, String size) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sort_id", sortId);
        params.put("pageNumber", page);
        params.put("pageSize", size);
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            params.put("loginGuid", userInfo.getPkid());
        }
        HttpRequest.request(activity, "app/loadHomeCommodity", params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String apiName, String json) {
                Gson gson = new Gson();
                Log.i("ding", json);
                RecommendCommodity data = gson.fromJson(json, RecommendCommodity.class);
                // Both flags are taken from the server's response.
                isFirstPage = data.isFirstPage();
                isLastPage = data.isLastPage();
                // The list is replaced on a tab change, on a reload, or when the server reports
                // the first page; otherwise the page is appended. For example, page 1 holds 6
                // items, and a load-more for page 2 appends 6 more for 12.
                if (!isLoadingMore || isFirstPage) {
                    mCommodityRecommend.clear();
                }

                mCommodityRecommend.addAll(data.getList());
                // Tells the adapter whether more rows can follow.
                if (data.isLastPage()) {
                    mCommodityRecommendAdapter.setMoreData(false);
                } else {
                    mCommodityRecommendAdapter.setMoreData(true);
                }
                mCommodityRecommendAdapter.notifyDataSetChanged();
                isLoadingMore = false;
            }

            @Override
            public void onError(String apiName, String json) {
                // Initial and tab-change failures show the empty page, while a load-more failure
                // only shows a toast and keeps the loaded products.
                if (!isLoadingMore) {
                    closeBar();
                    showEmptyPage();
                } else {
                    ToastUtil.show(activity, "网络异常 检查网络");
                }

            }

            @Override
            public void onFailure(String apiName, String json) {
                if (!isLoadingMore) {
                    closeBar();
                    showEmptyPage();
                } else {
                    ToastUtil.show(activity, "网络异常 检查网络");
                }
            }
        });
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Recomputes the search bar's tint on every scroll event.
        dynamicChangeAlpha(scrollY);

        // Distance to the bottom is content height minus scrollY minus viewport height. For
        // example, content 3000, viewport 1200 and scrollY 1800 give 0.
        long scrollViewMeasuredHeight = nestedScrollView.getChildAt(0).getMeasuredHeight();
        //滑到底部的距离
        long distance = scrollViewMeasuredHeight - scrollY - nestedScrollView.getMeasuredHeight();
        Log.i("Distance2ScrollBottom", distance + "");
        Log.i("oldScrollY", oldScrollY + "");

        //显示和隐藏置顶按钮
        if (scrollY > nestedScrollView.getMeasuredHeight()) {
            mGoTopButton.setVisibility(View.VISIBLE);
        } else {
            mGoTopButton.setVisibility(View.GONE);
        }

        // 滑到底部时加载更多
        if (scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight()) {
            //加载更多功能的代码
            if (!isLastPage) {
                // Reached only when scrollY is exactly at the bottom; each such event asks for the
                // next page of the current tab as a load-more.
                isLoadingMore = true;
                currentPage++;
                loadBottomData(sortId, currentPage + "", "6");
            } else {
                // At the bottom with no pages left, a "no more" toast is shown.
                if (distance == 0) {
                    ToastUtil.show(activity, "没有更多了");
                }
            }
        }
    }

    /**
     * Makes a promotion image open the commodity list for the entry's pkid; slots with a null
     * entry or null pkid get no listener.
     */
    public void setImageOnClickListener(ImageView imageView, HomeData.Spread spread) {
        if (imageView == null) {
            return;
        }
        if (spread==null || spread.getPkid()== null){
            return;
        }

        imageView.setOnClickListener((v) -> {
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putString("from", "main");
            bundle.putString("pkid",spread.getPkid());
            IntentUtil.toNewActivity(activity, CommodityListActivity.class, bundle, false);
        });
    }

    private void dynamicChangeAlpha(int scrollY) {
        // A new background colour is set on each call, so the alpha below always applies to a
        // fresh drawable; mutate keeps the alpha change on this view's drawable only.
        search_bar.setBackgroundColor(getResources().getColor(R.color.main_blue));
        // At 1000 px or more no alpha is applied, so the colour just set is shown as is.
        if (scrollY < 1000) {
            // Alpha is scrollY / 1000 * 255, truncated to an int. For example, scrollY 500 gives
            // 127.5, so alpha is 127, and scrollY 0 gives 0, a transparent bar.
            int alpha = (int) (Double.parseDouble(scrollY + "") / 1000 * 255);
            Log.d("alpha", "" + alpha);
            search_bar.getBackground().mutate().setAlpha(alpha);
        }
    }

}
