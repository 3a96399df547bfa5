/*
 * Shows one commodity's detail screen: it reads the commodity id from the launching intent, loads
 * the details from the server, and splits them into a scrolling top page (pictures, price, spec)
 * and a bottom web page (introduction). The bottom bar's buy, cart, collect and shop buttons are
 * wired only after the load succeeds, because every handler reads the parsed commoditydetailsinfo.
 * The buy and cart buttons validate the spec chosen on the top page. A separate bottom-sheet
 * dialog (resondialog, filled by init and updated by LableClickListener) lets the user pick a spec
 * label and shares the selection through selectedIndex, number, commodityid and the price and spec
 * text views.
 */
package com.belvetor.tfshop.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AttrDetail;
import com.belvetor.tfshop.model.CommodityDetailsInfo;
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
import com.belvetor.tfshop.widget.AlertDialog;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ImgScroll;
import com.belvetor.tfshop.widget.MyViewGroup;
import com.belvetor.tfshop.widget.ScrollLayoutWidget;
import com.belvetor.tfshop.widget.ScrollWebWidget;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that owns the detail screen; the layout pieces it fills (title bar, bottom buttons,
 * btnPoint) come from BaseActivity, and the two pages are handed to mscrolllayout, which switches
 * between them.
 */
public class CommodityDetailesActivity extends BaseActivity {
    /**
     * Commodity id taken from the "pkid" extra in onCreate and sent as the "pkid" parameter of the
     * detail request; being static, each new instance overwrites it.
     */
    public static String pkid;
    /**
     * Copied from CommodityDetailesPage.cpkid right after the top page is built in the load
     * callback.
     */
    private String id;
    private Display display;
    private Dialog dialog;
    private View view1;
    private View view2;
    private MyViewGroup myViewGroup;
    private TextView txtSpec, txtNumber, txtPrice, textName;
    private Button btnShoppingCarts;
    /**
     * 存储(被选中的额外搜索因子的名称，被选中的额外搜索因子的值)
     */
    private HashMap<String, String> selectProMap = new HashMap<String, String>();
    private ImageView image_spec;
    private Button btnBuyNows;
    private int specChosen; // 1被选中 0未被选中
    private Button btnConfirm;
    private ImageView image_cancle;
    /**
     * 底层页面
     */
    private CommodityDetailesWebPage bottomPage = null;
    /**
     * 顶层页面
     */
    private CommodityDetailesPage topPage = null;
    private List<View> listViews;
    private int width;
    private View viewtop;
    private View viewbottom;
    private LinearLayout vb;
    private PopupWindow mPopWindow;
    private RelativeLayout lltTopMessage;
    private RelativeLayout lltTopHome;
    private RelativeLayout lltTopCart;
    private RelativeLayout lltTopMine;
    private AlertDialog mContactDialog;
    private ImgScroll imgScroll;
    private TextView txtTitlePrice;
    private BitmapLoaderUtil bitmapLoaderUtil;
    private TextView txtOldPrice;
    private AlertWidget bar;
    private ScrollWebWidget mScrollWeb;
    private RelativeLayout rltTitleSpec;
    private TextView txtTitleSpec;
    private TextView textSpec;
    private Request request;
    /**
     * Last "selected" caption built by init or a label click; the prefix plus the label text is
     * shown in txtSpec.
     */
    private String selectedSpecText = "";
    /**
     * Index of the label the user last clicked in the spec dialog, so init can highlight it again
     * when the dialog is rebuilt; with its start value it matches a label only if the list has
     * more than 20 entries.
     */
    private int selectedIndex = 20;
    /**
     * 处理滑动的插件
     */
    @ViewInject(R.id.scrolllayout)
    private ScrollLayoutWidget mscrolllayout;
    /**
     * Parsed detail response; null until the load succeeds, so init, resondialog and every
     * bottom-bar handler may only run after onSuccess.
     */
    private CommodityDetailsInfo commoditydetailsinfo;
    /**
     * Id of the commodity entry currently in effect: the first entry after loading, then the entry
     * of whichever label is selected; sent as "commodityId" when buying.
     */
    private String commodityid;
    private UserInfo userinfo;
    /**
     * Stock string of the selected label; the dialog's buy and cart buttons treat null or "0" as
     * out of stock.
     */
    private String number;
    /**
     * Price of the label chosen through selectedIndex in init.
     */
    private String txtSprices;
    /**
     * Price of a label that was preselected by the server flag or clicked by the user.
     */
    private String txtPrices;
    /**
     * Extra "cipkid", read only when key is not 1, so with key 1 the value left by an earlier
     * instance stays.
     */
    public static String cipkid;
    /**
     * Launch mode from the "key" extra, 0 when the extra is absent.
     */
    private int key;

