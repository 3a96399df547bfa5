/*
 * Builds the upper page of a group-goods detail screen by filling a supplied layout from a
 * GroupGoodsDetailsInfo. The constructor finds the scroll view, creates the bitmap loader and
 * reads the screen width, then runs InitViewPager and initView in that order. InitViewPager fills
 * listViews with the picture views, and initView needs that list when it binds the name, prices,
 * sales, freight and shop panel and starts the ImgScroll carousel. Through
 * ScrollLayoutWidgetListener, a containing ScrollLayoutWidget asks whether this page is at its top
 * or bottom before it moves between pages.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityDetailsInfo;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.GroupGoodsDetailsInfo;
import com.belvetor.tfshop.model.MembershipGradeInfo;
import com.belvetor.tfshop.model.PictureInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ImgScroll;
import com.belvetor.tfshop.widget.ListViewInScroll;
import com.belvetor.tfshop.widget.MyViewGroup;
import com.belvetor.tfshop.widget.ScrollLayoutWidget;
import com.belvetor.tfshop.widget.ScrollViewWidget;
import com.belvetor.tfshop.widget.ScrollWebWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupGoodsDetailsPage implements ScrollLayoutWidget.ScrollLayoutWidgetListener {
    private GroupGoodsDetailsInfo goodsDetailsInfo;
    private View view = null;
    private ScrollViewWidget mScrollView = null;
    private String id;
    private int key;

    private AlertWidget bar;
    private String commodityid;
    private String number;
    private String placeholderText = "";
    private int pageSize = 20;
    private Request request;
    private CommodityDetailsInfo commoditydetailsinfo;
    private Activity activity;
    private ImgScroll imgScroll;
    private ImageView imgFloorShop;
    private ImageView imgCommodityLogo;
    private TextView textName;
    private TextView textSpec;
    private ImageView image_cancle;
    private View view1, view2;
    private List<View> listViews;
    private ListViewInScroll listReview;
    private LinearLayout vb;
    private RelativeLayout rltTitleSpec;
    private RelativeLayout rltShop;
    private Button btnConfirm;
    private UserInfo userinfo;
    private Button btnShoppingCarts;
    private Button btnBuyNows;// 立即购买
    private TextView txtName;// 商品名称
    private TextView txtSpecifications;// 商品规格
    private TextView txtPrice;// 商品现价
    private TextView txtOldPrice;
    private TextView txtTitleSales;
    private TextView txtSales;// 商品销量
    private TextView txtFreight;// 商品运费
    private TextView txtCharacteristics;// 其他说明
    private TextView txtNumber;
    private TextView txtTitleSpec;
    private TextView txtSpec;
    private TextView txtShopName;
    private TextView txtShopStar;
    private TextView txtCommodityNum;
    private TextView txtConcernNum;
    private String txtPrices;
    private String txtSprices;
    private LinearLayout lltSearchMore;
    private int width;
    private Dialog dialog;
    private Display display;
    private int selectedIndex;
    private MyViewGroup myViewGroup;
    private ImageView imgSerachView;
    //保存被选中的
    private HashMap<String, String> selectProMap = new HashMap<String, String>();
    private ScrollWebWidget mScrollWeb;
    public static String pkid;
    public static String cipkid;
    private BitmapLoaderUtil bitmapLoaderUtil;

    /**
     * InitViewPager must run before initView, because initView passes listViews to
     * imgScroll.start. bitmapLoaderUtil and width are set first because both methods use them.
     */
    public GroupGoodsDetailsPage(Activity activity, GroupGoodsDetailsInfo goodsDetailsInfo, View convertView) {
        this.view = convertView;
        this.activity = activity;
        this.goodsDetailsInfo = goodsDetailsInfo;
        mScrollView = (ScrollViewWidget) view.findViewById(R.id.ScrollViewWidget);

        bitmapLoaderUtil = new BitmapLoaderUtil(activity);

        width = DensityUtil.getWidth(activity);
        InitViewPager();
        initView();
    }

    /**
     * enterpriseinfo is final because the shop panel's click listener captures it.
     */
    private void initView() {
        final EnterpriseInfo enterpriseinfo = goodsDetailsInfo.getEnterprise();

        txtName = (TextView) view.findViewById(R.id.txtName);
        txtSpecifications = (TextView) view.findViewById(R.id.txtSpecifications);
        imgScroll = (ImgScroll) view.findViewById(R.id.imgScroll);
        vb = (LinearLayout) view.findViewById(R.id.vb);
        rltShop = (RelativeLayout) view.findViewById(R.id.rltShop);
        txtPrice = (TextView) view.findViewById(R.id.txtPrice);
        txtOldPrice = (TextView) view.findViewById(R.id.txtOldPrice);
        txtTitleSales = (TextView) view.findViewById(R.id.txtTitleSales);
        txtSales = (TextView) view.findViewById(R.id.txtSales);
        txtFreight = (TextView) view.findViewById(R.id.txtFreight);
        txtCharacteristics = (TextView) view.findViewById(R.id.txtCharacteristics);
        txtNumber = (TextView) view.findViewById(R.id.txtNumber);
        listReview = (ListViewInScroll) view.findViewById(R.id.listReview);
        imgFloorShop = (ImageView) view.findViewById(R.id.imgFloorShop);
        imgCommodityLogo = (ImageView) view.findViewById(R.id.imgCommodityLogo);
        txtShopName = (TextView) view.findViewById(R.id.txtShopName);
        txtShopStar = (TextView) view.findViewById(R.id.txtShopStar);
        txtCommodityNum = (TextView) view.findViewById(R.id.txtCommodityNum);
        txtConcernNum = (TextView) view.findViewById(R.id.txtConcernNum);
        lltSearchMore = (LinearLayout) view.findViewById(R.id.lltSearchMore);


        //设置商品名称
        TextViewWriterUtil.writeValue(txtName, goodsDetailsInfo.getF_bi_name());
        //设置商品规格
        TextViewWriterUtil.writeValue(txtSpecifications, goodsDetailsInfo.getF_co_spec());
        //设置商品现价
        TextViewWriterUtil.writeValue(txtPrice, "￥" + goodsDetailsInfo.getF_bi_buy_price());
        //设置原价
        if (ValidatorUtil.isValidString(goodsDetailsInfo.getF_bi_goods_list()) && !goodsDetailsInfo.getF_bi_goods_list().equals("0")) {
            // The old price is shown only when the value is a valid string other than "0". For
            // example, "0" or an empty value takes the else branch. The strike-through flag marks
            // the text as a former price.
            TextViewWriterUtil.writeValue(txtOldPrice, "￥" + goodsDetailsInfo.getF_bi_goods_list());
            txtOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // GONE rather than INVISIBLE, so the missing old price takes no space in the layout.
            txtOldPrice.setVisibility(View.GONE);
        }
        //设置销量
        if (null == goodsDetailsInfo.getF_bi_libimt_num()) {
            // A null limit count hides both the sales label and its value, so no label is left
            // without a number.
            txtTitleSales.setVisibility(View.GONE);
            txtSales.setVisibility(View.GONE);
        } else {
            // Concatenating with "" turns the value into the String that writeValue takes.
            TextViewWriterUtil.writeValue(txtSales, "" + goodsDetailsInfo.getF_bi_libimt_num());
        }
        //设置运费
        TextViewWriterUtil.writeValue(txtFreight, goodsDetailsInfo.getF_co_unit());
        //设置其他说明
        TextViewWriterUtil.writeValue(txtCharacteristics, goodsDetailsInfo.getF_bi_brief_introduction());
        // Without enterprise data the whole shop panel is hidden, and no click listener is
        // attached.
        if (null == enterpriseinfo) {
            rltShop.setVisibility(View.GONE);
        } else {
            rltShop.setVisibility(View.VISIBLE);
            Log.i("tester", "" + enterpriseinfo);
            // The shop logo is a square one fifth of the screen width. For example, a 1080 px wide
            // screen gives a 216 × 216 px image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 5, width / 5);
            Log.i("tester", "1234");
            imgFloorShop.setLayoutParams(params);
            Log.i("tester", "12345");
            // The upload base URL is prefixed only when the image path is valid. Otherwise an
            // empty string is passed to the loader.
            bitmapLoaderUtil.display(imgFloorShop, ValidatorUtil.isValidString(enterpriseinfo.getF_mi_img()) ?
                    Const.URL_UPLOAD + enterpriseinfo.getF_mi_img() : "");
            Log.i("tester", "123456");
            TextViewWriterUtil.writeValue(txtShopName, enterpriseinfo.getF_mi_name());
            // The shop grade text is written only when both the grade object and its grade value
            // are non-null. Otherwise txtShopStar keeps whatever text the layout gave it.
            if (null != enterpriseinfo.getMember_ship_grade()) {
                MembershipGradeInfo membershipgradeinfo = enterpriseinfo.getMember_ship_grade();
                if (null != membershipgradeinfo.getF_mg_grade()) {
                    TextViewWriterUtil.writeValue(txtShopStar, "店铺等级：" + membershipgradeinfo.getF_mg_grade());
                }
            }

            TextViewWriterUtil.writeValue(txtConcernNum, "" + enterpriseinfo.getConcernnum());

            TextViewWriterUtil.writeValue(txtCommodityNum, "" + enterpriseinfo.getCommdoditynum());

            rltShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click target depends on F_mi_type. Type 2 opens
                    // EnterpriseDetailesActivity with the pkid. Type 3 opens ShopActivity with the
                    // pkid and number 1. Any other type does nothing.
                    if (enterpriseinfo.getF_mi_type() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pkid", enterpriseinfo.getPkid());
                        IntentUtil.toNewActivity(activity, EnterpriseDetailesActivity.class, bundle, false);
                    } else if (enterpriseinfo.getF_mi_type() == 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pkid", enterpriseinfo.getPkid());
                        bundle.putInt("number", 1);
                        IntentUtil.toNewActivity(activity, ShopActivity.class, bundle, false);
                    }
                }
            });
        }

        // The carousel fills the screen width and is width / 1.2 tall, truncated to an int. For
        // example, 1080 px wide gives 900 px tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / 1.2));
        imgScroll.setLayoutParams(params);
        // The carousel gets the views built in InitViewPager and the vb container.
        // setCurrentItem(0) then shows the first picture.
        imgScroll.start(activity, listViews, vb);
        imgScroll.setCurrentItem(0);
    }

    /**
     * Fills listViews with the carousel pages. There is one center-cropped ImageView for each
     * picture that has a valid address, loaded from the upload base URL plus that address.
     * Pictures with invalid addresses are skipped. A missing or invalid picture list instead
     * yields a single placeholder page.
     */
    private void InitViewPager() {
        listViews = new ArrayList<View>();// 将要分页显示的View装入数组中
        // This local ImageView hides the view field and is added only in the placeholder branch.
        ImageView view = new ImageView(activity);
        if (ValidatorUtil.isValidList(goodsDetailsInfo.getPiclist())) {
            List<PictureInfo> piclist = goodsDetailsInfo.getPiclist();
            for (int i = 0; i < piclist.size(); i++) {
                ImageView view1 = new ImageView(activity);
                if (ValidatorUtil.isValidString(piclist.get(i).getF_cp_address())) {
                    bitmapLoaderUtil.display(view1, Const.URL_UPLOAD + piclist.get(i).getF_cp_address());
                    view1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    listViews.add(view1);
                }
            }
        } else {
            view.setBackgroundResource(R.drawable.photo_default);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listViews.add(view);
        }
    }


    @Override
    public View getRootView() {
        // Returns the convertView given to the constructor, so the containing layout works on the
        // same view this page filled.
        return view;
    }

    @Override
    public boolean isAtTop() {
        // Always true, so the containing layout always treats this page as scrolled to its top.
        return true;
    }

    @Override
    public boolean isAtBottom() {
        // The page counts as at the bottom once the visible bottom edge reaches the content
        // height. For example, scrollY 600 plus height 1200 is 1800, which meets a child measured
        // at 1800. This reads the scroll view's first child, so one must exist.
        return mScrollView.getScrollY() + mScrollView.getHeight() >= mScrollView.getChildAt(0).getMeasuredHeight();
    }
}
