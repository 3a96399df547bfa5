/*
 * Shows a paged commodity list from the "app/getBrandClass" endpoint, with filters from a category
 * list, three inline brand slots and a popup grid holding the remaining brands. Each filter change
 * and each refresh builds a map of classId, brandId, pkid, pageNumber and pageSize and calls
 * getCommodityList. On success it replaces the list, rebuilds the categories and brands from the
 * same response, and re-highlights whatever matches the current categoryId and brandId. onLoadMore
 * calls the same endpoint but only appends items. The fields categoryId, brandId and currentPage
 * are shared by every request path, and the click handlers keep the slot flags and Brand.selected
 * mutually exclusive.
 */
package com.belvetor.tfshop.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.AllBandsAdapter;
import com.belvetor.tfshop.adapter.CommodityAdapter;
import com.belvetor.tfshop.adapter.CommodityCategoryAdapter;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.BrandClass;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.Commoditys;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ListViewWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class CommodityListActivity extends BaseActivity implements ListViewWidget.ListViewWidgetListener {
    /**
     * Because the activity registers itself as the widget's listener, pull-to-refresh calls
     * onRefresh and pull-up calls onLoadMore.
     */
    @ViewInject(R.id.listView)
    private ListViewWidget listView;
    private CommodityAdapter adapter;
    /**
     * Shared with CommodityAdapter. getCommodityList clears and refills it, onLoadMore appends to
     * it, and the adapter is notified after each change.
     */
    private List<CommodityInfo> lists = new ArrayList<>();

    /**
     * Taken from the "f_co_name" extra. When non-empty it is shown in the search box and makes
     * GoToSearch close this screen instead of opening SearchActivity.
     */
    private String content;
    /**
     * Sent as "pkid" with every list request and forwarded to SearchActivity.
     */
    private String pkid;
    /**
     * Page number for the next request. Every filter change and refresh resets it to 1, and a
     * successful response advances it only while more pages remain.
     */
    private Integer currentPage = 1;
    private UserInfo userinfo;
    /**
     * Used by loadData and by the first branch of onLoadMore; every other request path builds its
     * own local map.
     */
    private Map<String, String> params;
    private String fk_member_information_id;
    private int hight;
    /**
     * When it equals "main", the search box is hidden and a fixed title is shown instead.
     */
    private String from = "";

    private RelativeLayout mRlFirstBand, mRlSecondBand, mRlThirdBand;
    private ImageView mIvFirstBand, mIvSecondBand, mIvThirdBand;
    private TextView mTvFirstBand, mTvSecondBand, mTvThirdBand;

    /**
     * The first three brands of the latest response. Each stays null until a response carries that
     * many brands, and while null its slot's click handler does nothing.
     */
    private AllBandsAdapter.Brand firstBand, secondBand, thirdBand;

    private ListView mLvCategory;
    private RecyclerView mRvAllBand;
    private CommodityCategoryAdapter mCategoryAdapter;
    private AllBandsAdapter mAllBandsAdapter;
    /**
     * Category rows shared with CommodityCategoryAdapter, replaced on every getCommodityList
     * success.
     */
    private List<BrandClass.Class> clist = new ArrayList<BrandClass.Class>();
    private NavigationView mNvAllBrands;
    private PopupWindow popupWindow;
    /**
     * An empty string sends no category filter. onCategoryItemClick sets or clears it.
     */
    private String categoryId = "";
    /**
     * Read from the "number" extra with a default of 0; it is only checked in onLoadMore.
     */
    private int number;
    private FrameLayout mFlNoData;
    /**
     * Brands from the fourth onward, shown in the popup grid and shared with AllBandsAdapter.
     */
    private List<AllBandsAdapter.Brand> mAllBrand;

    /**
     * A value of 1 marks the matching inline slot as highlighted. Each handler zeroes the other
     * two, so repeated taps toggle a single slot.
     */
    private int firstSelected = 0, secondSelected = 0, thirdSelected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because it branches on from and content.
        pkid = getIntent().getStringExtra("pkid");
        number = getIntent().getIntExtra("number", 0);
        fk_member_information_id = getIntent().getStringExtra("fk_member_information_id");
        content = getIntent().getStringExtra("f_co_name");
        // This reads the extras Bundle directly rather than using a getXxxExtra call, so the
        // launching intent must carry extras.
        from = this.getIntent().getExtras().getString("from");
        initView();
    }

    private void initView() {
        userinfo = getUserInfo();
        activity = this;
        createChildView(R.layout.activity_commodity_list);

        // Launched from "main", the screen shows a plain title. From anywhere else the search box
        // is visible.
        if ("main".equals(from)) {
            hideSearch();
            setTitleTxt("商品列表");
        } else {
            showSearch();
        }
        if (ValidatorUtil.isValidString(content))
            editSearch.setText(content);
        mRlFirstBand = (RelativeLayout) findViewById(R.id.rl_brand_first);
        mRlSecondBand = (RelativeLayout) findViewById(R.id.rl_brand_second);
        mRlThirdBand = (RelativeLayout) findViewById(R.id.rl_brand_third);
        mIvFirstBand = (ImageView) findViewById(R.id.iv_brand_first);
        mIvSecondBand = (ImageView) findViewById(R.id.iv_brand_second);
        mIvThirdBand = (ImageView) findViewById(R.id.iv_brand_third);
        mTvFirstBand = (TextView) findViewById(R.id.tv_brand_first);
        mTvSecondBand = (TextView) findViewById(R.id.tv_brand_second);
        mTvThirdBand = (TextView) findViewById(R.id.tv_brand_third);
        mFlNoData = (FrameLayout) findViewById(R.id.fl_no_data);
        mAllBrand = new ArrayList<>();
        // TYPE_NULL stops the keyboard from opening, so tapping the box acts like the search
        // button and goes to GoToSearch.
        editSearch.setInputType(InputType.TYPE_NULL);
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToSearch();
            }
        });
        showSearchBtn();
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToSearch();
            }
        });
        // The adapter keeps a reference to lists, so later code mutates that same list instead of
        // reassigning it.
        adapter = new CommodityAdapter(activity, lists);
        listView.setAdapter(adapter);
        listView.setListViewWidgetListener(this);
        listView.setPullRefreshEnable(true);
        params = new HashMap<>();
        mLvCategory = (ListView) findViewById(R.id.listCategory);
        mCategoryAdapter = new CommodityCategoryAdapter(activity, clist);
        mLvCategory.setAdapter(mCategoryAdapter);
        // initPopupView must run before loadData, because every success handler calls
        // mAllBandsAdapter.notifyDataSetChanged and that adapter is created there.
        initPopupView();
        loadData();

    }

    /**
     * With no incoming search text it opens SearchActivity, passing fk_member_information_id and
     * pkid. When text was passed in, it just finishes this screen.
     */
    public void GoToSearch() {
        if (!ValidatorUtil.isValidString(content)) {
            Bundle bundle = new Bundle();
            bundle.putString("fk_member_information_id", fk_member_information_id);
            bundle.putString("pkid", pkid);
            IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, true);
        } else {
            finish();
        }

    }

    /**
     * The initial request, and the only path that shows the progress bar first. At this point
     * categoryId and brandId are still empty strings, so no filter is applied.
     */
    @Override
    public void loadData() {
        showBar();
        setBarCancelListenrOnLoadData();
        params.put("pageNumber", currentPage.toString());
        params.put("pageSize", "10");
        params.put("pkid", pkid);
        params.put("classId", categoryId);
        params.put("brandId", brandId);
        getCommodityList(params);
    }

    /**
     * Restarts at page 1 with the current category and brand, so the active filters survive a
     * pull-to-refresh.
     */
    @Override
    public void onRefresh() {
        currentPage = 1;
        Map<String, String> params = new HashMap<>();
        params.put("classId", categoryId);
        params.put("brandId", brandId);
        params.put("pkid", pkid);
        params.put("pageNumber", currentPage.toString());
        params.put("pageSize", "10");
        getCommodityList(params);

    }

    @Override
    public void onLoadMore() {
        // This block writes into the params field, but the request below sends the local map
        // declared next, which shadows the field.
        if (number == 0) {
            params.put("pageNumber", currentPage.toString());
            if (ValidatorUtil.isValidString(pkid))
                params.put("pkid", pkid);
        }
        Map<String, String> params = new HashMap<>();
        params.put("classId", categoryId);
        params.put("brandId", brandId);
        params.put("pkid", pkid);
        params.put("pageNumber", currentPage.toString());
        params.put("pageSize", "10");
        // Same endpoint as getCommodityList, but the success path only appends the returned page.
        // It leaves categories, brand slots and selections untouched.
        HttpRequest.request(activity, "app/getBrandClass", params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String msg) {
                Log.d("ding", msg);
                closeBar();
                showChildPage();
                Gson gson = new Gson();
                listView.stopLoadMore();
                BrandClass bc = gson.fromJson(msg, BrandClass.class);
                // Assumes the response always carries a page object; a missing one would fail
                // here.
                Commoditys page = bc.getPage();

                if (ValidatorUtil.isValidList(page.getList())) {
                    lists.addAll(page.getList());
                }
                adapter.notifyDataSetChanged();
                // On the last page load-more is turned off; otherwise currentPage advances. For
                // example, pageNumber 2 of totalPage 3 keeps load-more on and moves currentPage to
                // 3.
                if (page.getPageNumber() == page.getTotalPage()) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                    currentPage++;

                }
                listView.setVisibility(View.VISIBLE);
                mFlNoData.setVisibility(View.GONE);
                mAllBandsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Both indicators are stopped because a failure can arrive while either a refresh
                // or a load-more is in progress.
                showFailedPage();
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onError(String code, String msg) {
                showFailedPage();
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's getPkid is passed as "cipkid" and its getPpkid as "pkid" to the detail
        // screen.
        CommodityInfo info = (CommodityInfo) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("cipkid", info.getPkid());
        bundle.putString("pkid", info.getPpkid());
        IntentUtil.toNewActivity(activity, CommodityDetailesActivity.class, bundle, false);

    }

    @OnItemClick(R.id.listCategory)
    public void onCategoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        BrandClass.Class cik = (BrandClass.Class) parent.getItemAtPosition(position);

        // Tapping the already-selected category clears it (index -1, empty categoryId); tapping
        // any other row selects it. The brand filter is kept either way.
        if (mCategoryAdapter.getNowSelectedIndex() == position) {
            mCategoryAdapter.setSelectedIndex(-1);
            categoryId = "";
        } else {
            mCategoryAdapter.setSelectedIndex(position);
            categoryId = cik.pkid;
        }

        mCategoryAdapter.notifyDataSetChanged();
        // Category changes restart at page 1 and reuse the current brandId.
        currentPage = 1;
        Map<String, String> params = new HashMap<>();
        params.put("classId", categoryId);
        params.put("brandId", brandId);
        params.put("pkid", pkid);
        params.put("pageNumber", currentPage.toString());
        params.put("pageSize", "10");
        getCommodityList(params);
    }

    @OnClick(R.id.imgBtn)
    public void onAllBrandClick(View view) {
        // Dims the activity window to alpha 0.5 while the popup shows on the right, 90 px up. The
        // dismiss listener set in initPopupView restores alpha to 1.
        if (null != popupWindow) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.5f;// 设置透明度
            popupWindow.showAtLocation((View) findViewById(R.id.main_view),
                    Gravity.RIGHT, 0, -90);
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * An empty string means no brand filter. The slot handlers and popup listener set it, and
     * getCommodityList compares brand pkids against it to re-highlight the selection.
     */
    private String brandId = "";

    @OnClick(R.id.rl_brand_first)
    public void onFirstBrandClick(View view) {
        // Nothing happens while the first slot is empty. Otherwise the other two slots are cleared
        // to white with zero padding and every popup brand is deselected, so only this brand can
        // be marked.
        if (null != firstBand) {
            currentPage = 1;
            mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlSecondBand.setPadding(0, 0, 0, 0);
            mRlThirdBand.setPadding(0, 0, 0, 0);
            for (AllBandsAdapter.Brand brand : mAllBrand) {
                brand.selected = 0;
            }

            mAllBandsAdapter.notifyDataSetChanged();
            secondSelected = 0;
            thirdSelected = 0;
            // Toggles the slot, so a second tap clears the filter. For example, firstSelected 1
            // becomes 0 and brandId becomes "".
            firstSelected = (firstSelected == 1) ? 0 : 1;
            if (firstSelected == 1) {
                mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_blue);
                mRlFirstBand.setPadding(3, 3, 3, 3);
                brandId = firstBand.brandId;
            } else {
                mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_white);
                mRlFirstBand.setPadding(0, 0, 0, 0);
                brandId = "";
            }

            // The request uses page 1 with the current category and the brandId just chosen.
            Map<String, String> params = new HashMap<>();
            params.put("classId", categoryId);
            params.put("brandId", brandId);
            params.put("pkid", pkid);
            params.put("pageNumber", currentPage.toString());
            params.put("pageSize", "10");
            getCommodityList(params);

        }
    }

    @OnClick(R.id.rl_brand_second)
    public void onSecondBrandClick(View view) {
        // Same toggle as the first slot, applied to secondBand; it does nothing while that slot is
        // empty.
        if (null != secondBand) {
            currentPage = 1;

            mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlFirstBand.setPadding(0, 0, 0, 0);
            mRlThirdBand.setPadding(0, 0, 0, 0);
            for (AllBandsAdapter.Brand brand : mAllBrand) {
                brand.selected = 0;
            }

            firstSelected = 0;
            thirdSelected = 0;
            // With secondSelected at 0 a tap makes it 1 and filters by secondBand.brandId; tapping
            // again clears brandId.
            secondSelected = (secondSelected == 1) ? 0 : 1;
            if (secondSelected == 1) {
                mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_blue);
                mRlSecondBand.setPadding(3, 3, 3, 3);
                brandId = secondBand.brandId;
            } else {
                mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_white);
                mRlSecondBand.setPadding(0, 0, 0, 0);
                brandId = "";
            }

            mAllBandsAdapter.notifyDataSetChanged();

            Map<String, String> params = new HashMap<>();
            params.put("classId", categoryId);
            params.put("brandId", brandId);
            params.put("pkid", pkid);
            params.put("pageNumber", currentPage.toString());
            params.put("pageSize", "10");
            getCommodityList(params);
        }
    }

    @OnClick(R.id.rl_brand_third)
    public void onThirdBrandClick(View view) {
        // Same toggle as the first slot, applied to thirdBand; it does nothing while that slot is
        // empty.
        if (null != thirdBand) {
            currentPage = 1;
            mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlFirstBand.setPadding(0, 0, 0, 0);
            mRlSecondBand.setPadding(0, 0, 0, 0);
            for (AllBandsAdapter.Brand brand : mAllBrand) {
                brand.selected = 0;
            }

            firstSelected = 0;
            secondSelected = 0;
            // With thirdSelected at 0 a tap makes it 1 and filters by thirdBand.brandId; tapping
            // again clears brandId.
            thirdSelected = (thirdSelected == 1) ? 0 : 1;
            if (thirdSelected == 1) {
                mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_blue);
                mRlThirdBand.setPadding(3, 3, 3, 3);
                brandId = thirdBand.brandId;
            } else {
                mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_white);
                mRlThirdBand.setPadding(0, 0, 0, 0);
                brandId = "";
            }
            mAllBandsAdapter.notifyDataSetChanged();

            Map<String, String> params = new HashMap<>();
            params.put("classId", categoryId);
            params.put("brandId", brandId);
            params.put("pkid", pkid);
            params.put("pageNumber", currentPage.toString());
            params.put("pageSize", "10");
            getCommodityList(params);
        }
    }

    private void initPopupView() {
        // Screen metrics set the popup width, 80 percent of the display. On a 1080 px wide screen
        // that is 864 px.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        View view = LayoutInflater.from(getBaseContext()).inflate(
                R.layout.layout_popup_window, null);
        mRvAllBand = (RecyclerView) view.findViewById(R.id.rv_brand_list);
        // The brands are laid out in a vertical grid of three columns.
        mRvAllBand.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        // Every cell gets 20 px on the left and right and 40 px below.
        mRvAllBand.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = 20;
                outRect.right = 20;
                outRect.bottom = 40;
            }
        });
        mAllBandsAdapter = new AllBandsAdapter(activity, mAllBrand);
        // Tapping a popup brand clears all three inline slots and toggles only the tapped brand's
        // flag. Other popup brands' flags are re-derived from brandId when getCommodityList's
        // response arrives.
        mAllBandsAdapter.setListener((v, position) -> {
            mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_white);
            mRlFirstBand.setPadding(0, 0, 0, 0);
            mRlSecondBand.setPadding(0, 0, 0, 0);
            mRlThirdBand.setPadding(0, 0, 0, 0);
            AllBandsAdapter.Brand brand = mAllBrand.get(position);
            firstSelected = secondSelected = thirdSelected = 0;
            currentPage = 1;
            brand.selected = (brand.selected == 1) ? 0 : 1;
            mAllBandsAdapter.notifyDataSetChanged();
            // A deselected brand sends an empty brandId, which removes the brand filter.
            brandId = brand.selected == 1 ? brand.brandId : "";
            Map<String, String> params = new HashMap<>();
            params.put("classId", categoryId);
            params.put("brandId", brandId);
            params.put("pkid", pkid);
            params.put("pageNumber", currentPage.toString());
            params.put("pageSize", "10");
            getCommodityList(params);
        });

        mRvAllBand.setAdapter(mAllBandsAdapter);

        RelativeLayout mRlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        // The popup is 80 percent of the screen width and full height. It is focusable and closes
        // on an outside touch or on tapping rl_back.
        popupWindow = new PopupWindow(view, (int) (width * 0.8), LinearLayout.LayoutParams.MATCH_PARENT);
        // 点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);
        // 返回键隐藏
        mRlBack.setOnClickListener(v -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        // 弹出框关闭时恢复窗口透明度
        popupWindow.setOnDismissListener(() -> {
            // Puts the window alpha back to 1 after onAllBrandClick dimmed it, however the popup
            // was dismissed.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;// 设置透明度
            activity.getWindow().setAttributes(params);
        });
    }

    /**
     * Replaces every list and filter view from one response. Callers pass page 1 and the current
     * filters, so it serves first load, refresh and every filter change.
     */
    public void getCommodityList(Map<String, String> params) {
        HttpRequest.request(activity, "app/getBrandClass", params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String code, String msg) {
                Log.d("ding", msg);
                // currentPage is reset to 1 and advanced below only when more pages exist, so
                // after a success it is 2 unless the first page was also the last.
                currentPage = 1;
                closeBar();
                showChildPage();
                Gson gson = new Gson();
                listView.stopRefresh();
                // The response carries three parts together: a class list, a brand list and a page
                // of commodities.
                BrandClass bc = gson.fromJson(msg, BrandClass.class);
                clist.clear();
                mAllBrand.clear();

                clist.addAll(bc.getClasslist());
                mCategoryAdapter.notifyDataSetChanged();
                // All three inline slots are cleared before refilling, so none keeps a brand from
                // an earlier response when fewer than three come back.
                firstBand = null;
                secondBand = null;
                thirdBand = null;
                firstSelected = secondSelected = thirdSelected = 0;
                mTvFirstBand.setText("");
                mTvSecondBand.setText("");
                mTvThirdBand.setText("");
                mIvFirstBand.setImageBitmap(null);
                mIvSecondBand.setImageBitmap(null);
                mIvThirdBand.setImageBitmap(null);
                mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_white);
                mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_white);
                mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_white);
                mRlFirstBand.setPadding(0, 0, 0, 0);
                mRlSecondBand.setPadding(0, 0, 0, 0);
                mRlThirdBand.setPadding(0, 0, 0, 0);
                // Brands at indexes 0 to 2 fill the inline slots and the rest go to the popup. For
                // example, five brands give three slots plus two popup entries.
                if (ValidatorUtil.isValidList(bc.getBrandlist())) {
                    for (int i = 0; i < bc.getBrandlist().size(); i++) {
                        if (i == 0) {
                            firstBand = new AllBandsAdapter.Brand(bc.getBrandlist().get(i).pkid, bc.getBrandlist().get(i).f_bi_code, bc.getBrandlist().get(i).f_bi_image);
                            // Re-highlights the slot whose pkid equals the active brandId, so a
                            // filter chosen earlier stays visible after reload. This assumes each
                            // brand has a non-null pkid.
                            if (bc.getBrandlist().get(i).pkid.equals(brandId)) {
                                mRlFirstBand.setBackgroundResource(R.drawable.bg_selected_blue);
                                mRlFirstBand.setPadding(3, 3, 3, 3);
                                firstSelected = 1;
                                secondSelected = 0;
                                thirdSelected = 0;
                            }
                            mTvFirstBand.setText(bc.getBrandlist().get(i).f_bi_code);
                            // The image URL is Const.URL_UPLOAD followed by the brand's f_bi_image
                            // path.
                            Glide.with(activity).load(Const.URL_UPLOAD + bc.getBrandlist().get(i).f_bi_image).into(mIvFirstBand);
                        } else if (i == 1) {
                            secondBand = new AllBandsAdapter.Brand(bc.getBrandlist().get(i).pkid, bc.getBrandlist().get(i).f_bi_code, bc.getBrandlist().get(i).f_bi_image);
                            if (bc.getBrandlist().get(i).pkid.equals(brandId)) {
                                mRlSecondBand.setBackgroundResource(R.drawable.bg_selected_blue);
                                mRlSecondBand.setPadding(3, 3, 3, 3);
                                secondSelected = 1;
                                firstSelected = 0;
                                thirdSelected = 0;
                            }
                            mTvSecondBand.setText(bc.getBrandlist().get(i).f_bi_code);
                            Glide.with(activity).load(Const.URL_UPLOAD + bc.getBrandlist().get(i).f_bi_image).into(mIvSecondBand);
                        } else if (i == 2) {
                            thirdBand = new AllBandsAdapter.Brand(bc.getBrandlist().get(i).pkid, bc.getBrandlist().get(i).f_bi_code, bc.getBrandlist().get(i).f_bi_image);
                            if (bc.getBrandlist().get(i).pkid.equals(brandId)) {
                                mRlThirdBand.setBackgroundResource(R.drawable.bg_selected_blue);
                                mRlThirdBand.setPadding(3, 3, 3, 3);
                                thirdSelected = 1;
                                firstSelected = 0;
                                secondSelected = 0;
                            }
                            mTvThirdBand.setText(bc.getBrandlist().get(i).f_bi_code);
                            Glide.with(activity).load(Const.URL_UPLOAD + bc.getBrandlist().get(i).f_bi_image).into(mIvThirdBand);
                        } else {
                            mAllBrand.add(new AllBandsAdapter.Brand(bc.getBrandlist().get(i).pkid, bc.getBrandlist().get(i).f_bi_code, bc.getBrandlist().get(i).f_bi_image));
                        }

                    }
                }
                // Popup selection flags are rebuilt purely from brandId, which overwrites any flag
                // toggled before the request.
                for (AllBandsAdapter.Brand brand : mAllBrand) {
                    if (brand.brandId.equals(brandId)) {
                        brand.selected = 1;
                    } else {
                        brand.selected = 0;
                    }
                }
                Commoditys page = bc.getPage();
                // The list is cleared before the new page is added, so results from an earlier
                // filter never mix with this one.
                lists.clear();
                if (ValidatorUtil.isValidList(page.getList())) {
                    lists.addAll(page.getList());
                }
                // The category index is set only when a category pkid matches categoryId;
                // otherwise the adapter keeps the index it already had.
                for (int i = 0; i < clist.size(); i++) {
                    if (clist.get(i).getPkid().equals(categoryId)) {
                        mCategoryAdapter.setSelectedIndex(i);
                    }
                }
                adapter.notifyDataSetChanged();
                // An empty page hides the list and shows the no-data frame instead.
                if (!ValidatorUtil.isValidList(page.getList())) {
                    listView.setVisibility(View.GONE);
                    mFlNoData.setVisibility(View.VISIBLE);
                } else {
                    // As in onLoadMore, load-more stays enabled only while pageNumber is below
                    // totalPage.
                    if (page.getPageNumber() == page.getTotalPage()) {
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                        currentPage++;

                    }
                    listView.setVisibility(View.VISIBLE);
                    mFlNoData.setVisibility(View.GONE);
                }
                mAllBandsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Only the refresh indicator is stopped here, since this path is used for refresh
                // and filter requests, not for load-more.
                showFailedPage();
                listView.stopRefresh();
            }

            @Override
            public void onError(String code, String msg) {
                showFailedPage();
                listView.stopRefresh();
            }
        });
    }

}