    /**
     * 初始化界面控件
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before initView, since initView ends by calling loadData, which
        // sends pkid.
        key = this.getIntent().getIntExtra("key", 0);
        pkid = this.getIntent().getStringExtra("pkid");
        if (key != 1) {
            // With key 1 this read is skipped and the static field keeps whatever value it already
            // had.
            cipkid = this.getIntent().getStringExtra("cipkid");
        }
        initView();
    }

    private void initView() {
        // Fetched once here; the button handlers call getUserInfo again so a login made after
        // opening the screen is picked up.
        userinfo = getUserInfo();
        activity = this;
        bitmapLoaderUtil = new BitmapLoaderUtil(CommodityDetailesActivity.this);
        width = DensityUtil.getWidth(CommodityDetailesActivity.this);
        createChildView(R.layout.activity_commoditydetailes);
        setTitleTxt(R.string.title_commoditydetailes);
        showChildPage();
        showShop();
        // Both pages are inflated detached (null parent) and only get a parent once they are
        // handed to the scroll layout after loading.
        LayoutInflater inflater = getLayoutInflater();
        viewtop = inflater.from(activity).inflate(R.layout.activity_commoditydetailes_content, null);
        viewbottom = inflater.inflate(R.layout.activity_commoditydetailes_web, null);
        txtTitlePrice = (TextView) viewtop.findViewById(R.id.txtTitlePrice);
        textSpec = (TextView) viewtop.findViewById(R.id.textSpec);
        txtOldPrice = (TextView) viewtop.findViewById(R.id.txtOldPrice);
        imgScroll = (ImgScroll) viewtop.findViewById(R.id.imgScroll);
        vb = (LinearLayout) viewtop.findViewById(R.id.vb);
        mScrollWeb = (ScrollWebWidget) viewbottom.findViewById(R.id.ScrollWebWidget);
        // The contact dialog is built once and reused; its message and dial number both come from
        // the same tel string resource.
        mContactDialog = new AlertDialog(activity).builder();
        mContactDialog.setMsg(getResources().getString(R.string.tel));
        mContactDialog.setTitle(getResources().getString(R.string.shop_contactus));
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        mContactDialog.setPositiveButton("拨打电话", view ->
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.tel)))));
        mContactDialog.setNegativeButton("取消", view -> {
        });
        mButtonContact.setOnClickListener(view -> {
            if (mContactDialog != null) {
                mContactDialog.show();
            }
        });
        // Going to the cart opens MainActivity with from=detail and closes this screen, so back
        // does not return here.
        toShoppingCart.setOnClickListener(view -> {
            Intent toShoppingCart = new Intent(this, MainActivity.class);
            toShoppingCart.putExtra("from", "detail");
            startActivity(toShoppingCart);
            finish();
        });
        // Started last so every view the callbacks touch already exists.
        loadData();
    }

    @Override
    public void loadData() {
        // The progress bar is shown before the request and closed in onSuccess; the failure and
        // error paths replace the page instead.
        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> params = new HashMap<String, String>();
        Log.i("ding", key + "");
        if (key == 1) {
            params.put("pkid", pkid);
        } else {
            params.put("pkid", pkid);
        }
        // loginGuid is sent only for a logged-in user, so anonymous users still get details but
        // the collected flag cannot reflect them.
        if (userinfo != null) {
            params.put("loginGuid", userinfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_COMMODITYDETAIL, params, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String action, String response) {
                Log.i("ding", response);
                closeBar();
                showChildPage();
                Gson gson = new Gson();
                // Every field used later (entry list, spec groups, enterprise, concern flag) comes
                // from this single parse; a response that does not match the model leaves those
                // parts null.
                commoditydetailsinfo = gson.fromJson(response, CommodityDetailsInfo.class);
                // With a non-empty commodity list, the first entry's pkid is the default
                // commodity id until a spec label is chosen. Otherwise it stays null.
                commodityid = ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())
                        ? commoditydetailsinfo.getCommodityinfolist().get(0).getPkid() : null;
                // The top page takes the same view inflated in initView, so the title price, old
                // price and spec text views found there are the ones this page displays.
                topPage = new CommodityDetailesPage(activity, commoditydetailsinfo, viewtop);
                id = CommodityDetailesPage.cpkid;
                // The introduction of the first commodity entry feeds the web page; with no
                // entries it gets an empty string.
                bottomPage = new CommodityDetailesWebPage(activity,
                        ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())
                                ? commoditydetailsinfo.getCommodityinfolist().get(0).getF_co_introduce() : "",
                        viewbottom);
                // Measuring with UNSPECIFIED in both directions gives the page's natural height
                // without any parent limit.
                bottomPage.getRootView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int LocViewHeight = bottomPage.getRootView().getMeasuredHeight();
                int ScreenHeight = DensityUtil.getHeight(CommodityDetailesActivity.this);
                int ScreenWidth = DensityUtil.getWidth(CommodityDetailesActivity.this);
                // Example: on a 1920 px tall screen a 3000 px page is capped to 1930 px; a page
                // shorter than the screen keeps its own height.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenWidth, ScreenHeight + 10);
                if (LocViewHeight > ScreenHeight) {
                    bottomPage.getRootView().setLayoutParams(lp);
                }
                // The scroll layout switches between the two pages, so it must get both only after
                // they are built.
                mscrolllayout
                        .setPagesListener(topPage, bottomPage);
                // Handlers are attached only here, after the data exists, because each one
                // dereferences commoditydetailsinfo.
                btnBuyNow.setOnClickListener(BuyNowListener);
                btnShoppingCart.setOnClickListener(ShoppingCartListener);
                btnCollection.setOnClickListener(CollectionListener);
                btnShop.setOnClickListener(ShopListener);
                // The collect icon reflects the server's concern flag at load time;
                // CollectionListener later swaps it on each successful toggle.
                if (commoditydetailsinfo.isConcern()) {
                    Drawable ic_collection = getResources().getDrawable(R.drawable.ic_collection_pressed);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // bounds must be given first; both sides use the minimum width, making a
                    // square icon.
                    ic_collection.setBounds(0, 0, ic_collection.getMinimumWidth(), ic_collection.getMinimumWidth());
                    btnCollection.setCompoundDrawables(null, ic_collection, null, null);
                } else {
                    Drawable ic_collection = getResources().getDrawable(R.drawable.ic_collection_normal);
                    ic_collection.setBounds(0, 0, ic_collection.getMinimumWidth(), ic_collection.getMinimumWidth());
                    btnCollection.setCompoundDrawables(null, ic_collection, null, null);
                }
            }

            @Override
            public void onFailure(String action, String response) {
                Log.d("dingwj", "loadData==onFailure");
                showFailedPage();
            }

            @Override
            public void onError(String action, String response) {
                Log.d("dingwj", "loadData==onEmpty");
                showEmptyPage();
            }
        });
    }

    /**
     * Opens a drop-down menu under btnPoint with four entries, each of which starts another screen
     * and then dismisses the menu.
     */
    public void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_window, null);
        // 创建PopupWindow对象
        mPopWindow = new PopupWindow(view);
        // The window is sized in raw pixels, 600 by 600, regardless of screen density.
        mPopWindow = new PopupWindow(view, 600, 600);
        // 需要设置一下此参数，点击外边可消失
        mPopWindow.setFocusable(true);
        lltTopMessage = (RelativeLayout) view.findViewById(R.id.lltTopMessage);
        lltTopHome = (RelativeLayout) view.findViewById(R.id.lltTopHome);
        lltTopCart = (RelativeLayout) view.findViewById(R.id.lltTopCart);
        lltTopMine = (RelativeLayout) view.findViewById(R.id.lltTopMine);
        // 设置背景颜色
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_background));
        // 设置好参数之后再show
        mPopWindow.showAsDropDown(btnPoint);
        lltTopMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityDetailesActivity.this, MessageActivity.class);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        lltTopHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityDetailesActivity.this, MainActivity.class);
                // The home entry passes n=1, the cart entry n=2 and the mine entry n=3 to
                // MainActivity.
                intent.putExtra("n", 1);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        lltTopCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityDetailesActivity.this, MainActivity.class);
                intent.putExtra("n", 2);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
        lltTopMine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityDetailesActivity.this, MainActivity.class);
                intent.putExtra("n", 3);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Builds the spec dialog from scratch on each call: fresh views, labels from init, then a
     * bottom-anchored Dialog; commoditydetailsinfo must already be loaded.
     */
    public void resondialog() {
        view1 = LayoutInflater.from(activity).inflate(R.layout.view_spec, null);
        display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Forcing the minimum width to the display width makes the sheet span the whole screen.
        view1.setMinimumWidth(display.getWidth());
        myViewGroup = (MyViewGroup) view1.findViewById(R.id.viewGroup);
        textName = (TextView) view1.findViewById(R.id.textName);
        btnShoppingCarts = (Button) view1.findViewById(R.id.btnShoppingCarts);
        btnBuyNows = (Button) view1.findViewById(R.id.btnBuyNows);
        image_spec = (ImageView) view1.findViewById(R.id.image_spec);
        txtNumber = (TextView) view1.findViewById(R.id.txtNumber);
        txtPrice = (TextView) view1.findViewById(R.id.txtPrice);
        // Each pass overwrites the same view, so after the loop it shows the last entry's price
        // until init writes the chosen label's price.
        for (int i = 0; i < commoditydetailsinfo.getCommodityinfolist().size(); i++) {
            TextViewWriterUtil.writeValue(txtPrice, "￥" + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
        }
        txtSpec = (TextView) view1.findViewById(R.id.txtSpec);
        image_cancle = (ImageView) view1.findViewById(R.id.image_cancle);
        btnConfirm = (Button) view1.findViewById(R.id.btnConfirm);
        image_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnBuyNows.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty spec caption or the prompt text means no label was chosen; the top
                // page's spec dialog is opened instead of buying.
                if (txtSpec.getText().toString().equals("")
                        || txtSpec.getText().toString()
                        .equals("请选择规格")) {
                    Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                    topPage.showSpecDialog();
                    return;
                }
                // Null or "0" stock blocks buying; any other string, including a negative number,
                // passes this check.
                if (number == null
                        || "0".equals(number)) {
                    Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    // Login is checked after the spec and stock checks, so a logged-out user sees
                    // those prompts first.
                    userinfo = getUserInfo();
                    if (userinfo == null) {
                        Utils.IsNoLogin(activity);
                        btnBuyNows.setEnabled(true);
                    } else {
                        Bundle bundle = new Bundle();
                        // Only the whole detail object is passed here, without the spec, price or
                        // count extras that BuyNowListener adds.
                        bundle.putSerializable(CommodityDetailsInfo.class.getSimpleName(), commoditydetailsinfo);
                        IntentUtil.toNewActivity(activity, OrderBuyNowActivity.class, bundle, false);
                    }
                }
            }
        });
        btnShoppingCarts.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (txtSpec.getText().toString().equals("")
                        || txtSpec.getText().toString()
                        .equals("请选择规格")) {
                    topPage.showSpecDialog();
                    Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                } else if (number == null
                        || "0".equals(number)) {
                    Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled until the request finishes or is cancelled, so repeated taps cannot
                    // send duplicate add-to-cart requests.
                    btnShoppingCarts.setEnabled(false);
                    userinfo = getUserInfo();
                    if (userinfo == null) {
                        Utils.IsNoLogin(activity);
                        btnShoppingCarts.setEnabled(true);
                        return;
                    }
                    // Any earlier progress bar is closed before the field is replaced, so no stale
                    // bar is left showing.
                    if (bar != null) {
                        bar.close();
                    }
                    bar = new AlertWidget(CommodityDetailesActivity.this);
                    bar.showBar();
                    // Cancelling the progress bar also cancels the pending request and re-enables
                    // the button, since no callback will arrive to do it.
                    bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface arg0) {
                            if (request != null) {
                                request.cancel();
                            }
                            btnShoppingCarts.setEnabled(true);
                        }

                    });
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends the detail's own pkid with no count or spec id, unlike
                    // ShoppingCartListener, which sends the first entry's pkid plus count and
                    // csmpkid.
                    params.put("pkid", commoditydetailsinfo.getPkid());
                    params.put("loginGuid", userinfo.getPkid());
                    request = HttpRequest.request(activity, Const.URL_ADDSHOPPINGCART, params,
                            new HttpRequest.RequestListener() {

                                @Override
                                public void onSuccess(String code, String result) {
                                    // The same close-and-re-enable pair runs in all three
                                    // callbacks so the button never stays disabled.
                                    bar.close();
                                    Log.i("ding", "1234");
                                    btnShoppingCarts.setEnabled(true);
                                    if (ValidatorUtil.isValidString(result)) {
                                        ToastUtil.show(activity, result);
                                    }
                                }

                                @Override
                                public void onFailure(String code, String result) {
                                    bar.close();
                                    btnShoppingCarts.setEnabled(true);
                                }

                                @Override
                                public void onError(String code, String result) {
                                    bar.close();
                                    btnShoppingCarts.setEnabled(true);
                                }

                            });
                }
                // The dialog closes after every branch above except the not-logged-in one, which
                // returns before reaching it.
                dialog.dismiss();
            }
        });
        /**
         * 规格分类
         */
        init();
        // ActionSheetDialogStyle with bottom-left gravity and zero offsets places the sheet flush
        // against the bottom edge.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view1);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialog.setCancelable(true);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 加载标签
     */
    public void init() {
        // Label images are square at a fifth of the screen width; for example a 1080 px wide
        // screen gives 216 by 216 px.
        int publicwidth = width / 5;
        // Labels are built only into an empty group, so calling init twice on the same group does
        // not add them twice.
        if (myViewGroup.getChildCount() == 0) {
            TextView[] txtViews = new TextView[commoditydetailsinfo.getCommodityinfolist().size()];
            for (int i = 0; i < commoditydetailsinfo.getCommodityinfolist().size(); i++) {
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(25, 15, 25, 15);
                txtViews[i] = textView;
                txtViews[i].setText(commoditydetailsinfo.getCommodityinfolist().get(i).getF_product_features());
                // This index tag is temporary; the second loop below replaces it with the whole
                // label array.
                txtViews[i].setTag(i);
                // A label counts as chosen either because the user last clicked it or because the
                // server flagged it with iscipkidcheck 1; only chosen labels load an image.
                boolean chosen = selectedIndex == i
                        || commoditydetailsinfo.getCommodityinfolist().get(i).getIscipkidcheck() == 1;
                // The clicked label is checked first, so when both conditions hold the click wins
                // and its price goes to txtSprices.
                if (selectedIndex == i) {
                    Log.i("ding", "" + selectedIndex);
                    txtViews[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    txtViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getF_co_stock())) {
                        txtNumber.setText("库存"
                                + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock() + "件");
                    } else {
                        // A missing stock value is shown as zero, while number still gets the raw
                        // value, null included, which the dialog buttons then block.
                        txtNumber.setText("库存" + "0" + "件");
                    }
                    number = commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock();
                    txtPrice.setText("￥"
                            + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    txtSprices = commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money();
                    TextViewWriterUtil.writeValue(txtTitlePrice,
                            "￥" + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    // The old price appears only when it is present and not exactly "0"; it is
                    // drawn with a strike-through next to the current price.
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist()
                            .get(i).getF_co_money_old())
                            && !commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money_old()
                            .equals("0")) {
                        TextViewWriterUtil.writeValue(txtOldPrice, "￥"
                                + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money_old());
                        txtOldPrice
                                .getPaint().setFlags(
                                        Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Hidden here but never shown again by init; only a label click sets it
                        // back to visible.
                        txtOldPrice.setVisibility(View.GONE);
                    }
                    selectedSpecText = "已选" + txtViews[i].getText();
                    txtSpec.setText(selectedSpecText);
                    commodityid = commoditydetailsinfo.getCommodityinfolist().get(i).getPkid();
                    if (ValidatorUtil.isValidString(txtViews[i].getText().toString())) {
                        textSpec.setText(txtViews[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                    // Clearing the server flag means it preselects a label only the first time the
                    // labels are built.
                    commoditydetailsinfo.getCommodityinfolist().get(i).setIscipkidcheck(0);
                } else if (commoditydetailsinfo.getCommodityinfolist().get(i).getIscipkidcheck() == 1) {
                    txtViews[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    txtViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock())) {
                        txtNumber.setText("库存"
                                + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock() + "件");
                    } else {
                        txtNumber.setText("库存" + "0" + "件");
                    }
                    number = commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock();
                    txtPrices = commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money();
                    txtPrice.setText("￥"
                            + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    TextViewWriterUtil.writeValue(txtTitlePrice,
                            "￥" + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist()
                            .get(i).getF_co_money_old())
                            && !commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money_old()
                            .equals("0")) {
                        TextViewWriterUtil.writeValue(txtOldPrice, "￥"
                                + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money_old());
                        txtOldPrice
                                .getPaint().setFlags(
                                        Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        txtOldPrice.setVisibility(View.GONE);
                    }
                    selectedSpecText = "已选" + txtViews[i].getText();
                    txtSpec.setText(selectedSpecText);
                    commodityid = commoditydetailsinfo.getCommodityinfolist().get(i).getPkid();
                    specChosen = 1;
                    if (ValidatorUtil.isValidString(txtViews[i].getText().toString())) {
                        textSpec.setText(txtViews[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                    commoditydetailsinfo.getCommodityinfolist().get(i).setIscipkidcheck(0);
                } else {
                    // Every unselected label gets the neutral background and dark text.
                    txtViews[i].setBackgroundColor(Color.parseColor("#f2f2f2"));
                    txtViews[i].setTextColor(Color.parseColor("#000000"));
                }
                // The shared image view is resized on every pass, always to the same square size.
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(publicwidth, publicwidth);
                image_spec.setLayoutParams(param2);
                List<PictureInfo> list = new ArrayList<PictureInfo>();
                list = commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();
                // Each picture of the chosen entry is loaded into the one image view in turn, so
                // the last one in the list ends up shown.
                if (chosen && ValidatorUtil.isValidList(list)) {
                    for (int k = 0; k < list.size(); k++) {
                        bitmapLoaderUtil.display(image_spec, ValidatorUtil.isValidString(list.get(k).getF_cp_address()) ? Const.URL_UPLOAD
                                + list.get(k).getF_cp_address() : "");
                    }
                } else if (chosen) {
                    image_spec.setBackgroundResource(R.drawable.photo_default);
                }
                myViewGroup.addView(txtViews[i]);
            }
            // Once all labels exist, each label's tag becomes the full array, so a click can find
            // its siblings; with three entries every label carries the same three-element array.
            for (int j = 0; j < txtViews.length; j++) {
                txtViews[j].setTag(txtViews);
                txtViews[j].setOnClickListener(new LableClickListener());
            }
        }

    }

    /**
     * 标签布局的点击事件
     */
    class LableClickListener implements View.OnClickListener {
        private String type;

        public LableClickListener() {
        }

        /**
         * Single-choice selection: the clicked label is highlighted and every other label is
         * greyed, then the stock, price, image, old price and spec captions switch to the clicked
         * entry.
         */
        @Override
        public void onClick(View v) {
            int publicwidth = width / 5;
            // The tag set in init's second loop is the array of all labels in this group, so the
            // loop index matches the entry index in the commodity list.
            TextView[] txtViews = (TextView[]) v.getTag();
            TextView txtview = (TextView) v;
            for (int i = 0; i < txtViews.length; i++) {
                // Identity comparison picks out the clicked label; its position i is used to read
                // the matching commodity entry.
                if (txtview.equals(txtViews[i])) {

                    txtViews[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    txtViews[i].setTextColor(Color.parseColor("#FFFFFF"));
                    // The key comes from the type field, which nothing in this class assigns.
                    selectProMap.put(type, txtViews[i].getText().toString());
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock())) {
                        txtNumber.setText("库存"
                                + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock() + "件");
                    } else {
                        txtNumber.setText("库存" + "0" + "件");
                    }
                    // Updated so the dialog's buy and cart buttons check the stock of the newly
                    // clicked entry.
                    number = commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_stock();
                    txtPrice.setText("￥"
                            + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(publicwidth,
                            publicwidth);
                    image_spec.setLayoutParams(param2);
                    List<PictureInfo> list = new ArrayList<PictureInfo>();
                    list = commoditydetailsinfo.getCommodityinfolist().get(i).getPiclist();
                    if (ValidatorUtil.isValidList(list)) {
                        for (int k = 0; k < list.size(); k++) {
                            bitmapLoaderUtil.display(image_spec, ValidatorUtil.isValidString(list.get(k).getF_cp_address()) ? Const.URL_UPLOAD
                                    + list.get(k).getF_cp_address() : "");
                        }
                    } else {
                        image_spec.setBackgroundResource(R.drawable.photo_default);
                    }
                    TextViewWriterUtil.writeValue(txtTitlePrice,
                            "￥" + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money());
                    txtPrices = commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getF_co_money();
                    if (ValidatorUtil.isValidString(commoditydetailsinfo.getCommodityinfolist()
                            .get(i).getF_co_money_old())
                            && !commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getF_co_money_old().equals("0")) {
                        // Made visible again because init or a previous click may have hidden it
                        // for an entry without an old price.
                        txtOldPrice.setVisibility(View.VISIBLE);
                        TextViewWriterUtil.writeValue(txtOldPrice, "￥"
                                + commoditydetailsinfo.getCommodityinfolist().get(i).getF_co_money_old());
                        txtOldPrice
                                .getPaint().setFlags(
                                        Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        txtOldPrice.setVisibility(View.GONE);
                    }
                    // Remembered so the next init highlights this label when the dialog is
                    // rebuilt.
                    selectedIndex = i;
                    Log.i("ding", "" + selectedIndex);
                    selectedSpecText = "已选" + txtViews[i].getText();
                    txtSpec.setText("已选" + txtViews[i].getText());
                    // Switches the commodity id sent when buying to the clicked entry.
                    commodityid = commoditydetailsinfo.getCommodityinfolist().get(i).getPkid();
                    specChosen = 1;
                    if (ValidatorUtil.isValidString(txtViews[i].getText().toString())) {
                        textSpec.setText(txtViews[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                } else {
                    txtViews[i].setBackgroundColor(Color.parseColor("#f2f2f2"));
                    txtViews[i].setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * Bottom-bar buy button: requires a login, a non-empty entry list and a complete spec choice
     * on the top page, then passes the chosen spec, price, count and stock to the order screen.
     */
    View.OnClickListener BuyNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userinfo = getUserInfo();
            if (userinfo == null) {
                Utils.IsNoLogin(activity);
            } else {
                // An empty entry list means nothing can be bought, and the off-shelf message is
                // shown.
                if (!ValidatorUtil
                        .isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                    Toast.makeText(activity, "此商品已下架，不可购买",
                            Toast.LENGTH_SHORT).show();
                } else {
                    List<AttrDetail> active = topPage.getActive();
                    List<SpecInfo.Value> chosenValues = topPage.getChosenValues();
                    // Names of the chosen spec values, in the order the top page returns them,
                    // passed to the order screen as "specs".
                    ArrayList<String> spec = new ArrayList<>();
                    for (SpecInfo.Value chosenValue : chosenValues) {
                        spec.add(chosenValue.getF_name());
                    }
                    // The choice is complete only when exactly one price row matches and one value
                    // is chosen per spec group; for example with color and size groups and only a
                    // color picked, 1 differs from 2 and the spec dialog opens.
                    if (!ValidatorUtil.isValidList(active) || active.size() != 1 || chosenValues.size() != commoditydetailsinfo.getSpecall().size()) {
                        Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        topPage.showSpecDialog();
                        return;
                    } else {
                        // Only a positive repertory passes. A stock of 0 or less is refused.
                        if (Integer.valueOf(active.get(0).getF_repertory()) > 0) {
                            // The purchase count from the top page; an empty count stops with the
                            // minimum-one-item message.
                            String stock = topPage.getCommodityCount();
                            if (!ValidatorUtil.isValidString(stock)) {
                                Toast.makeText(activity, "最少购买一件", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(CommodityDetailsInfo.class.getSimpleName(), commoditydetailsinfo);
                            bundle.putStringArrayList("specs", spec);
                            bundle.putString("spec", active.get(0).getF_specification_id());
                            bundle.putString("sprice", active.get(0).getF_co_money());
                            bundle.putString("commodityId", commodityid);
                            bundle.putString("money_id", active.get(0).getF_specification_money_id());
                            // The count string is parsed to an int here; a non-numeric count makes
                            // Integer.valueOf throw NumberFormatException.
                            bundle.putInt("stock", Integer.valueOf(stock));
                            // The repertory is passed too, alongside the count.
                            bundle.putInt("repertory", active.get(0).getF_repertory());
                            IntentUtil.toNewActivity(activity, OrderBuyNowActivity.class, bundle, false);
                        } else {
                            Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };
    /**
     * Bottom-bar cart button: the same login, shelf and spec checks as buying, then an add-to-cart
     * request with the chosen count and price row.
     */
    View.OnClickListener ShoppingCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userinfo = getUserInfo();
            if (userinfo == null) {
                Utils.IsNoLogin(activity);
            } else {
                if (!ValidatorUtil
                        .isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                    Toast.makeText(activity, "此商品已下架，不可购买",
                            Toast.LENGTH_SHORT).show();
                } else {
                    List<AttrDetail> active = topPage.getActive();
                    List<SpecInfo.Value> chosenValues = topPage.getChosenValues();
                    if (!ValidatorUtil.isValidList(active) || active.size() != 1 || chosenValues.size() != commoditydetailsinfo.getSpecall().size()) {
                        Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        topPage.showSpecDialog();
                        return;
                    } else {
                        // Same spec check as buying. A repertory of 0 or less is refused, so only
                        // stocked items go to the cart.
                        if (Integer.valueOf(active.get(0).getF_repertory()) <= 0) {
                            Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any earlier progress bar is closed before a new one replaces it in
                            // the shared field.
                            if (bar != null) {
                                bar.close();
                            }
                            bar = new AlertWidget(CommodityDetailesActivity.this);
                            bar.showBar();
                            // Cancelling the bar cancels the request held in the shared field,
                            // which is the latest request from any handler.
                            bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface arg0) {
                                    if (request != null) {
                                        request.cancel();
                                    }
                                    btnShoppingCart
                                            .setEnabled(true);
                                }

                            });
                            Map<String, String> params = new HashMap<String, String>();
                            // The first commodity entry's pkid is sent together with the count and
                            // the chosen row's specification money id as csmpkid.
                            params.put("pkid", commoditydetailsinfo.getCommodityinfolist().get(0).getPkid());
                            params.put("count", topPage.getCommodityCount());
                            params.put("csmpkid", active.get(0).getF_specification_money_id());
                            params.put("loginGuid", userinfo.getPkid());
                            request = HttpRequest.request(activity, Const.URL_ADDSHOPPINGCART, params,
                                    new HttpRequest.RequestListener() {

                                        @Override
                                        public void onSuccess(String code,
                                                              String result) {
                                            // On success the server's message, if any, is toasted;
                                            // failures only close the bar.
                                            bar.close();
                                            Log.i("ding", "1234");
                                            if (ValidatorUtil
                                                    .isValidString(result)) {
                                                ToastUtil
                                                        .show(activity,
                                                                result);
                                            }
                                        }

                                        @Override
                                        public void onFailure(String code,
                                                              String result) {
                                            bar.close();
                                        }

                                        @Override
                                        public void onError(String code,
                                                            String result) {
                                            bar.close();
                                        }

                                    });
                        }
                    }
                }
            }
        }
    };
    /**
     * Toggles whether the user collects this commodity: the current concern flag picks the add or
     * cancel endpoint, and the flag and icon flip only after a successful reply.
     */
    View.OnClickListener CollectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Disabled at once and re-enabled on every exit path (no login, success, failure,
            // error, cancel), so only one toggle request is in flight from this button.
            btnCollection.setEnabled(false);
            userinfo = getUserInfo();
            if (userinfo == null) {
                Utils.IsNoLogin(activity);
                btnCollection.setEnabled(true);
            } else {

                if (bar != null) {
                    bar.close();
                }
                bar = new AlertWidget(CommodityDetailesActivity.this);
                bar.showBar();
                bar.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        if (request != null) {
                            request.cancel();
                        }
                        btnCollection.setEnabled(true);
                    }

                });
                Map<String, String> params = new HashMap<String, String>();
                params.put("pkid", commoditydetailsinfo.getPkid());
                params.put("loginGuid", userinfo.getPkid());
                // A collected commodity sends the cancel request, otherwise the add request; both
                // use the same pkid and loginGuid parameters.
                if (commoditydetailsinfo.isConcern()) {
                    request = HttpRequest.request(activity,
                            Const.URL_CANCLECOMMODITYCONCERN, params,
                            new HttpRequest.RequestListener() {

                                @Override
                                public void onSuccess(String code,
                                                      String result) {
                                    bar.close();
                                    Log.i("ding", "1234" + result);
                                    btnCollection.setEnabled(true);
                                    if (ValidatorUtil.isValidString(result)) {
                                        ToastUtil.show(activity, result);
                                    }
                                    // The local flag changes only on success, so after a failure
                                    // it still matches the icon and the next tap retries the same
                                    // action.
                                    commoditydetailsinfo.setConcern(false);
                                    Drawable ic_collection = getResources()
                                            .getDrawable(
                                                    R.drawable.ic_collection_normal);
                                    ic_collection.setBounds(
                                            0,
                                            0,
                                            ic_collection.getMinimumWidth(),
                                            ic_collection.getMinimumWidth());
                                    btnCollection.setCompoundDrawables(
                                            null, ic_collection, null, null);
                                }

                                @Override
                                public void onFailure(String code,
                                                      String result) {
                                    bar.close();
                                    btnCollection.setEnabled(true);
                                }

                                @Override
                                public void onError(String code,
                                                    String result) {
                                    bar.close();
                                    btnCollection.setEnabled(true);
                                }

                            });
                } else {
                    request = HttpRequest.request(activity,
                            Const.URL_ADDCOMMODITYCONCERN, params,
                            new HttpRequest.RequestListener() {

                                @Override
                                public void onSuccess(String code,
                                                      String result) {
                                    bar.close();
                                    Log.i("ding", result);

                                    btnCollection.setEnabled(true);
                                    if (ValidatorUtil.isValidString(result)) {
                                        ToastUtil.show(activity, result);
                                    }
                                    // After a successful add the flag becomes true, so the next
                                    // tap sends the cancel request.
                                    commoditydetailsinfo.setConcern(true);
                                    Drawable ic_collection = getResources()
                                            .getDrawable(
                                                    R.drawable.ic_collection_pressed);
                                    ic_collection.setBounds(
                                            0,
                                            0,
                                            ic_collection.getMinimumWidth(),
                                            ic_collection.getMinimumWidth());
                                    btnCollection.setCompoundDrawables(
                                            null, ic_collection, null, null);
                                }

                                @Override
                                public void onFailure(String code,
                                                      String result) {
                                    bar.close();
                                    btnCollection.setEnabled(true);
                                }

                                @Override
                                public void onError(String code,
                                                    String result) {
                                    bar.close();
                                    btnCollection.setEnabled(true);
                                }

                            });
                }
            }
        }
    };
    /**
     * Opens the seller's page: an enterprise of type 2 opens the enterprise detail screen, type 3
     * opens the shop screen, and no enterprise or any other type shows a toast.
     */
    View.OnClickListener ShopListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Read from the already-loaded details; no request is made here.
            EnterpriseInfo shopinfo = commoditydetailsinfo.getEnterprise();
            if (shopinfo == null) {
                Toast.makeText(activity, "此商品非企业和店铺商品",
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.i("ding", "nullno");
                if (shopinfo.getF_mi_type() == 2) {
                    Bundle bundle = new Bundle();
                    // Both target screens receive only the enterprise's pkid.
                    bundle.putString("pkid", shopinfo.getPkid());
                    IntentUtil.toNewActivity(activity,
                            EnterpriseDetailesActivity.class, bundle, false);
                } else if (shopinfo.getF_mi_type() == 3) {
                    Log.i("ding", "nullnodianpu");
                    Bundle bundle = new Bundle();
                    bundle.putString("pkid", shopinfo.getPkid());
                    IntentUtil.toNewActivity(activity, ShopActivity.class,
                            bundle, false);
                } else {
                    Toast.makeText(activity, "此商品非企业和店铺商品",
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

}
