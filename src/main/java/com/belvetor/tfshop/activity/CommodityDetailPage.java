/*
 * Builds a commodity detail screen from a CommodityDetailsInfo and an already inflated view. It
 * fills the picture slider, the price, stock, alias and review views, and builds a bottom dialog
 * where the buyer picks one value per specification, sets a quantity, and then adds to the cart or
 * buys now. The constructor collects the picture views first; initView then fills the page and
 * calls resondialog, which creates one ToggleRadioButton per specification value and wires the
 * dialog buttons. Each check or uncheck updates chosenValues, and selectAttrDetail narrows the
 * AttrDetail rows in active by value id and then by money id. Both purchase handlers go on only
 * when exactly one row remains and every specification has a chosen value.
 */
package com.belvetor.tfshop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.adapter.ReviewAdp;
import com.belvetor.tfshop.adapter.SpecAdp;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AttrDetail;
import com.belvetor.tfshop.model.CommodityDetailsInfo;
import com.belvetor.tfshop.model.CommodityInfoList;
import com.belvetor.tfshop.model.EnterpriseInfo;
import com.belvetor.tfshop.model.PictureInfo;
import com.belvetor.tfshop.model.SpecInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ImgScroll;
import com.belvetor.tfshop.widget.ListViewInScroll;
import com.belvetor.tfshop.widget.MyViewGroup;
import com.belvetor.tfshop.widget.ScrollLayoutWidget;
import com.belvetor.tfshop.widget.ScrollViewWidget;
import com.belvetor.tfshop.widget.ToggleRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情界面
 *
 */
public class CommodityDetailPage implements ScrollLayoutWidget.ScrollLayoutWidgetListener{

    public static String cpkid;
    private Activity activity;
    private View view = null;
    private ScrollViewWidget mScrollView = null;
    private ImageView imgCommodityLogo;
    private TextView txtTitlePrice;
    private CommodityDetailsInfo commoditydetailsinfo;
    private TextView textName;
    private ImageView image_spec;
    private TextView textSpec;
    private TextView txtOldPrice;
    private TextView txtSpecifications;
    private TextView txtPrice;
    private Display display;
    private TextView txtNumber;
    private ImgScroll imgScroll;
    private LinearLayout vb;
    private TextView txtSales;
    private TextView txtFreight;
    private ListViewInScroll listReview;
    private RelativeLayout rltShop;
    private UserInfo userinfo;
    private ImageView imgSerachView;
    private ImageView imgFloorShop;
    private TextView txtView;
    private EditText mCommidityCountEditText;
    private RecyclerView mCommoditySpec;
    private List<SpecInfo> mSpecs;
    private Integer mCommodityCount;
    private String defaultText = "";
    private SpecAdp mSpecAdp;
    private int pageSize = 20;
    private Button mIncreaseButton;
    private Button mReduceButton;
    private LinearLayout mSpecLinearLayout;
    private MyViewGroup myViewGroup;
    private View view1;
    private View view2;
    private ImageView image_cancle;
    private ListView listView;
    private TextView txtName;
    private TextView tv_band;
    private TextView tv_inventory_status;
    private TextView tv_commodity_code;
    private TextView tv_minimum;
    private TextView tv_alias;
    private TextView tv_unit;
    private TextView tv_old_unit;
    private TextView txt_old_price;
    private TextView tv_num_unit;
    private ArrayList<HashMap<String, Object>> mList;
    private TextView txtShopName;
    private HashMap<String,String> selectProMap=new HashMap<String,String>();
    private TextView txtShopStar;
    private TextView txtCommodityNum;
    private LinearLayout ll_old_price;
    private TextView txtConcernNum;
    private LinearLayout lltSearchMore;
    private LinearLayout rltTitleSpec;
    /**
     * Created as the last step of resondialog, after all listeners are wired; the title row and
     * showSpecDialog still check it for null before showing it.
     */
    private Dialog dialog;

    /**
     * Maps each button's position to its SpecInfo.Value; it is filled in initSpecView at the same
     * time as activeValue.
     */
    private Map<Integer, SpecInfo.Value> buttonVlvalues;
    private List<AttrDetail> attrDetails;
    /**
     * AttrDetail rows that still match the current selection. selectAttrDetail replaces or
     * rewrites it, and a single remaining row (with every specification chosen) is the combination
     * that gets bought or added to the cart.
     */
    private List<AttrDetail> active;
    private List<AttrDetail> unActive;
    /**
     * Values of the checked buttons, in the order they were checked; the selected-spec text and
     * the buy-now "specs" list join the names in this order.
     */
    private List<SpecInfo.Value> chosenValues = new ArrayList<SpecInfo.Value>();
    /**
     * Every specification value, appended in the same order in which buttons receive their
     * positions, so activeValue.get(position) is the value of the button with that position.
     */
    private List<SpecInfo.Value> activeValue;
    private List<SpecInfo.Value> unActiveValue;
    /**
     * Every button created in initSpecView; a successful add-to-cart unchecks the ones still
     * checked.
     */
    private List<ToggleRadioButton> radioButtons;
    /**
     * All detail rows of the commodity, copied in initView; selectAttrDetail filters from this
     * list and never changes it.
     */
    private List<AttrDetail> allAttrDetails;
    /**
     * Picture views handed to the slider; InitViewPager may replace this list with a new one for
     * each flagged entry.
     */
    private List<View> listViews = new ArrayList<>();
    private Bitmap bitmap;
    //统计控件位置
    private int position = 0;
    //列表
    private List<String>params;

