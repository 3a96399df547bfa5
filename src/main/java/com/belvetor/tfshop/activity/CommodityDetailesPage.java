/*
 * Fills an already inflated commodity detail layout from a CommodityDetailsInfo. It shows the
 * title, price range, sales, shop card, picture banner and reviews, and builds a bottom-sheet
 * Dialog for picking specifications and a quantity. The constructor runs InitViewPager before
 * initView, and initView ends by calling resondialog, which creates the spec radio buttons and
 * then the product tags via init. Checking a spec button updates chosenValues and calls
 * selectAttrDetail, which narrows the shared active list of AttrDetail rows and enables or
 * disables the two purchase buttons. Those buttons then read active, chosenValues, commodityid and
 * the quantity field to open the order screen or post an add-to-cart request.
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
import com.belvetor.tfshop.model.MembershipGradeInfo;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wraps a view it is given rather than inflating its own page, and answers the ScrollLayoutWidget
 * listener queries about that view's scroll position.
 */
public class CommodityDetailesPage implements ScrollLayoutWidget.ScrollLayoutWidgetListener {

    private Activity activity;
    private View view = null;
    private ImageView btnAllReview;
    private ListViewInScroll listReview;
    private ImageView imgCommodityLogo;
    private TextView txtShopName,txtShopStar, txtCommodityNum, txtConcernNum;
    private ListView listView;
    private LinearLayout lltSearchMore;
    private int width;
    /**
     * Loads remote pictures into ImageViews for the shop logo and the banner pages; it is created
     * in the constructor before InitViewPager needs it.
     */
    private BitmapLoaderUtil bitmapLoaderUtil;
    private ImageView imgSerachView;
    /**
     * Holds the decoded default picture that InitViewPager shows when a flagged commodity entry
     * has no valid picture list.
     */
    private Bitmap bitmap;

    //当前选择的商品
    public static String cpkid;

    /**
     * Looked up from the root view in the constructor; isAtBottom compares its scroll offset with
     * the height of its first child.
     */
    private ScrollViewWidget mScrollView = null;

    private ArrayList<HashMap<String, Object>> mList;

    private LinearLayout rltTitleSpec,vb;
    private Display display;
    /**
     * Running counter shared by every spec group: initSpecView gives each new radio button the
     * next number, so numbers are unique across all specs and match the indexes of activeValue.
     */
    private int position = 0;
    /**
     * Banner pages; InitViewPager replaces this list and initView later hands it to
     * imgScroll.start, so the constructor must call InitViewPager first.
     */
    private List<View> listViews = new ArrayList<>();

    private TextView txtName, txtTitlePrice, txtOldPrice, txtSales, txtFreight, txtView,textName;
    private TextView textSpec,txtNumber,txtPrice;
    private TextView txtSpecifications;
    private TextView txtSpec;
    private ImgScroll imgScroll;
    private LinearLayout mSpecLinearLayout;//规格容器
    private Button btnBuyNows,btnShoppingCarts;