    private Button btnShoppingCarts,btnBuyNows;//加入购物车、立即购买
    private TextView mTvOldFreight, mTvFreight;
    /**
     * Most recent add-to-cart request, kept so that cancelling the progress bar can cancel it.
     */
    private  Request request;
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Screen width from DensityUtil; it sizes the slider height (width / 1.5) and the square
     * dialog thumbnail (width / 5).
     */
    private int width;
    private String number;
    private String txtSprices;
    private TextView txtSpec;
    private ImageView btnAllReview;
    /**
     * Pkid of the first commodity info entry, sent as "pkid" to the cart and as "commodityId" to
     * buy-now; it stays null when that list is empty.
     */
    private String commodityid;
    /**
     * Taken from the commodity; the rebate price row is shown only when this is true and the
     * lowest rebate is above zero.
     */
    private boolean mIsRole = false;
    /**
     * Progress widget shown while the add-to-cart request runs; an earlier one is closed before a
     * new one is created.
     */
    private AlertWidget bar;
    /**
     * Order matters: InitViewPager must fill listViews before initView hands them to the slider,
     * and mScrollView must be found here because isAtBottom reads it.
     */
    public CommodityDetailPage(Activity act, CommodityDetailsInfo commodity, View v) {
       this.view = v;
       this.activity = act;
       this.commoditydetailsinfo = commodity;
       this.mIsRole = commodity.isIsrole();
       mScrollView = (ScrollViewWidget) view.findViewById(R.id.ScrollViewWidget);
       mTvOldFreight =  (TextView) view.findViewById(R.id.txt_old_freight);
       mTvFreight = (TextView) view.findViewById(R.id.txt_freight);
       bitmapLoaderUtil = new BitmapLoaderUtil(activity);
       width = DensityUtil.getWidth(activity);
       InitViewPager();
       initView();
    }
    /**
     * Looks up the page views, copies specs and detail rows, writes name, sales, units, price
     * range, total stock and alias, builds the spec dialog, and then starts the slider and the
     * review list.
     */
    private void initView(){
        EnterpriseInfo enterpriseinfo = commoditydetailsinfo.getEnterprise();
        txtName = (TextView)view.findViewById(R.id.txtName);
        imgScroll = (ImgScroll) view.findViewById(R.id.imgScroll);
        vb = (LinearLayout)view.findViewById(R.id.vb);
        rltShop = (RelativeLayout)view.findViewById(R.id.rltShop);
        txtTitlePrice = (TextView)view.findViewById(R.id.txtTitlePrice);
        txtOldPrice = (TextView)view.findViewById(R.id.txtOldPrice);
        txtSales = (TextView)view.findViewById(R.id.txtSales);
        txtFreight = (TextView)view.findViewById(R.id.txtFreight);
        txtView = (TextView)view.findViewById(R.id.txtView);
        listReview = (ListViewInScroll) view.findViewById(R.id.listReview);
        imgFloorShop = (ImageView)view.findViewById(R.id.imgFloorShop);
        btnAllReview = (ImageView)view.findViewById(R.id.imgSerachView);
        imgCommodityLogo = (ImageView)view.findViewById(R.id.imgCommodityLogo);
        txtShopName = (TextView)view.findViewById(R.id.txtShopName);
        txtShopStar = (TextView)view.findViewById(R.id.txtShopStar);
        txtCommodityNum = (TextView)view.findViewById(R.id.txtCommodityNum);
        txtConcernNum = (TextView)view.findViewById(R.id.txtConcernNum);
        lltSearchMore = (LinearLayout) view.findViewById(R.id.lltSearchMore);
        rltTitleSpec = (LinearLayout) view.findViewById(R.id.rltTitleSpec);
        textSpec = (TextView)view.findViewById(R.id.textSpec);
        mCommoditySpec = (RecyclerView)view.findViewById(R.id.commodity_spec);
        mSpecLinearLayout = (LinearLayout)view.findViewById(R.id.spec_view);
        tv_band = (TextView)view.findViewById(R.id.tv_band);
        tv_inventory_status = (TextView)view.findViewById(R.id.tv_inventory_status);
        tv_commodity_code = (TextView)view.findViewById(R.id.tv_commodity_code);
        tv_minimum = (TextView)view.findViewById(R.id.tv_minimum);
        tv_alias = (TextView)view.findViewById(R.id.tv_alias);
        ll_old_price=(LinearLayout)view.findViewById(R.id.ll_old_price);
        // These lists must exist before resondialog runs, because initSpecView appends to
        // buttonVlvalues, radioButtons and activeValue for every value.
        mSpecs = new ArrayList<SpecInfo>();
        buttonVlvalues = new HashMap<Integer, SpecInfo.Value>();
        radioButtons = new ArrayList<ToggleRadioButton>();
        activeValue = new ArrayList<SpecInfo.Value>();
        unActiveValue = new ArrayList<SpecInfo.Value>();
        allAttrDetails = new ArrayList<AttrDetail>();
        active = new ArrayList<AttrDetail>();
        unActive = new ArrayList<AttrDetail>();
        this.params = new ArrayList<>();
        // The specs and detail rows are copied before resondialog builds buttons from mSpecs and
        // before any selection reads allAttrDetails.
        mSpecs.addAll(this.commoditydetailsinfo.getSpecall());
        allAttrDetails.addAll(this.commoditydetailsinfo.getAttrdetails());
        mSpecAdp = new SpecAdp(this.activity,mSpecs);
        mSpecAdp.notifyDataSetChanged();
        TextViewWriterUtil.writeValue(txtName, commoditydetailsinfo.getF_co_name());
        // Sales fall back to "0" when the value fails isValidString.
        if (ValidatorUtil.isValidString(commoditydetailsinfo.getF_co_sales())) {
            TextViewWriterUtil.writeValue(txtSales, commoditydetailsinfo.getF_co_sales() + "");
        } else {
            TextViewWriterUtil.writeValue(txtSales, "0");
        }
        // Both freight views show the unit name after a slash, e.g. "/box".
        TextViewWriterUtil.writeValue(mTvFreight,"/"+commoditydetailsinfo.getF_co_unit_name());
        TextViewWriterUtil.writeValue(mTvOldFreight,"/"+commoditydetailsinfo.getF_co_unit_name());
        // Shows the lowest to highest price of all rows, e.g. "8.0~20.0", or a single value when
        // there is one row.
        TextViewWriterUtil.writeValue(txtTitlePrice, sortPrice(commoditydetailsinfo.getAttrdetails()));
        TextViewWriterUtil.writeValue(tv_band, "品牌：");
        // The stock label is followed by the sum of every row's stock and the unit name; rows
        // holding 3 and 5 give 8.
        TextViewWriterUtil.writeValue(tv_inventory_status,"商品库存：" + AllRepertory(this.commoditydetailsinfo.getAttrdetails()) + commoditydetailsinfo.getF_co_unit_name());
        TextViewWriterUtil.writeValue(tv_commodity_code, "商品编码：");
        TextViewWriterUtil.writeValue(tv_minimum, "最少起订量：");
        // The alias label ends empty when the second name fails isValidString.
        TextViewWriterUtil.writeValue(tv_alias, "别名：" + (ValidatorUtil.isValidString(this.commoditydetailsinfo.getF_co_name_second())? this.commoditydetailsinfo.getF_co_name_second() : ""));
        TextViewWriterUtil.writeValue(txtView, "(" + commoditydetailsinfo.getReviewcount() + ")");
        // The dialog opens only while the commodity info list is valid; otherwise a toast says the
        // item is off the shelf and cannot be bought.
        rltTitleSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())){
                    if (dialog != null) {
                        dialog.show();
                    }
                }else{
                    Toast.makeText(activity,"此商品已下架，不可购买",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after textSpec is found and the spec lists are filled, because the button setup
        // writes to textSpec and reads mSpecs and the detail rows.
        resondialog();
        // The shop row is hidden when the commodity has no enterprise.
        if(enterpriseinfo==null){
            rltShop.setVisibility(View.GONE);
        }
        // Removes any existing children of the slider and of vb before the slider is started with
        // the new picture views.
        imgScroll.removeAllViews();
        vb.removeAllViews();
        // The slider is two thirds as tall as it is wide: a width of 1080 gives a height of 720.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int)(width / 1.5));
        imgScroll.setLayoutParams(params);
        // listViews is empty here when no commodity info entry is flagged.
        imgScroll.start(activity,listViews,vb);
        imgScroll.setCurrentItem(0);
        //查看所有评论
        btnAllReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("pkid",commoditydetailsinfo.getPkid());
                IntentUtil.toNewActivity(activity,ReviewActivity.class,bundle,false);
            }
        });
        // The review adapter is set only when the review list is valid; otherwise the list keeps
        // no adapter.
        if (ValidatorUtil.isValidList(commoditydetailsinfo.getReviewlist())) {
            listReview.setAdapter(new ReviewAdp(activity, commoditydetailsinfo.getReviewlist()));
        }
        // Commas are stripped before parsing, so "1,200.50" becomes 1200.5; a parse failure ends
        // the loop and keeps the values parsed before it.
        List<Double> rebateprice= new ArrayList<>();
            try {
                for (AttrDetail price : this.commoditydetailsinfo.getAttrdetails()) {
                    double sprice = Double.parseDouble(price.getF_rebate().replaceAll(",",""));
                    rebateprice.add(sprice);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ascending order puts the lowest rebate first for the check below.
            Collections.sort(rebateprice);//采用Collections的sort方法排序
        // Rebates of 0 and 15 give a lowest value of 0, so the row stays hidden even when mIsRole
        // is true.
        if (mIsRole && !rebateprice.isEmpty() && rebateprice.get(0) > 0) {
            txtOldPrice.setVisibility(View.VISIBLE);
            ll_old_price.setVisibility(View.VISIBLE);
            TextViewWriterUtil.writeValue(txtOldPrice, sortRebatePrice(commoditydetailsinfo.getAttrdetails()));
        } else {
            txtOldPrice.setVisibility(View.GONE);
            ll_old_price.setVisibility(View.GONE);
        }
    }
    /**
     * Builds one ImageView per picture of the flagged commodity info entry, or a single default
     * picture when that entry has no valid pictures; the constructor calls it before initView.
     */
    private void InitViewPager(){
        List<PictureInfo> piclist;
        CommodityInfoList commodityInfoList;
        // Each entry flagged with getIscipkidcheck() == 1 starts a new listViews, so the last
        // flagged entry supplies the pictures. If no entry is flagged, listViews stays empty.
        for(int i = 0; i <  commoditydetailsinfo.getCommodityinfolist().size(); i++){
            commodityInfoList = commoditydetailsinfo.getCommodityinfolist().get(i);
            if (commodityInfoList.getIscipkidcheck() == 1) {
                piclist = commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();
                listViews = new ArrayList<View>();
                // This view is used only in the branch with no valid pictures.
                ImageView img = new ImageView(activity);
                if (ValidatorUtil.isValidList(piclist)) {
                    for (PictureInfo picinfo : piclist) {
                        ImageView imgValue = new ImageView(activity);
                        Log.i("ding", "getF_cp_address");
                        // The address is prefixed with Const.URL_UPLOAD; an invalid address is
                        // passed to the loader as an empty string.
                        bitmapLoaderUtil.display(imgValue, ValidatorUtil.isValidString(picinfo.getF_cp_address()) ? Const.URL_UPLOAD + picinfo.getF_cp_address() : "");
                        imgValue.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        listViews.add(imgValue);
                    }
                } else {
                    // The default drawable is decoded into the bitmap field and shown as the only
                    // slide.
                    bitmap =BitmapFactory.decodeResource(activity.getResources(),R.drawable.photo_default);
                    img.setImageBitmap(bitmap);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    listViews.add(img);
                }
            }
        }
    }
    /**
     * 分销属性dialog
     */
    public void resondialog() {
        // Builds the spec dialog: it inflates its layout, creates the button rows, writes the
        // price, stock and unit, wires the quantity, close, buy-now and cart controls, loads the
        // thumbnail, and finally creates the Dialog that holds it all.
        TextViewWriterUtil.writeValue(txtTitlePrice, sortPrice(commoditydetailsinfo.getAttrdetails()));
        // Inflated without a parent; it becomes the dialog content at the end of this method.
        view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_spec, null);
        display = ((WindowManager) activity.getSystemService(activity.WINDOW_SERVICE)).getDefaultDisplay();
        // The minimum width is the display width, so the sheet spans the screen.
        view1.setMinimumWidth(display.getWidth());
        myViewGroup = (MyViewGroup) view1.findViewById(R.id.viewGroup);
        textName = (TextView) view1.findViewById(R.id.textName);
        btnShoppingCarts = (Button)view1.findViewById(R.id.btnShoppingCarts);
        btnBuyNows = (Button)view1.findViewById(R.id.btnBuyNows);
        image_spec = (ImageView) view1.findViewById(R.id.image_spec);
        txtNumber = (TextView) view1.findViewById(R.id.txtNumber);
        txtPrice = (TextView)view1.findViewById(R.id.txtPrice);
        tv_unit = (TextView)view1.findViewById(R.id.tv_unit);
        tv_old_unit = (TextView)view1.findViewById(R.id.tv_old_unit);
        txt_old_price = (TextView)view1.findViewById(R.id.txt_old_price);
        tv_num_unit = (TextView)view1.findViewById(R.id.tv_num_unit);
        mReduceButton = (Button) view1.findViewById(R.id.reduce);
        mIncreaseButton = (Button) view1.findViewById(R.id.increase);
        mCommidityCountEditText = (EditText) view1.findViewById(R.id.commodity_count);
        // Both buttons start disabled until a full selection exists; initSpecView may enable them
        // again for the single-value case, so this must come after the buttons are looked up and
        // before the loop.
        btnShoppingCarts.setEnabled(false);
        btnBuyNows.setEnabled(false);
        LinearLayout mSpecLinearLayout = (LinearLayout) view1.findViewById(R.id.spec_view);
        // One spec view per spec in mSpecs order, which fixes the order of the button positions.
        mSpecLinearLayout.removeAllViews();
        for (int s = 0; s < mSpecs.size(); s++) {
            mSpecLinearLayout.addView(initSpecView(mSpecs.get(s)));
        }
        // 商品只有一个规格且此规格的规格属性只有一个[即只有一种]，则默认选中此规格属性，以便加入购物车时取此规格数量
        if (commoditydetailsinfo.getAttrdetails().size() == 1 && commoditydetailsinfo.getSpecall().get(0).getValues().size() == 1) {
            // The button in this case is checked before its listener is attached, so active and
            // chosenValues are set here directly. The condition reads specall.get(0), so it relies
            // on at least one spec existing whenever there is exactly one detail row.
            active.clear();
            chosenValues.clear();
            this.active.addAll(this.commoditydetailsinfo.getAttrdetails());
            this.chosenValues.addAll(this.commoditydetailsinfo.getSpecall().get(0).getValues());
            // The total stock written just after this gives the same number here, since there is
            // only one row.
            TextViewWriterUtil.writeValue(txtNumber, active.get(0).getF_repertory() + "");
            txtNumber.setText(active.get(0).getF_repertory() + "");
        }
        // Until a selection narrows the rows, the dialog shows the full price range and total
        // stock.
        TextViewWriterUtil.writeValue(txtPrice, sortPrice(commoditydetailsinfo.getAttrdetails()));
        TextViewWriterUtil.writeValue(txtNumber, AllRepertory(commoditydetailsinfo.getAttrdetails()));
        TextViewWriterUtil.writeValue(tv_unit, "/"+commoditydetailsinfo.getF_co_unit_name());
        TextViewWriterUtil.writeValue(tv_old_unit, "/"+commoditydetailsinfo.getF_co_unit_name());
        TextViewWriterUtil.writeValue(tv_num_unit, commoditydetailsinfo.getF_co_unit_name());
        // The old price shows the rebate range of all rows, using the same comma stripping as the
        // page.
        TextViewWriterUtil.writeValue(txt_old_price, sortRebatePrice(commoditydetailsinfo.getAttrdetails()));
        txtSpec = (TextView)view1.findViewById(R.id.txtSpec);
        image_cancle = (ImageView) view1.findViewById(R.id.image_cancle);
        // Keeps the typed quantity at one or more and keeps the cursor at the end.
        mCommidityCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("Commiditybefore", "" + s);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "0" shows a toast and resets the text to "1"; setting the text runs the
                // watcher again with "1", which passes. Empty text is skipped so the field can be
                // cleared while typing.
                String num = s.toString();
                if (ValidatorUtil.isValidString(num)) {
                    Integer count1 = Integer.parseInt(num);
                    if (count1 < 1) {
                        ToastUtil.show(activity, "最少购买一件");
                        mCommidityCountEditText.setText("1");
                        //set up the cursor
                        mCommidityCountEditText.setSelection(mCommidityCountEditText.length());
                        return;
                    }
                    Log.d("Commidityon", "" + s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the reset to "1".
                mCommidityCountEditText.setSelection(mCommidityCountEditText.length());
                Log.d("Commidityafter", "" + s);
            }
        });
        //加号
        mIncreaseButton.setOnClickListener(view -> {
            // Empty text counts as 0, so plus gives "1"; "4" gives "5".
            Integer count = ValidatorUtil.isValidString(mCommidityCountEditText.getText().toString()) ? Integer.parseInt(mCommidityCountEditText.getText().toString()) : 0;
            mCommidityCountEditText.setText((count + 1)+ "");
        });
        //减号
        mReduceButton.setOnClickListener(view -> {
            // Empty or "1" keeps the value and shows the minimum-one toast; "3" gives "2".
            Integer count = ValidatorUtil.isValidString(mCommidityCountEditText.getText().toString()) ? Integer.parseInt(mCommidityCountEditText.getText().toString()) : 0;
            if (count <= 1) {
                ToastUtil.show(activity, "最少购买一件");
                return;
            }
            mCommidityCountEditText.setText((count - 1)+ "");
        });
        //关闭规格对话框
        image_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the dialog; the checked buttons, chosenValues and active stay as they
                // were.
                dialog.dismiss();
                String cpkid = commodityid;
            }
        });
        //目前只能加一个,立刻购买
        btnBuyNows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Checks login first; without a user, Utils.IsNoLogin handles it and the button is
               // enabled again.
               userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                if (userinfo == null) {
                    Utils.IsNoLogin(activity);
                    btnBuyNows.setEnabled(true);
                } else {
                    // Names of the chosen values in check order, passed as "specs".
                    ArrayList<String> spec = new ArrayList<String>();
                    for (SpecInfo.Value Value : chosenValues) {
                        spec.add((Value.getF_name()));
                    }
                    // An empty commodity info list means the item is off the shelf, so a toast is
                    // shown instead of buying.
                    if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                        Toast.makeText(activity, "此商品已下架，不可购买", Toast.LENGTH_SHORT).show();
                    } else {
                        // Buying needs exactly one matching row and one chosen value per spec;
                        // with two specs and only a colour chosen, the "choose a spec" toast
                        // shows.
                        if (ValidatorUtil.isValidList(active) && active.size() == 1 && chosenValues.size() == mSpecs.size()) {
                           // An empty count, or a stock below the entered count, is refused here.
                           if (!ValidatorUtil.isValidString(mCommidityCountEditText.getText().toString())) {
                                Toast.makeText(activity, "请输入购买数量", Toast.LENGTH_SHORT).show();
                           } else if (Integer.valueOf(active.get(0).getF_repertory()) < Integer.parseInt(mCommidityCountEditText.getText().toString())) {
                                Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                            } else {
                                // Login is read again just before building the order bundle.
                                userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                                if (userinfo == null) {
                                    Utils.IsNoLogin(activity);
                                    btnBuyNows.setEnabled(true);
                                } else {
                                    String commodityCount = mCommidityCountEditText.getText().toString();
                                    Bundle bundle = new Bundle();
                                    // The key "stock" carries the entered quantity, while
                                    // "repertory" carries the row's stock; "spec", "sprice" and
                                    // "money_id" come from the single active row.
                                    bundle.putSerializable(CommodityDetailsInfo.class.getSimpleName(), commoditydetailsinfo);
                                    bundle.putStringArrayList("specs",spec);
                                    bundle.putString("spec", active.get(0).getF_specification_id());
                                    bundle.putString("sprice", active.get(0).getF_co_money());
                                    bundle.putString("commodityId", commodityid);
                                    bundle.putInt("stock", Integer.parseInt(commodityCount));
                                    bundle.putString("money_id",active.get(0).getF_specification_money_id());
                                    bundle.putInt("repertory", active.get(0).getF_repertory());
                                    // The order screen opens first and the dialog is then
                                    // dismissed, with the selection kept.
                                    IntentUtil.toNewActivity(activity, OrderBuyNowActivity.class, bundle, false);
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
       //加入购物车
        btnShoppingCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The quantity is parsed up front; empty text becomes 0 and is then refused by the
                // count check below.
                userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                String commodityCount = mCommidityCountEditText.getText().toString();
                int count = ValidatorUtil.isValidString(commodityCount) ? Integer.parseInt(commodityCount) : 0;
                if (userinfo == null) {
                    Utils.IsNoLogin(activity);
                    btnBuyNows.setEnabled(true);
                } else {
                    if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                        Toast.makeText(activity, "此商品已下架，不可购买", Toast.LENGTH_SHORT).show();
                    } else {
                        // Same selection rule as buy-now: one matching row and a chosen value for
                        // every spec.
                        if (ValidatorUtil.isValidList(active) && active.size() == 1 && chosenValues.size() == mSpecs.size()) {
                            if (count < 1) {
                                Toast.makeText(activity, "请输入购买数量", Toast.LENGTH_SHORT).show();
                            } else if (Integer.valueOf(active.get(0).getF_repertory()) < count) {
                                Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                            } else {
                                // Disabled to block repeat taps while the request runs; cancel,
                                // success, failure, error and the missing-login path below each
                                // enable it again.
                                btnShoppingCarts.setEnabled(false);
                                userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                                if (userinfo == null) {
                                    Utils.IsNoLogin(activity);
                                    btnShoppingCarts.setEnabled(true);
                                    return;
                                }
                                // Closes any progress bar left from an earlier tap before showing
                                // a new one.
                                if (bar != null) {
                                    bar.close();
                                }
                                bar = new AlertWidget(activity);
                                bar.showBar();
                                // Cancelling the bar cancels the pending request and enables the
                                // cart button again.
                                bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        if (request != null) {
                                            request.cancel();
                                        }
                                        btnShoppingCarts.setEnabled(true);
                                    }
                                });
                                // The request sends the commodity pkid, the entered count, the
                                // active row's money id as "csmpkid", and the user's pkid as
                                // "loginGuid".
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("pkid", commodityid);
                                params.put("count", commodityCount);
                                params.put("csmpkid", active.get(0).getF_specification_money_id());
                                params.put("loginGuid", userinfo.getPkid());
                                // The returned request is stored so that the cancel listener can
                                // reach it.
                                request = HttpRequest.request(activity, Const.URL_ADDSHOPPINGCART, params, new HttpRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(String tag, String message) {
                                        // On success the bar closes, the server message is shown
                                        // if valid, checked buttons are toggled off, and
                                        // chosenValues is cleared for the next selection.
                                        bar.close();
                                        Log.i("ding", "1234");
                                        btnShoppingCarts.setEnabled(true);
                                        if (ValidatorUtil.isValidString(message)) {
                                            ToastUtil.show(activity, message);
                                        }
                                        dialog.dismiss();
                                        for (ToggleRadioButton rb : radioButtons) {
                                            if (rb.isChecked()) rb.toggle();
                                        }
                                        chosenValues.clear();
                                    }

                                    @Override
                                    public void onFailure(String tag, String message) {
                                        // Failure and error only close the bar and enable the
                                        // button; the dialog was already dismissed after sending.
                                        bar.close();
                                        btnShoppingCarts.setEnabled(true);
                                    }

                                    @Override
                                    public void onError(String tag, String errorMessage) {
                                        bar.close();
                                        btnShoppingCarts.setEnabled(true);
                                    }
                                });
                                // The dialog is dismissed right after the request is sent, without
                                // waiting for the response; the progress bar stays up.
                                dialog.dismiss();
                            }
                        } else {
                            Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
        // commodityid comes from the first commodity info list entry when that list is
        // non-empty. The listeners above read commodityid only when clicked, after this
        // assignment.
        if (ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
            commodityid = commoditydetailsinfo.getCommodityinfolist().get(0).getPkid();
        }
        // The thumbnail is a square a fifth of the screen wide: 1080 gives 216.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 5, width / 5);
        image_spec.setLayoutParams(params);
        // Loads the first picture of the first commodity info entry with a placeholder, or only
        // the default drawable when either list is invalid.
        if (ValidatorUtil.isValidList(this.commoditydetailsinfo.getCommodityinfolist()) && ValidatorUtil.isValidList(this.commoditydetailsinfo.getCommodityinfolist().get(0).getPiclist())) {
            PictureInfo piclist = this.commoditydetailsinfo.getCommodityinfolist().get(0).getPiclist().get(0);
            Glide.with(activity).load(Const.URL_UPLOAD + piclist.getF_cp_address())
                    .placeholder(R.drawable.photo_default)
                    .into(image_spec);
        } else {
            Glide.with(activity).load(R.drawable.photo_default).into(image_spec);
        }
        // The Dialog is created last, after every view and listener it holds is ready.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view1);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero offsets keeps the sheet against the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0; // 新位置Y坐标
        dialog.setCancelable(true);
        dialogWindow.setAttributes(lp);
    }


    @Override
    public View getRootView() {
        // Returns the page view given to the constructor.
        return view;
    }

    @Override
    public boolean isAtBottom() {
        // At the bottom when the visible bottom reaches the child's measured height: scrollY 1200
        // plus height 800 against a child of 2000 gives true.
        boolean isBottom = (mScrollView.getScrollY() + mScrollView.getHeight() >= mScrollView
                .getChildAt(0).getMeasuredHeight());
        return isBottom;
    }

    @Override
    public boolean isAtTop() {
        // Reports the top unconditionally, without reading the scroll position.
        return true;
    }

    /**
     * Parses each row's f_co_money and returns one value or "min~max": "12.5", "8" and "20" give
     * "8.0~20.0", while a single "12" gives "12.0". A parse failure keeps only the prices parsed
     * before it.
     */
    private String sortPrice(List<AttrDetail>attrDetailList){
        String zprice = null;
        List<Double> price=new ArrayList<>();
        try {
            for (AttrDetail attrDetail : attrDetailList) {
                double sprice = Double.parseDouble(attrDetail.getF_co_money());
                price.add(sprice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(price.size()==1){
            zprice=price.get(0)+"";
        }else {
            Collections.sort(price);//采用Collections的sort方法排序
            zprice=price.get(0).toString()
                    +"~"+price.get(price.size() - 1).toString();
        }
        return zprice;
    }
    /**
     * Same as sortPrice but over f_rebate with commas removed: "1,200" and "900" give
     * "900.0~1200.0".
     */
    private String sortRebatePrice(List<AttrDetail>attrDetailList){
        String zprice = null;
        List<Double> price=new ArrayList<>();
        try {
            for (AttrDetail attrDetail : attrDetailList) {
                double sprice = Double.parseDouble(attrDetail.getF_rebate().replaceAll(",",""));
                price.add(sprice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(price.size()==1){
            zprice=price.get(0)+"";
        }else {
            Collections.sort(price);//采用Collections的sort方法排序
            zprice=price.get(0).toString()
                    +"~"+price.get(price.size() - 1).toString();
        }
        return zprice;
    }
    /**
     * Sums every row's stock and returns it as text: 3, 5 and 0 give "8", and an empty list gives
     * "0".
     */
    private String AllRepertory(List<AttrDetail>attrDetailList){
        String allRepertory = null;

        List<Integer> price=new ArrayList<>();
        try {
            for (AttrDetail attrDetail : attrDetailList) {
                Integer sprice = attrDetail.getF_repertory();
                price.add(sprice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Integer arr = 0;
        for (Integer a : price) {
            arr +=a;
                }
        allRepertory=arr+"";
        return allRepertory;
    }

    /**
     * @param spec 某个specInfo，代表了该商品的此项规格
     * @return 该规格的视图
     */
    public View initSpecView(SpecInfo spec) {
        // Inflates one row for a spec and adds a ToggleRadioButton for each of its values, in
        // value order.
        View specView = LayoutInflater.from(activity).inflate(R.layout.spec_view, null);
        RadioGroup radioGroup = (RadioGroup) specView.findViewById(R.id.spec_values);

        // 规格名
        TextView tv = (TextView) specView.findViewById(R.id.spec_name);
        List<SpecInfo.Value> values = spec.getValues();
        for (int j = 0; j < values.size(); j++) {
            // The shared counter gives the button its position; the first spec with three values
            // takes positions 0 to 2, and the next spec starts at 3.
            ToggleRadioButton tb = new ToggleRadioButton(activity, position++);
            tb.setText(values.get(j).getF_name());
            tb.setPkid(values.get(j).getPkid());
            tb.setPpkid(spec.getPkid());
            // A drawable with a null bitmap replaces the radio mark, so only the selector
            // background shows the state.
            tb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            tb.setBackgroundResource(R.drawable.bg_btn_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are set in pixels, not dp.
            params.setMargins(15, 0, 15, 0);
            tb.setTextSize(14);
            tb.setPadding(20,0,20,0);
            radioGroup.addView(tb, j, params);
            // The map entry and the activeValue append use the same position, which keeps
            // activeValue.get(position) pointing at this value.
            buttonVlvalues.put(tb.getMposition(), values.get(j));
            radioButtons.add(tb);
            activeValue.add(values.get(j));
            // Cleared on every pass; nothing in this class adds to it.
            unActiveValue.clear();

            //只有一个规格的时候，该规格只有一个值，默认选中
            if (commoditydetailsinfo.getAttrdetails().size() == 1 && commoditydetailsinfo.getSpecall().get(0).getValues().size() == 1) {
                // Checked before any listener is attached, so this initial check changes neither
                // active nor chosenValues.
                tb.setChecked(true);
                btnShoppingCarts.setEnabled(true);
                btnBuyNows.setEnabled(true);
                TextViewWriterUtil.writeValue(txtNumber, commoditydetailsinfo.getAttrdetails().get(0).getF_repertory() + "");
                TextViewWriterUtil.writeValue(textSpec, "已选择：" + commoditydetailsinfo.getSpecall().get(0).getValues().get(0).getF_name());
                tb.setTextColor(Color.parseColor("#1c74ea"));
                // In the single-value case, checking restores the one row and one value and
                // enables purchase; unchecking clears both and disables purchase.
                tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        buttonView.setTextColor(Color.parseColor("#1c74ea"));
                        btnShoppingCarts.setEnabled(true);
                        btnBuyNows.setEnabled(true);
                        active.clear();
                        chosenValues.clear();
                        this.active.addAll(this.commoditydetailsinfo.getAttrdetails());
                        this.chosenValues.addAll(this.commoditydetailsinfo.getSpecall().get(0).getValues());
                        TextViewWriterUtil.writeValue(textSpec, "已选择：" + commoditydetailsinfo.getSpecall().get(0).getValues().get(0).getF_name());

                    } else {
                        buttonView.setTextColor(Color.BLACK);
                        btnShoppingCarts.setEnabled(false);
                        btnBuyNows.setEnabled(false);
                        active.clear();
                        chosenValues.clear();
                        TextViewWriterUtil.writeValue(textSpec, "请选择规格");
                    }
                });
            } else {
                // Every other case uses the shared listener, which recomputes active through
                // selectAttrDetail.
                addOnCheckedChangeListener(tb);
            }
        }
        // The row title is the spec's name.
        tv.setText(spec.getF_name());
        return specView;
    }

    /**
     * 为每个RadioButton"绑定"事件
     *
     * @param tb
     */
    public void addOnCheckedChangeListener(ToggleRadioButton tb) {
        // On each change, recolours the button, adds or removes its value in chosenValues by
        // position, and then recomputes the matching rows.
        tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                buttonView.setTextColor(Color.parseColor("#1c74ea"));
                // The button position is used as the index into activeValue, so the two must stay
                // aligned.
                chosenValues.add(activeValue.get(tb.getMposition()));
            } else {
                buttonView.setTextColor(Color.BLACK);
                chosenValues.remove(activeValue.get(tb.getMposition()));
            }
            // Runs after every check and every uncheck.
            selectAttrDetail();
        });
    }

    /**
     * 点击每一个规格属性时，根据chosenValues添加相应的可选的AttrDetail到active
     */
    public void selectAttrDetail() {
        // For each chosen value, collects the rows whose specification value id equals that
        // value's pkid, giving one list per chosen value.
        List<List<AttrDetail>> attrDetails = new ArrayList<List<AttrDetail>>();
        for (SpecInfo.Value value : chosenValues) {
            List<AttrDetail> attr = new ArrayList<AttrDetail>();
            for (int i = 0; i < allAttrDetails.size(); i++) {
                if (allAttrDetails.get(i).getF_specification_value_id().equals(value.getPkid())) {
                    attr.add(allAttrDetails.get(i));
                }
            }
            attrDetails.add(attr);
        }
        // With nothing chosen, active becomes a fresh copy of all rows.
        if (!ValidatorUtil.isValidList(chosenValues)) {
            this.active = new ArrayList<AttrDetail>(allAttrDetails);
        }
        // With a single spec, only the first chosen value's rows are used.
        if (mSpecs.size() == 1) {
            if (ValidatorUtil.isValidList(chosenValues)) {
                this.active = attrDetails.get(0);
            }
        } else if (mSpecs.size() > 1) {
            // With several specs, active starts as the first chosen value's rows and is then kept
            // only where a row shares a money id with each chosen value's rows. Example: rows
            // m1/red, m1/S, m2/red, m2/M; choosing red and S leaves only m1/red.
            if (ValidatorUtil.isValidList(chosenValues)) {
                this.active = attrDetails.get(0);
            }
            for (List<AttrDetail> attr : attrDetails) {
                List<AttrDetail> active1 = new ArrayList<AttrDetail>();
                for (AttrDetail att : attr) {
                    for (AttrDetail attrDetail : active) {
                        // The rows kept come from active, so the survivors are always the first
                        // chosen value's rows.
                        if (attrDetail.getF_specification_money_id().equals(att.getF_specification_money_id())) {
                            active1.add(attrDetail);
                        }
                    }
                }
                // active can be the same list object as attrDetails.get(0); it is cleared only
                // after the inner loops finish reading it.
                active.clear();
                active.addAll(active1);
            }
        }
        Log.d("activecount", active.size() + "");
        // No matching row: purchase is disabled, the full price and rebate ranges are shown, the
        // stock shows "0", and the user is asked to choose a spec.
        if (active.size() == 0 && chosenValues.size() <= mSpecs.size()) {
            btnShoppingCarts.setEnabled(false);
            btnBuyNows.setEnabled(false);
            TextViewWriterUtil.writeValue(txtTitlePrice, sortPrice(commoditydetailsinfo.getAttrdetails()));
            TextViewWriterUtil.writeValue(txtPrice, sortPrice(commoditydetailsinfo.getAttrdetails()));
            TextViewWriterUtil.writeValue(txt_old_price, sortRebatePrice(commoditydetailsinfo.getAttrdetails()));
            TextViewWriterUtil.writeValue(txtNumber, "0");
            TextViewWriterUtil.writeValue(textSpec, "请选择规格");
        } else if (active.size() == 1 && chosenValues.size() == mSpecs.size()) {
            // One row with every spec chosen: purchase is enabled and that row's price, stock and
            // rebate are shown, followed by the chosen names joined in check order.
            btnShoppingCarts.setEnabled(true);
            btnBuyNows.setEnabled(true);
            TextViewWriterUtil.writeValue(txtTitlePrice, active.get(0).getF_co_money());
            TextViewWriterUtil.writeValue(txtPrice, active.get(0).getF_co_money());
            TextViewWriterUtil.writeValue(txtNumber, active.get(0).getF_repertory() + "");
            TextViewWriterUtil.writeValue(txt_old_price, active.get(0).getF_rebate());
            StringBuilder sb = new StringBuilder();
            sb.append("已选择：");
            for (SpecInfo.Value value : chosenValues) {
                sb.append(value.getF_name());
            }
            TextViewWriterUtil.writeValue(textSpec, sb.toString());
        } else if (active.size() > 0) {
            // Several rows, or an incomplete selection: purchase stays disabled and the ranges and
            // stock total cover only the matching rows.
            btnShoppingCarts.setEnabled(false);
            btnBuyNows.setEnabled(false);
            TextViewWriterUtil.writeValue(txtTitlePrice, sortPrice(active));
            TextViewWriterUtil.writeValue(txtPrice, sortPrice(active));
            TextViewWriterUtil.writeValue(txtNumber, AllRepertory(active));
            TextViewWriterUtil.writeValue(txt_old_price, sortRebatePrice(active));
            TextViewWriterUtil.writeValue(textSpec, "请选择规格");
        }
    }

    /**
     * Adds up the stock of the given rows; a list rejected by isValidList gives "0", and 2 and 4
     * give "6".
     */
    public String getAllRepertory(List<AttrDetail> Details) {
        String string = "0";
        Integer repertory = 0;
        if (ValidatorUtil.isValidList(Details)) {
            for (AttrDetail ad : Details) {
                repertory = repertory + ad.getF_repertory();
            }
            string =  repertory.toString();
        }
        return string;

    }

    /**
     * Returns the live active list itself, or null when it is null or empty.
     */
    public List<AttrDetail> getActive() {
        List<AttrDetail> attrs = null;
        if ((active != null) && (active.size() != 0)) {
            attrs = active;
        }
        return attrs;
    }

    /**
     * Returns the live list, so callers see later selection changes.
     */
    public List<SpecInfo.Value> getChosenValues() {
        return chosenValues;
    }

    /**
     * Returns "1" before resondialog has found the field, and afterwards the raw text, which may
     * be empty.
     */
    public String getCommodityCount() {
        if (mCommidityCountEditText == null) {
            return "1";
        }
        return mCommidityCountEditText.getText().toString();
    }

    /**
     * Shows the dialog once it is built; unlike the title row, it does not check whether the item
     * is off the shelf.
     */
    public void showSpecDialog(){
        if (dialog != null) {
            dialog.show();
        }
    }
}