    private RelativeLayout rltShop;
    private ImageView imgFloorShop;
    /**
     * Order matters here: the details object is stored before InitViewPager reads it, and the
     * width is measured before initView sizes the logo, banner and spec image.
     */
    public CommodityDetailesPage(Activity activity, CommodityDetailsInfo commoditydetailsinfo, View view) {
        super();
        this.view = view;
        this.activity = activity;
        this.commoditydetailsinfo = commoditydetailsinfo;
        // Read once here; initView uses it to decide whether the wholesale price line is shown.
        mIsRole = commoditydetailsinfo.isIsrole();
        mScrollView = (ScrollViewWidget) this.view.findViewById(R.id.ScrollViewWidget);
        bitmapLoaderUtil=new BitmapLoaderUtil(activity);
        width= DensityUtil.getWidth(activity);
        InitViewPager();//初始化商品详细中的信息
        initView();
    }
    //商品信息填充
    private void  initView(){
        // Final because the shop card click listener captures it; when null, the whole shop card
        // is hidden and no listener is set.
        final EnterpriseInfo enterpriseinfo=commoditydetailsinfo.getEnterprise();
        //        标题
        txtName = view.findViewById(R.id.txtName);
        imgScroll=view.findViewById(R.id.imgScroll);
        vb=view.findViewById(R.id.vb);
        rltShop = view.findViewById(R.id.rltShop);

        txtTitlePrice = view.findViewById(R.id.txtTitlePrice);
        txtOldPrice =view.findViewById(R.id.txtOldPrice);
        txtSales =view.findViewById(R.id.txtSales);
        txtFreight =view.findViewById(R.id.txtFreight);
        txtView =view.findViewById(R.id.txtView);
        listReview = view.findViewById(R.id.listReview);
        imgFloorShop = view.findViewById(R.id.imgFloorShop);
        btnAllReview =view.findViewById(R.id.imgSerachView);
        //商家
        imgCommodityLogo = view.findViewById(R.id.imgCommodityLogo);
        txtShopName =view.findViewById(R.id.txtShopName);
        txtCommodityNum =view.findViewById(R.id.txtCommodityNum);
        txtShopStar =view.findViewById(R.id.txtShopStar);
        txtConcernNum = view.findViewById(R.id.txtConcernNum);
        lltSearchMore =view.findViewById(R.id.lltSearchMore);
        rltTitleSpec =view.findViewById(R.id.rltTitleSpec);
        textSpec =view.findViewById(R.id.textSpec);
        mCommoditySpec=view.findViewById(R.id.commodity_spec);
        mSpecLinearLayout=view.findViewById(R.id.spec_view);
        //规格的初始化
        mSpecs=new ArrayList<>();
        // These collections must exist before resondialog runs later in this method, because
        // initSpecView fills buttonVlvalues, radioButtons and activeValue while it builds the
        // dialog.
        buttonVlvalues=new HashMap<>();
        radioButtons=new ArrayList<>();
        activeValue=new ArrayList<>();

        unActiveValue=new ArrayList<>();
        allAttrDetails=new ArrayList<>();
        active=new ArrayList<>();
        unActive=new ArrayList<>();
        params=new ArrayList<>();
        // allAttrDetails keeps a full copy of the priced rows, so selectAttrDetail can reset
        // active to every row when nothing is chosen.
        mSpecs.addAll(commoditydetailsinfo.getSpecall());
        allAttrDetails.addAll(commoditydetailsinfo.getAttrdetails());
        mSpecAdp=new SpecAdp(activity,mSpecs);
        mSpecAdp.notifyDataSetChanged();

        TextViewWriterUtil.writeValue(txtName,commoditydetailsinfo.getF_co_name());
        // Shows "0" whenever the sales string does not pass ValidatorUtil's string check.
        if (ValidatorUtil.isValidString(commoditydetailsinfo.getF_co_sales())){
            TextViewWriterUtil.writeValue(txtSales,commoditydetailsinfo.getF_co_sales()+"");
        }else {
            TextViewWriterUtil.writeValue(txtSales,"0");
        }

        TextViewWriterUtil.writeValue(txtFreight,commoditydetailsinfo.getF_co_unit_name());
        // sortPrice turns the rows' f_co_money values into a range. For example, "30" and "12"
        // become "￥12.0 ~ 30.0", and a single row shows just its own value.
        TextViewWriterUtil.writeValue(txtTitlePrice,"￥"+sortPrice(commoditydetailsinfo.getAttrdetails()));
        TextViewWriterUtil.writeValue(txtView,"("+commoditydetailsinfo.getReviewcount()+")");

        // Opens the spec sheet only while the commodity list is non-empty; otherwise it shows the
        // off-shelf toast. The null check covers a tap before resondialog has created the dialog.
        rltTitleSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())){
                    Toast.makeText(activity,"此商品已下架，不可购买",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dialog != null) {
                    dialog.show();
                }
            }
        });

        // 初始化对话框
        resondialog();
        // The shop card is shown only when enterprise data exists, and every shop field below
        // assumes it is non-null.
        if (enterpriseinfo==null){
            rltShop.setVisibility(View.GONE);
        } else {
            rltShop.setVisibility(View.VISIBLE);

            // Square logo one fifth of the screen width; on a 1080 px wide screen it is 216 by
            // 216.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width/5,width/5);
            imgFloorShop.setLayoutParams(params);
            // An invalid logo path sends an empty string to the loader instead of a URL.
            bitmapLoaderUtil.display(imgFloorShop,ValidatorUtil.isValidString(enterpriseinfo.getF_mi_img())?Const.URL_UPLOAD + enterpriseinfo.getF_mi_img():"");//商店logo

            TextViewWriterUtil.writeValue(txtShopName,enterpriseinfo.getF_mi_name());//商店名称

            // The grade line is written only when both the grade object and its grade value are
            // present; otherwise txtShopStar keeps whatever the layout holds.
            if (enterpriseinfo.getMember_ship_grade()!=null){
                MembershipGradeInfo bodyBean=enterpriseinfo.getMember_ship_grade();
                if (bodyBean.getF_mg_grade()!=null){
                    TextViewWriterUtil.writeValue(txtShopStar,"店铺等级："+bodyBean.getF_mg_grade()+"级");
                }
            }

            TextViewWriterUtil.writeValue(txtConcernNum,enterpriseinfo.getConcernnum()+"");
            TextViewWriterUtil.writeValue(txtCommodityNum,enterpriseinfo.getCommdoditynum()+"");
            //进入商品所属店或厂家的页面
            rltShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("ding","123455wenwenwnenwnewn");
                    // Type 2 opens the enterprise page and type 3 opens the shop page, each with
                    // the enterprise pkid. Any other type makes the tap do nothing.
                    if (enterpriseinfo.getF_mi_type()==2){
                        Bundle bundle=new Bundle();
                        bundle.putString("pkid",enterpriseinfo.getPkid());
                        IntentUtil.toNewActivity(activity, EnterpriseDetailesActivity.class,bundle,false);
                    }else if(enterpriseinfo.getF_mi_type()==3){
                        Log.i("ding","wenwenwnenwnewn");
                        Bundle bundle=new Bundle();
                        bundle.putString("pkid",enterpriseinfo.getPkid());
                        IntentUtil.toNewActivity(activity, ShopActivity.class,bundle,false);
                    }

                }
            });
        }
        // Old pages and the vb children are removed before the banner restarts. The banner height
        // is width divided by 1.2, so a 1080 px screen gives 900 px.
        imgScroll.removeAllViews();
        vb.removeAllViews();
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width, (int) (width/1.2));
        imgScroll.setLayoutParams(params);
        imgScroll.start(activity,listViews,vb);
        imgScroll.setCurrentItem(0);
        btnAllReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("pkid",commoditydetailsinfo.getPkid());
                IntentUtil.toNewActivity(activity, ReviewActivity.class,bundle,false);
            }
        });
        // The review list gets an adapter only when there are reviews; otherwise it is left
        // without one.
        if (ValidatorUtil.isValidList(commoditydetailsinfo.getReviewlist())){
            listReview.setAdapter(new ReviewAdp(activity,commoditydetailsinfo.getReviewlist()));
        }
        // Builds the lowest wholesale value by parsing each f_rebate with commas removed, so
        // "1,200.50" becomes 1200.5. A parse failure stops the loop and keeps the values read so
        // far.
        List<Double> sortPrice = new ArrayList<>();//排序TextList
        try {
            for (AttrDetail att :commoditydetailsinfo.getAttrdetails()){
                double price=Double.parseDouble(att.getF_rebate().replaceAll(",",""));
                sortPrice.add(price);//生成文字价格表
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Collections.sort(sortPrice);//排序


        // The wholesale line needs the role flag and at least one parsed rebate, and the smallest
        // rebate (index 0 after sorting) must be above zero.
        if (mIsRole && !sortPrice.isEmpty() && sortPrice.get(0).doubleValue() > 0) {
            txtOldPrice.setVisibility(View.VISIBLE);
            TextViewWriterUtil.writeValue(txtOldPrice,"批发价：" + sortRebatePrice(commoditydetailsinfo.getAttrdetails()));
        } else {
            txtOldPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the banner pages from the commodity entry flagged with iscipkidcheck 1. listViews is
     * recreated for each flagged entry, so with several flagged the last one wins; with none,
     * listViews stays empty. Each picture URL is Const.URL_UPLOAD plus the stored address, and an
     * empty address sends an empty string to the loader.
     */
    private void InitViewPager(){//对上方的滚动图进行处理
        for (int i=0;i<commoditydetailsinfo.getCommodityinfolist().size();i++){
            if (commoditydetailsinfo.getCommodityinfolist().get(i).getIscipkidcheck()==1){
                List<PictureInfo> piclist=commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();
                listViews=new ArrayList<>();
                // A fallback page is created for each flagged entry but added only when that entry
                // has no valid picture list.
                ImageView view=new ImageView(activity);
                //图片处理

                if (ValidatorUtil.isValidList(piclist)) {
                    for (PictureInfo pci : piclist) {
                        ImageView view2=new ImageView(activity);
                        Log.i("ding","getF_cp_address");

                        bitmapLoaderUtil.display(view2,ValidatorUtil.isValidString(pci.getF_cp_address()) ? Const.URL_UPLOAD + pci.getF_cp_address() : "");
                        view2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        listViews.add(view2);
                    }
                } else {
                    bitmap=BitmapFactory.decodeResource(activity.getResources(),R.drawable.photo_default);
                    view.setImageBitmap(bitmap);

                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    listViews.add(view);
                }

            }
        }
    }

    //初始化dialog对话框中的各种
    public void resondialog(){

        // Writes the full price range again, so any later call to this public method resets a
        // price that selectAttrDetail showed for a narrowed choice.
        TextViewWriterUtil.writeValue(txtTitlePrice,"￥"+sortPrice(commoditydetailsinfo.getAttrdetails()));//主界面的文字价格处理
        // Inflated without a parent; the Dialog built at the end of this method takes it as its
        // content.
        view1 = LayoutInflater.from(activity).inflate(R.layout.view_spec, null);//弹出对话框界面的初始化处理
        WindowManager windowManager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Minimum width equals the display width, so the sheet spans the screen.
        view1.setMinimumWidth(display.getWidth());
        myViewGroup = (MyViewGroup) view1.findViewById(R.id.viewGroup);
        textName=(TextView)view1.findViewById(R.id.textName);
        btnShoppingCarts=(Button)view1.findViewById(R.id.btnShoppingCarts);
        btnBuyNows=(Button)view1.findViewById(R.id.btnBuyNows);
        image_spec=(ImageView) view1.findViewById(R.id.image_spec);
        txtNumber=(TextView)view1.findViewById(R.id.txtNumber);
        txtPrice=(TextView)view1.findViewById(R.id.txtPrice);
        mReduceButton=(Button)view1.findViewById(R.id.reduce);
        mIncreaseButton = (Button) view1.findViewById(R.id.increase);
        mCommidityCountEditText = (EditText) view1.findViewById(R.id.commodity_count);
        // Both purchase buttons start disabled; only the single-SKU setup in initSpecView or a
        // complete match in selectAttrDetail enables them.
        btnShoppingCarts.setEnabled(false);
        btnBuyNows.setEnabled(false);

        //获取动态规格容器
        LinearLayout specLayout=(LinearLayout) view1.findViewById(R.id.spec_view);
        // The container is cleared and then filled with one group per spec in mSpecs order. That
        // order fixes the position numbers that addOnCheckedChangeListener uses to index
        // activeValue.
        specLayout.removeAllViews();
        //规格视图
        for (int i=0;i<mSpecs.size();i++){
            specLayout.addView(initSpecView(mSpecs.get(i)));
        }
        // Single-SKU case: with exactly one priced row and one value in the first spec, active and
        // chosenValues are filled in advance, so the purchase checks can pass without any tap.
        if (commoditydetailsinfo.getAttrdetails().size()==1
                &&commoditydetailsinfo.getSpecall().get(0).getValues().size()==1){
            active.clear();
            chosenValues.clear();
            active.addAll(commoditydetailsinfo.getAttrdetails());
            chosenValues.add(commoditydetailsinfo.getSpecall().get(0).getValues().get(0));
            TextViewWriterUtil.writeValue(txtNumber,"库存"+active.get(0).getF_repertory()+"件");
            txtNumber.setText("库存"+active.get(0).getF_repertory()+"件");
        }
        TextViewWriterUtil.writeValue(txtPrice,"￥"+sortPrice(commoditydetailsinfo.getAttrdetails()));//弹框中的文字服务价格排序
        // Stock shown is the sum over all rows; stocks 5, 0 and 12 give "库存17件". This also
        // overwrites the single-SKU text written just above.
        TextViewWriterUtil.writeValue(txtNumber,"库存"+AllRepertory(commoditydetailsinfo.getAttrdetails())+"件");
        txtSpec=view1.findViewById(R.id.txtSpec);
        image_cancle =  view1.findViewById(R.id.image_cancle);

        // 设置按钮监听
        mCommidityCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("Commiditybefore",s+"");
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String tag = s.toString();
                if(ValidatorUtil.isValidString(tag)){
                    Integer tag1 = Integer.valueOf(Integer.parseInt(tag));
                    if(tag1.intValue() < 1){
                        ToastUtil.show(activity,"最少购买一件");
                        mCommidityCountEditText.setText("1");
                        mCommidityCountEditText.setSelection(mCommidityCountEditText.length());
                    }else{
                        Log.d("Commidityon",s+"");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including the programmatic
                // setText calls from the buttons.
                mCommidityCountEditText.setSelection(mCommidityCountEditText.length());
                Log.d("Commidityafter",s+"");
            }
        });


        // An empty field counts as 0, so the first tap on an empty field gives "1".
        mIncreaseButton.setOnClickListener(view1 -> {
            Integer tag = ValidatorUtil.isValidString(mCommidityCountEditText.getText().toString()) ? Integer.parseInt(mCommidityCountEditText.getText().toString()) : 0;
            mCommidityCountEditText.setText((tag + 1) + "");
        });

        // Will not go below 1. An empty field also counts as 0 and only shows the toast.
        mReduceButton.setOnClickListener(view1 -> {
            Integer tag = ValidatorUtil.isValidString(mCommidityCountEditText.getText().toString()) ? Integer.parseInt(mCommidityCountEditText.getText().toString()) : 0;
            if(tag <= 1){
                ToastUtil.show(activity,"最少购买一件");
                return;
            }
            mCommidityCountEditText.setText((tag - 1) + "");
        });
        // dialog is assigned at the end of resondialog, before the sheet can be shown, so it is
        // set by the time this listener can fire.
        image_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String commodityid=CommodityDetailesPage.this.commodityid;
            }
        });


        // Checks run in this order: login, listing present, spec selection complete, stock above
        // zero, quantity entered. Only when all pass is the order screen opened and the sheet
        // closed.
        btnBuyNows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                if (userinfo == null) {
                    Utils.IsNoLogin(activity);
                    btnBuyNows.setEnabled(true);
                    return;
                }else
                {
                    // Spec names are collected in the order the values were checked, not in mSpecs
                    // order.
                    ArrayList<String> spec = new ArrayList<>();
                    for (SpecInfo.Value value : chosenValues) {
                        spec.add(value.getF_name());
                    }
                    if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                        Toast.makeText(activity, "此商品已下架，不可购买", Toast.LENGTH_SHORT).show();
                    } else {
                        // Requires exactly one matching row and as many chosen values as there are
                        // specs; any partial choice leads to the choose-spec toast.
                        if (!ValidatorUtil.isValidList(active) || active.size() != 1 || chosenValues.size() != mSpecs.size()) {
                            Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            Integer stock=Integer.valueOf(active.get(0).getF_repertory());
                            // A stock of 0 or less is refused.
                            if (stock.intValue()<=0){
                                Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                                return;
                            } else{
                                // Login is read again just before building the bundle, in case it
                                // changed since the first check.
                                userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                                if (userinfo == null) {
                                    Utils.IsNoLogin(activity);
                                    btnBuyNows.setEnabled(true);
                                    return;
                                }


                                String count=mCommidityCountEditText.getText().toString(); //当前所选的数量
                                if (!ValidatorUtil.isValidString(count)) {
                                    ToastUtil.show(activity,"最少购买一件");
                                    return;
                                }
                                int Count=Integer.parseInt(count);
                                Bundle bundle1 = new Bundle();
                                // "stock" carries the quantity the user typed, while "repertory"
                                // carries the chosen row's stock. commodityId is the pkid of the
                                // product tag last selected in init or LableClickListener.
                                bundle1.putSerializable(CommodityDetailsInfo.class.getSimpleName(),commoditydetailsinfo);
                                bundle1.putStringArrayList("specs", spec);
                                bundle1.putString("spec", active.get(0).getF_specification_id());
                                bundle1.putString("sprice", active.get(0).getF_co_money());
                                bundle1.putString("commodityId",commodityid);
                                bundle1.putInt("stock",Count);//这里的到商家当前所选择的商品数量
                                bundle1.putString("money_id", active.get(0).getF_specification_money_id());
                                bundle1.putInt("repertory", active.get(0).getF_repertory().intValue());
                                IntentUtil.toNewActivity(activity, OrderBuyNowActivity.class, bundle1, false);
                                dialog.dismiss();
                                return;
                            }
                        }
                    }
                }
            }
        });
        // Same gates as buy now, but the quantity is checked before login, and success sends a
        // network request instead of opening a screen.
        btnShoppingCarts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                String count=mCommidityCountEditText.getText().toString();
                if (!ValidatorUtil.isValidString(count)) {
                    ToastUtil.show(activity,"最少购买一件");
                    return;
                }
                int Count=Integer.parseInt(count);
                if (userinfo == null) {
                    Utils.IsNoLogin(activity);
                    btnBuyNows.setEnabled(true);
                    return;
                }
                if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                    Toast.makeText(activity, "此商品已下架，不可购买", Toast.LENGTH_SHORT).show();
                } else {
                    if (!ValidatorUtil.isValidList(active) || active.size() != 1 || chosenValues.size() != mSpecs.size()) {
                        Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Integer stock=Integer.valueOf(active.get(0).getF_repertory());
                        if (stock.intValue()<=0){
                            Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                            return;
                        }else{
                            // The button stays disabled while the request runs. The cancel,
                            // success, failure and error paths each re-enable it.
                            btnShoppingCarts.setEnabled(false);
                            userinfo = ((MyApp) activity.getApplication()).getUserInfo();
                            if (userinfo == null) {
                                Utils.IsNoLogin(activity);
                                btnShoppingCarts.setEnabled(true);
                                return;
                            }
                            // Closes any progress bar left from an earlier tap before showing a
                            // new one.
                            if (null != bar) {
                                bar.close();
                            }
                            bar = new AlertWidget(activity);
                            bar.showBar();
                            // Cancelling the progress bar cancels the pending request held in the
                            // request field.
                            bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (null != request) {
                                        request.cancel();
                                    }
                                    btnShoppingCarts.setEnabled(true);
                                }
                            });
                            // The request sends the commodity pkid, the typed count, the chosen
                            // row's money id as csmpkid, and the user pkid as loginGuid.
                            Map<String, String> map = new HashMap<>();
                            map.put("pkid", commodityid);
                            map.put("count", count);
                            map.put("csmpkid", active.get(0).getF_specification_money_id());
                            map.put("loginGuid", userinfo.getPkid());
                            request=HttpRequest.request(activity, Const.URL_ADDSHOPPINGCART, map, new HttpRequest.RequestListener() {
                                @Override
                                public void onSuccess(String volleyError, String message) {
                                    bar.close();
                                    Log.i("ding","1234");
                                    btnShoppingCarts.setEnabled(true);
                                    if (ValidatorUtil.isValidString(message)) {
                                        ToastUtil.show(activity, message);
                                    }
                                    dialog.dismiss();
                                    // Chosen values and checked buttons are cleared only after a successful add.
                                    for (ToggleRadioButton button : radioButtons) {
                                        if (button.isChecked()) button.toggle();
                                    }
                                    chosenValues.clear();
                                }

                                @Override
                                public void onFailure(String volleyError, String message) {
                                    bar.close();
                                    btnShoppingCarts.setEnabled(true);
                                }

                                @Override
                                public void onError(String volleyError, String message) {
                                    bar.close();
                                    btnShoppingCarts.setEnabled(true);
                                }
                            });
                            // The sheet closes as soon as the request is sent, without waiting for
                            // its result.
                            dialog.dismiss();
                        }

                    }
                }

            }
        });
        // Builds the product tags after txtSpec and txtNumber are found above, because init writes
        // to both.
        init();

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/5,width/5);
        image_spec.setLayoutParams(params);
        // The sheet's image uses the first picture of the first commodity entry, with the default
        // picture as placeholder or as the only image when there are none.
        if (ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())
                && ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist().get(0).getPiclist())){
            PictureInfo pi=commoditydetailsinfo.getCommodityinfolist().get(0).getPiclist().get(0);
            Glide.with(activity).load(Const.URL_UPLOAD + pi.getF_cp_address()).placeholder(R.drawable.photo_default).into(image_spec);
        } else {
            Glide.with(activity).load(R.drawable.photo_default).into(image_spec);
        }


        // Bottom-anchored sheet with zero offsets; it is cancelable, so back or an outside tap (as
        // the style allows) dismisses it.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view1);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        dialog.setCancelable(true);
        window.setAttributes(wl);
    }


    /**
     * Null until resondialog finishes; showSpecDialog and the spec row listener check for that.
     */
    private Dialog dialog;

    private View view1;
    private ImageView image_cancle;
    private ImageView image_spec;
    private Button mIncreaseButton;
    private Button mReduceButton;
    private EditText mCommidityCountEditText;
    private MyViewGroup myViewGroup;

    /**
     * Maps each radio button's position number to the spec value it shows.
     */
    private Map<Integer, SpecInfo.Value> buttonVlvalues;
    private List<AttrDetail> attrDetails;
    private RecyclerView mCommoditySpec;
    private List<SpecInfo> mSpecs;
    /**
     * Values currently checked, in check order. Buy now sends their names, and selectAttrDetail
     * starts from the rows of the first one.
     */
    private List<SpecInfo.Value> chosenValues = new ArrayList<>();
    private boolean mIsRole = false;
    private SpecAdp mSpecAdp;
    private List<ToggleRadioButton> radioButtons;

    /**
     * Every spec value in button creation order, so a button's position number is its index here.
     */
    private List<SpecInfo.Value> activeValue;

    private List<SpecInfo.Value> unActiveValue;
    /**
     * Priced rows that match the current choice. Purchase needs exactly one row, and getActive
     * reports an empty list as null.
     */
    private List<AttrDetail> active;
    private List<AttrDetail> unActive;
    private List<String> params;
    private CommodityDetailsInfo commoditydetailsinfo;

    private Request request;
    private AlertWidget bar;
    /**
     * pkid of the selected product tag; sent as the commodity pkid in both purchase paths.
     */
    private String commodityid;
    private String txtSprices;
    private String number;
    /**
     * Read again from MyApp on each purchase tap, never cached across taps.
     */
    private UserInfo userinfo;
    private List<AttrDetail> allAttrDetails;

    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public boolean isAtTop() {
        return true;
    }

    @Override
    public boolean isAtBottom() {
        // True once the visible bottom reaches the content height; scrollY 1200 plus height 800
        // against content height 2000 gives true.
        return mScrollView.getScrollY() + mScrollView.getHeight() >= mScrollView.getChildAt(0).getMeasuredHeight();
    }

    //初始化弹框中的规格数据
    public void init(){
        // Builds the tags only while the group is empty, so repeated calls do not add duplicates.
        if (myViewGroup.getChildCount()==0){
            // One tag per commodity entry, so a tag's array index is also its index in
            // commodityinfolist.
            TextView[] tags_product=new TextView[commoditydetailsinfo.getCommodityinfolist().size()];
            for (int i=0;i<commoditydetailsinfo.getCommodityinfolist().size();i++){
                TextView tv=new TextView(activity);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(25,15,25,15);
                tags_product[i]=tv;
                tags_product[i].setText(commoditydetailsinfo.getCommodityinfolist().get(i).getF_product_features());
                tags_product[i].setTag(i);
                // selectedIndex starts at 20, so on the first build this branch matches only an
                // entry at index 20; later builds use the index last clicked.
                if (selectedIndex == i) {
                    Log.i("ding", selectedIndex + "");
                    tags_product[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    tags_product[i].setTextColor(Color.parseColor("#FFFFFF"));
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock())) {
                        txtNumber.setText("库存" + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock() + "件");//已选择产品的库存
                    }else{
                        txtNumber.setText("库存0件");//已选择产品的库存
                    }
                    number=commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock();
                    txtSprices=commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money();//这里的到商家当前所选择的商品价格
                    selectedSpecText = "已选" + tags_product[i].getText();
                    txtSpec.setText(selectedSpecText);
                    //修改显示的当前所选规格；
                    commodityid=commoditydetailsinfo.getCommodityinfolist().get(i).getPkid();
                    if (ValidatorUtil.isValidString(tags_product[i].getText().toString())) {
                        textSpec.setText(tags_product[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                    // Clears the entry's flag after reading it, so a later build highlights this
                    // tag through selectedIndex rather than the flag.
                    commoditydetailsinfo.getCommodityinfolist().get(i).setIscipkidcheck(0);
                } else if (commoditydetailsinfo.getCommodityinfolist().get(i).getIscipkidcheck() == 1) {
                    Log.i("ding", selectedIndex + "");
                    tags_product[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    tags_product[i].setTextColor(Color.parseColor("#FFFFFF"));
                    // Writes stock text only when the stock string is invalid; a valid value
                    // leaves the text written earlier in resondialog.
                    if (!ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock())) {
                        txtNumber.setText("库存0件");
                    }
                    number=commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock();
                    txtSprices=commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money();
                    commoditydetailsinfo.getCommodityinfolist().get(i).setIscipkidcheck(0);
                    //修改显示的当前所选规格；
                    selectedSpecText = "已选" + tags_product[i].getText();
                    txtSpec.setText(selectedSpecText);
                    commodityid=commoditydetailsinfo.getCommodityinfolist().get(i).getPkid();
                    cpkid=commodityid;
                    if (ValidatorUtil.isValidString(tags_product[i].getText().toString())) {
                        textSpec.setText(tags_product[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }

                } else {
                    tags_product[i].setBackgroundColor(Color.parseColor("#f2f2f2"));
                    tags_product[i].setTextColor(Color.parseColor("#000000"));
                }
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/5,width/5);
                image_spec.setLayoutParams(params);
                List<PictureInfo> piclist=commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();

                List<ImageView> image=new ArrayList<>();
                if (ValidatorUtil.isValidList(piclist)){
                    for (int a=0;a<piclist.size();a++){

                    }

                }else {
                    // Entries without pictures set the default picture as the sheet image
                    // background.
                    image_spec.setBackgroundResource(R.drawable.photo_default);
                }
                myViewGroup.addView(tags_product[i]);
            }
            // Runs after the array is full, because each tag's tag is replaced by the whole array,
            // which LableClickListener reads to reach its siblings.
            for (int i = 0; i < tags_product.length; i++) {
            //为每个标签设置monClickListener
                tags_product[i].setTag(tags_product);
                tags_product[i].setOnClickListener(new LableClickListener());
            }
        }
    }

//    存储有关商品的规格以文字形式进行展示的变量；
    private String selectedSpecText = "";
    /**
     * Index of the tag last clicked; the starting value 20 is read by init as described there.
     */
    private int selectedIndex = 20;
    /*
     * 标签选择监听器
     */
    private HashMap<String, String> selectProMap = new HashMap<String, String>();
    /**
     * Finds the clicked tag among its siblings by equals and treats that index as the commodity
     * list index. It highlights the tag, greys the others, and updates stock, price, current
     * product id and the spec text on the main page.
     */
    class LableClickListener implements View.OnClickListener{
        private String type;// 标识组属性的键值
        @Override
        public void onClick(View v) {
            TextView[] tags = (TextView[]) v.getTag();
            final TextView tmp = (TextView) v;
            for (int i = 0; i < tags.length; i++) {
                if (tmp.equals(tags[i])) {
                    tags[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    tags[i].setTextColor(Color.parseColor("#FFFFFF"));
                    selectProMap.put(type, tags[i].getText().toString());
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock())){
                        txtNumber.setText("库存"+commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock()+"件");
                    } else {
                        txtNumber.setText("库存0件");
                    }
                    number=commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock();
                    txtPrice.setText("￥"+commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width/5,width/5);
                    image_spec.setLayoutParams(params);
                    List<PictureInfo> piclist = commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();

                    List<ImageView> image=new ArrayList<>();
                    if (ValidatorUtil.isValidList(piclist)){
                        for (int j=0;j<piclist.size();j++){

                        }

                    }else {
                        image_spec.setBackgroundResource(R.drawable.photo_default);
                    }
                    txtSprices=commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money();
                    //修改显示的当前所选规格；
                    selectedIndex = i;
                    Log.i("ding", selectedIndex + "");
                    selectedSpecText = "已选" + tags[i].getText();
                    txtSpec.setText("已选" + tags[i].getText());
                    commodityid=commoditydetailsinfo.getCommodityinfolist().get(i).getPkid();
                    if (ValidatorUtil.isValidString(tags[i].getText().toString())) {
                        textSpec.setText(tags[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                    String commodityid=CommodityDetailesPage.this.commodityid;
                } else {
                    tags[i].setBackgroundColor(Color.parseColor("#f2f2f2"));
                    tags[i].setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }



    /**
     * Parses each f_co_money without removing commas; a parse failure stops the loop and keeps the
     * earlier values. No values give "", one gives it alone, and several give the minimum and
     * maximum, so "30", "12.5" and "18" become "12.5 ~ 30.0".
     */
    private String  sortPrice(List<AttrDetail> attrDetails){
        List<Double> sortPrice = new ArrayList<>();//排序TextList
        try {
            for (AttrDetail att : attrDetails){
                double price=Double.parseDouble(att.getF_co_money());
                sortPrice.add(price);//生成文字价格表
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (sortPrice.isEmpty()){
            return "";
        }
        if (sortPrice.size() == 1){
            return sortPrice.get(0)+"";
        }
        Collections.sort(sortPrice);
        return sortPrice.get(0)+" ~ " + sortPrice.get(sortPrice.size()-1);
    }

    /**
     * Same as sortPrice but for f_rebate with commas removed. There is no empty check because
     * initView calls it only after an identical parse produced at least one value.
     */
    private String  sortRebatePrice(List<AttrDetail> attrDetails){
        List<Double> sortPrice = new ArrayList<>();//排序TextList
        try {
            for (AttrDetail att : attrDetails){
                double price=Double.parseDouble(att.getF_rebate().replaceAll(",",""));
                sortPrice.add(price);//生成文字价格表
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (sortPrice.size() == 1){
            return sortPrice.get(0)+"";
        }
        Collections.sort(sortPrice);
        return sortPrice.get(0)+" ~ " + sortPrice.get(sortPrice.size()-1);
    }


    /**
     * Sums f_repertory over the rows, so 5, 0 and 12 give "17"; an empty list gives "0".
     */
    private  String  AllRepertory(List<AttrDetail> attrDetails){
        List<Integer> allRepertorys=new ArrayList<>();
        try {
            for (AttrDetail att: attrDetails){
                Integer Repertory=att.getF_repertory();
                allRepertorys.add(Repertory);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Integer allRepertory=0;
        for (Integer a:allRepertorys){
            allRepertory+=a;
        }
        return allRepertory+"";
    }
    /**
     * 初始化规格视图
     */
    public View initSpecView(SpecInfo info){
        View view=LayoutInflater.from(activity).inflate(R.layout.spec_view,null);
        RadioGroup mValuesRadioGroup=(RadioGroup)view.findViewById(R.id.spec_values);
        TextView specNameTextView=(TextView)view.findViewById(R.id.spec_name);
        List<SpecInfo.Value> values=info.getValues();
        ToggleRadioButton specValueRadionButton;
        for (int i=0;i<values.size();i++){
            specValueRadionButton=new ToggleRadioButton(activity,position++);
            specValueRadionButton.setText(values.get(i).getF_name());
            specValueRadionButton.setPkid(values.get(i).getPkid());
            specValueRadionButton.setPpkid(info.getPkid());
            // A BitmapDrawable with no bitmap replaces the radio circle, so only the selector
            // background marks the choice.
            specValueRadionButton.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            specValueRadionButton.setBackgroundResource(R.drawable.btn_selected_bg);
            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lllp.setMargins(15, 0, 15, 0);
            specValueRadionButton.setTextSize(14);
            specValueRadionButton.setPadding(20, 0, 20, 0);
            mValuesRadioGroup.addView(specValueRadionButton,i,lllp);
            buttonVlvalues.put(specValueRadionButton.getMposition(), values.get(i));
            radioButtons.add(specValueRadionButton);
            //添加规格
            activeValue.add(values.get(i));
            unActiveValue.clear();

            // Single-SKU buttons are checked and the purchase buttons enabled before the listener
            // is attached, so this initial check does not run the listener. btnShoppingCarts and
            // btnBuyNows must already be found, which resondialog does before calling here.
            if (commoditydetailsinfo.getAttrdetails().size()==1
                    &&commoditydetailsinfo.getSpecall().get(0).getValues().size()==1){
                specValueRadionButton.setChecked(true);
                btnShoppingCarts.setEnabled(true);
                btnBuyNows.setEnabled(true);
                TextViewWriterUtil.writeValue(txtNumber,"库存"+commoditydetailsinfo.getAttrdetails().get(0).getF_repertory()+"件");

                // Unchecking clears the preset choice and disables purchase, and checking again
                // restores the one row and one value.
                specValueRadionButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(isChecked){
                        btnShoppingCarts.setEnabled(true);
                        btnBuyNows.setEnabled(true);
                        active.clear();
                        chosenValues.clear();
                        active.addAll(commoditydetailsinfo.getAttrdetails());
                        chosenValues.add(commoditydetailsinfo.getSpecall().get(0).getValues().get(0));

                    } else {
                        btnShoppingCarts.setEnabled(false);
                        btnBuyNows.setEnabled(false);
                        active.clear();
                        chosenValues.clear();
                    }
                });
            }else {
                addOnCheckedChangeListener(specValueRadionButton);
            }
        }
        specNameTextView.setText(info.getF_name());
        return view;
    }

    /**
     * Looks up the value by the button's position number in activeValue. Checking appends it,
     * unchecking removes its first equal entry, and every change recomputes the matching rows.
     */
    public void addOnCheckedChangeListener(ToggleRadioButton mButton){
        mButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                chosenValues.add(activeValue.get(mButton.getMposition()));
            }else{
                chosenValues.remove(activeValue.get(mButton.getMposition()));
            }

            selectAttrDetail();

        });
    }

    /**
     * Narrows active to the rows matching every chosen value, then updates the buttons, price and
     * stock to match.
     */
    public void selectAttrDetail(){
        List<List<AttrDetail>> attrDetails1=new ArrayList<>();
        // For each chosen value, collects the rows whose f_specification_value_id equals that
        // value's pkid, one list per value in check order.
        for (SpecInfo.Value v:chosenValues){
            List<AttrDetail> attrDetails2=new ArrayList<>();
            for (int i=0;i<allAttrDetails.size();i++){
                if (allAttrDetails.get(i).getF_specification_value_id().equals(v.getPkid())){
                    attrDetails2.add(allAttrDetails.get(i));
                }
            }
            attrDetails1.add(attrDetails2);
        }
        // With nothing chosen, every row is a candidate again.
        if (!ValidatorUtil.isValidList(chosenValues)){
            active=new ArrayList<>(allAttrDetails);
        }
        if (mSpecs.size()==1){
            if (ValidatorUtil.isValidList(chosenValues)){
                active=attrDetails1.get(0);
            }
        }else {
            if (mSpecs.size()>1){
                if (ValidatorUtil.isValidList(chosenValues)){
                    active=attrDetails1.get(0);
                }
                // Intersects by f_specification_money_id. If Red matches money ids {A,B} and L
                // matches {B,C}, active starts as {A,B}, stays {A,B} after the first list, and
                // becomes {B} after the second.
                for (List<AttrDetail> att1:attrDetails1){
                    List<AttrDetail> attrDetails2=new ArrayList<>();
                    for (AttrDetail one:att1){
                        for (AttrDetail two:active){
                            if (two.getF_specification_money_id().equals(one.getF_specification_money_id())){
                                attrDetails2.add(two);
                            }
                        }
                    }
                    active.clear();
                    active.addAll(attrDetails2);
                }
            }
        }

        Log.d("activecount",""+active.size());
        // No match leaves purchase disabled, shows the full price range and zero stock.
        if (active.size()==0&&chosenValues.size()<=mSpecs.size()) {
            btnShoppingCarts.setEnabled(false);
            btnBuyNows.setEnabled(false);
            TextViewWriterUtil.writeValue(txtTitlePrice,"￥"+sortPrice(commoditydetailsinfo.getAttrdetails()));
            TextViewWriterUtil.writeValue(txtPrice,"￥"+sortPrice(commoditydetailsinfo.getAttrdetails()));
            TextViewWriterUtil.writeValue(txtNumber,"库存0件");

        }else if (active.size()==1&&chosenValues.size()==mSpecs.size()){

            btnShoppingCarts.setEnabled(true);
            btnBuyNows.setEnabled(true);
            TextViewWriterUtil.writeValue(txtTitlePrice,"￥"+active.get(0).getF_co_money());
            TextViewWriterUtil.writeValue(txtPrice,"￥"+active.get(0).getF_co_money());
            TextViewWriterUtil.writeValue(txtNumber,"库存"+active.get(0).getF_repertory()+"件");

        }else if (active.size()>0){

            btnShoppingCarts.setEnabled(false);
            btnBuyNows.setEnabled(false);
            TextViewWriterUtil.writeValue(txtTitlePrice,"￥"+sortPrice(active));
            TextViewWriterUtil.writeValue(txtPrice,"￥"+sortPrice(active));
            TextViewWriterUtil.writeValue(txtNumber,"库存"+AllRepertory(active)+"件");



        }
    }

    /**
     * Same sum as AllRepertory, iterated by hand; a list that fails ValidatorUtil's check gives
     * "0".
     */
    public String getAllRepertory(List<AttrDetail> arr) {
        Integer sumRe = 0;
        if (ValidatorUtil.isValidList(arr)) {
            Iterator re = arr.iterator();

            while(re.hasNext()) {
                AttrDetail attrDetail = (AttrDetail)re.next();
                sumRe = sumRe + attrDetail.getF_repertory();
            }

            String s = sumRe.toString();
            return s;
        } else {
            return "0";
        }
    }

    /**
     * Reports an empty or missing selection as null rather than an empty list.
     */
    public List<AttrDetail> getActive() {
        if(active == null || active.size() == 0){
            return null;
        }
        return this.active;
    }


    /**
     * Returns the field itself, so callers share the list this class keeps updating.
     */
    public List<SpecInfo.Value>  getChosenValues(){
        return this.chosenValues;
    }

    /**
     * Gives "1" before resondialog has created the field; after that it returns the raw text,
     * which may be empty.
     */
    public String getCommodityCount(){
        if (mCommidityCountEditText == null) return "1";
        else return mCommidityCountEditText.getText().toString();
    }

    /**
     * Does nothing until resondialog has built the dialog.
     */
    public void showSpecDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
