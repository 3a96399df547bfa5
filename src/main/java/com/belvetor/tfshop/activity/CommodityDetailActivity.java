/*
 * Shows one product's detail screen and lets the user buy it, add it to the cart or follow it. The
 * product key comes from the launching intent; loadData fetches the detail JSON and builds a
 * two-page scroll layout, with a summary page on top and an introduction page below, and keeps the
 * two header tabs in step as the layout snaps. The buy-now, cart and collection listeners read the
 * specification chosen on the top page; buy-now passes a Bundle to the order screen, while cart
 * and collection post requests. Those two share one progress widget, `bar`, and one `request`, so
 * cancelling the widget cancels the pending call. A separate bottom-sheet path (resondialog, init,
 * LableClickListener) shows one label per commodityinfolist entry and keeps the chosen entry's
 * stock, price, image and pkid in shared fields. A popup menu offers links to the message, home,
 * cart and mine screens.
 */
package com.belvetor.tfshop.activity;

import android.app.Dialog;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields this class uses but does not declare, such as activity, btnBuyNow, btnShoppingCart,
 * btnCollection, btnPoint, mButtonContact and toShoppingCart, are inherited from BaseActivity, as
 * are the showBar, closeBar and page-state helpers.
 */
public class CommodityDetailActivity extends BaseActivity {


    /**
     * Built once in initView; its positive button opens the dialer with the tel resource filled in
     * and does not place the call itself.
     */
    private AlertDialog mContactDialog;

    private ScrollWebWidget mScrollWeb;

    private RelativeLayout rltTitleSpec;
    private TextView txtTitleSpec, txtTitlePrice, textSpec, txtOldPrice;

    /**
     * Set by the xUtils ViewInject annotation rather than by findViewById. It must be non-null
     * when loadData's success callback calls setPagesListener on it.
     */
    @ViewInject(R.id.scrolllayout)
    private ScrollLayoutWidget mscrolllayout;

    private TextView mTvCommodityDetail, mTvCommodityTitle;

    private Button mBtnBack;

    /**
     * Both pages stay null until loadData succeeds, which is why the buy and cart listeners, which
     * call topPage, are attached only in that callback.
     */
    private CommodityDetailesWebPage bottomPage = null;
    private CommodityDetailPage topPage = null;

    /**
     * Static, so every instance shares them; each onCreate overwrites them with its own intent's
     * values, and the most recently created screen wins.
     */
    public static String pkid, cipkid;

    private BitmapLoaderUtil bitmapLoaderUtil;
    private UserInfo userinfo;
    private Button btnBuyNows, btnShoppingCarts;
    private ImageView image_cancle;

    /**
     * id is copied from CommodityDetailPage.cpkid after the top page is built. commodityid starts
     * as the pkid of the first commodityinfolist entry and is replaced by the entry chosen in the
     * spec sheet.
     */
    private String id, commodityid;
    private MyViewGroup myViewGroup;
    private Button btnConfirm;
    private CommodityDetailsInfo commoditydetailsinfo;
    private TextView textName, txtPrice, txtNumber, txtSpec;
    private String txtPrices, txtSprices;
    private ImageView image_spec;
    /**
     * Raw stock string of the chosen entry. It stays null until init or a label tap sets it, and
     * the sheet's buttons treat null or "0" as out of stock.
     */
    private String number;
    private Dialog dialog;
    private View view1;
    private ImgScroll imgScroll;
    private LinearLayout vb;
    private Display display;
    private int width;
    private PopupWindow mPopWindow;

    private View viewtop, viewbottom;

    /**
     * Intent extra "key", default 0; only the value 1 skips reading cipkid in onCreate.
     */
    private int key;
    /**
     * Shared by every path that posts a request. Each new action closes the previous widget before
     * opening its own, and request is replaced on each call, so a cancel reaches only the latest
     * request.
     */
    private AlertWidget bar;
    private Request request;

    private RelativeLayout lltTopMessage, lltTopCart, lltTopHome, lltTopMine;

    /**
     * "已选" (selected) followed by the text of the highlighted label; init and LableClickListener
     * rebuild it.
     */
    private String selectedSpecText = "";

    private List<View> listViews;

    private View view2;

    /**
     * Starts at 20, so init highlights an entry by this index only when the list has more than 20
     * entries. For example, with 3 entries j runs 0 to 2 and never matches. Until a label is
     * tapped, only entries flagged with iscipkidcheck == 1 are highlighted.
     */
    private int selectedIndex = 20;

    /**
     * Set to 1 when init or a label tap picks an entry.
     */
    private int specSelected;

    private HashMap<String, String> selectProMap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before initView because initView ends by calling loadData, which
        // sends pkid.
        super.onCreate(savedInstanceState);
        key = getIntent().getIntExtra("key", 0);
        pkid = getIntent().getStringExtra("pkid");
        if (key != 1) {
            cipkid = getIntent().getStringExtra("cipkid");
        }

        initView();
        hideTitle();
    }

    private void initView() {
        // Read once here so loadData can add loginGuid. The click listeners read it again on every
        // tap, so a login made after this screen opened is picked up.
        userinfo = getUserInfo();
        activity = this;
        bitmapLoaderUtil = new BitmapLoaderUtil(this);
        width = DensityUtil.getWidth(this);

        // createChildView must run before the findViewById calls below, since they look inside the
        // layout it inflates.
        createChildView(R.layout.layout_commodity_detail);
        setTitleTxt(R.string.title_commoditydetailes);
        showChildPage();


        showShop();

        mBtnBack = (Button) findViewById(R.id.btn_back);
        mTvCommodityDetail = (TextView) findViewById(R.id.tv_commodity_detail);
        mTvCommodityTitle = (TextView) findViewById(R.id.tv_commodity_name);

        // Both pages are inflated with no parent. They are handed to the page objects in loadData,
        // which attach them to the scroll layout.
        viewtop = LayoutInflater.from(activity).inflate(R.layout.activity_commodity_detail_content, null);
        viewbottom = getLayoutInflater().inflate(R.layout.activity_commoditydetailes_web, null);

        txtTitlePrice = (TextView) viewtop.findViewById(R.id.txtTitlePrice);

        textSpec = (TextView) viewtop.findViewById(R.id.textSpec);

        txtOldPrice = (TextView) viewtop.findViewById(R.id.txtOldPrice);

        imgScroll = (ImgScroll) viewtop.findViewById(R.id.imgScroll);

        vb = (LinearLayout) viewtop.findViewById(R.id.vb);

        mScrollWeb = (ScrollWebWidget) viewbottom.findViewById(R.id.ScrollWebWidget);


        mContactDialog = new AlertDialog(activity).builder();
        mContactDialog.setMsg(getResources().getString(R.string.tel));
        mContactDialog.setTitle(getResources().getString(R.string.shop_contactus));
        // ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
        mContactDialog.setPositiveButton("拨打电话", view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.tel)));
            startActivity(intent);
        });
        mContactDialog.setNegativeButton("取消", view -> {
        });

        // The null check guards the tap, but the dialog is always built just above.
        mButtonContact.setOnClickListener(view -> {
            if (mContactDialog != null) {
                mContactDialog.show();
            }
        });
        // Opens MainActivity with "from" set to "detail" and finishes this screen, so pressing
        // back from there does not return here.
        toShoppingCart.setOnClickListener(view -> {
            Intent intent = new Intent(CommodityDetailActivity.this, MainActivity.class);
            intent.putExtra("from", "detail");
            startActivity(intent);
            finish();
        });
        mBtnBack.setOnClickListener(view -> finish());
        // Called last because its success callback uses every view found above.
        loadData();
    }

    @Override
    public void loadData() {
        Map<String, String> map;
        // The progress bar is shown before the request, and onSuccess closes it.
        showBar();
        setBarCancelListenrOnLoadData();
        map = new HashMap<String, String>();
        Log.i("shoplog", "" + key);
        // Both branches put the same pkid, so key does not change this request.
        if (key == 1) {
            map.put("pkid", pkid);
        } else {
            map.put("pkid", pkid);
        }

        // loginGuid is sent only for a logged-in user; an anonymous request leaves it out.
        if (userinfo != null) {
            map.put("loginGuid", userinfo.getPkid());
        }
        HttpRequest.request(activity, Const.URL_COMMODITYDETAIL, map, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String tag, String resultString) {
                Log.i("shoplog", resultString);
                // The bar is closed and the content page is shown before the pages are built from
                // the parsed JSON.
                closeBar();
                showChildPage();
                Gson gson = new Gson();
                // An empty commodityinfolist leaves commodityid and the introduction null; the
                // click handlers then report the product as delisted.
                commoditydetailsinfo = gson.fromJson(resultString, CommodityDetailsInfo.class);
                // listed is false for an empty or missing commodityinfolist; both the first-entry
                // reads below depend on it.
                boolean listed = ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist());
                commodityid = listed ? commoditydetailsinfo.getCommodityinfolist().get(0).getPkid() : null;
                topPage = new CommodityDetailPage(activity, commoditydetailsinfo, viewtop);
                // Read right after the CommodityDetailPage constructor runs for this product.
                id = CommodityDetailPage.cpkid;

                bottomPage = new CommodityDetailesWebPage(activity, listed ? commoditydetailsinfo.getCommodityinfolist().get(0).getF_co_introduce() : null, viewbottom);
                // Measures with UNSPECIFIED on both axes to get the introduction page's natural
                // height. Only a page taller than the screen is clamped, to screen width by screen
                // height plus 10 px. For example, on a 1080 x 1920 screen, a page that measures
                // 3000 px tall gets params of 1080 x 1930, while a 1500 px page keeps its own
                // params.
                bottomPage.getRootView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int height = bottomPage.getRootView().getMeasuredHeight();
                int mheight = DensityUtil.getHeight(activity);
                int width = DensityUtil.getWidth(activity);
                RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(width, mheight + 10);
                if (height > mheight) {

                    bottomPage.getRootView().setLayoutParams(wlp);
                }
                // Snap index -1 means the top page and 1 means the bottom page. Any other index
                // leaves the tab styling unchanged.
                mscrolllayout.setPagesListener(topPage, bottomPage);
                mscrolllayout.setPageSnapListener(index -> {

                    switch (index) {
                        case -1:
                            // 选中头页面
                            mTvCommodityTitle.setBackgroundResource(R.drawable.bg_commodity_title);
                            mTvCommodityTitle.setTextColor(Color.parseColor("#1c74ea"));
                            mTvCommodityDetail.setTextColor(0xffffffff);
                            mTvCommodityDetail.setBackgroundDrawable(null);
                            break;
                        case 1:
                            // 选中底页面
                            mTvCommodityDetail.setBackgroundResource(R.drawable.bg_commodity_title);
                            mTvCommodityDetail.setTextColor(Color.parseColor("#1c74ea"));
                            mTvCommodityTitle.setTextColor(0xffffffff);
                            mTvCommodityTitle.setBackgroundDrawable(null);
                            break;
                    }
                });
                // A tab tap snaps the layout itself and applies the same styling directly instead
                // of waiting for the snap listener.
                mTvCommodityDetail.setOnClickListener(view -> {
                    mscrolllayout.snapToNext();
                    mTvCommodityDetail.setBackgroundResource(R.drawable.bg_commodity_title);
                    mTvCommodityDetail.setTextColor(Color.parseColor("#1c74ea"));
                    mTvCommodityTitle.setTextColor(0xffffffff);
                    mTvCommodityTitle.setBackgroundDrawable(null);
                });

                mTvCommodityTitle.setOnClickListener(view -> {
                    mscrolllayout.snapToPrev();
                    mTvCommodityTitle.setBackgroundResource(R.drawable.bg_commodity_title);
                    mTvCommodityTitle.setTextColor(Color.parseColor("#1c74ea"));
                    mTvCommodityDetail.setTextColor(0xffffffff);
                    mTvCommodityDetail.setBackgroundDrawable(null);
                });

                // These are wired here rather than in initView because they read topPage and
                // commoditydetailsinfo, which exist only from this point.
                btnBuyNow.setOnClickListener(BuyNowListener);
                btnShoppingCart.setOnClickListener(ShoppingCartListener);
                btnCollection.setOnClickListener(CollectionListener);
                // Picks the pressed or normal collection icon from isConcern. setBounds uses the
                // minimum width for both sides, so the icon is drawn as a square of that width.
                if (commoditydetailsinfo.isConcern()) {
                    Drawable drawableleft = getResources().getDrawable(
                            R.drawable.ic_collection_pressed);
                    drawableleft.setBounds(0, 0, drawableleft
                            .getMinimumWidth(), drawableleft.getMinimumWidth());
                    btnCollection.setCompoundDrawables(null, drawableleft, null,
                            null);
                } else {
                    Drawable drawableleft = getResources().getDrawable(
                            R.drawable.ic_collection_normal);
                    drawableleft.setBounds(0, 0, drawableleft
                            .getMinimumWidth(), drawableleft.getMinimumWidth());
                    btnCollection.setCompoundDrawables(null, drawableleft, null,
                            null);
                }
            }

            @Override
            public void onFailure(String tag, String resultString) {
                // A failed request shows the failed page and an error shows the empty page;
                // neither wires the bottom buttons.
                Log.d("shopdebug", "loadData==onFailure");
                showFailedPage();
            }

            @Override
            public void onError(String tag, String resultString) {
                Log.d("shopdebug", "loadData==onEmpty");
                showEmptyPage();
            }
        });

    }

    /**
     * Checks run in order: logged in, product listed, specification complete, stock above zero,
     * count entered. Only when all pass does it open the order screen with the chosen
     * specification in a Bundle.
     */
    View.OnClickListener BuyNowListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userinfo = getUserInfo();
            if (userinfo == null) {
                Utils.IsNoLogin(activity);
            } else {
                if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                    Toast.makeText(activity, "此商品已下架，不可购买", Toast.LENGTH_SHORT).show();
                } else {
                    List<AttrDetail> attrDetails = topPage.getActive();
                    List<SpecInfo.Value> itemList = topPage.getChosenValues();
                    // Names of the chosen spec values, passed to the order screen under "specs".
                    ArrayList<String> list = new ArrayList();
                    for (SpecInfo.Value val : itemList) {
                        list.add(val.getF_name());
                    }

                    // Complete means exactly one matching AttrDetail and one chosen value per
                    // specall group. For example, with two groups such as colour and size and only
                    // colour picked, itemList has size 1 against 2, so the user is prompted and
                    // the spec dialog opens.
                    if (!ValidatorUtil.isValidList(attrDetails) || attrDetails.size() != 1 || itemList.size() != commoditydetailsinfo.getSpecall().size()) {
                        Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        topPage.showSpecDialog();
                    } else {
                        // A repertory of 0 or less is refused.
                        if (Integer.valueOf(attrDetails.get(0).getF_repertory()) <= 0) {
                            Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                        } else {

                            // An invalid count string stops here with a prompt before anything is
                            // put in the Bundle.
                            String cnt = topPage.getCommodityCount();
                            if (!ValidatorUtil.isValidString(cnt)) {
                                Toast.makeText(activity, "请输入购买数量", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The keys below carry the spec id, price, money id, entered count and
                            // stock of the single matching AttrDetail, together with the whole
                            // detail object.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(CommodityDetailsInfo.class.getSimpleName(), commoditydetailsinfo);
                            bundle.putStringArrayList("specs", list);
                            bundle.putString("spec", attrDetails.get(0).getF_specification_id());
                            bundle.putString("sprice", attrDetails.get(0).getF_co_money());
                            bundle.putString("commodityId", commodityid);
                            bundle.putString("money_id", attrDetails.get(0).getF_specification_money_id());
                            bundle.putInt("stock", Integer.valueOf(cnt));
                            bundle.putInt("repertory", attrDetails.get(0).getF_repertory());

                            IntentUtil.toNewActivity(activity, OrderBuyNowActivity.class, bundle, false);
                        }
                    }
                }
            }
        }
    };
    /**
     * Runs the same checks as buy-now up to the stock test, then posts URL_ADDSHOPPINGCART with
     * the first entry's pkid, the entered count and the spec money id.
     */
    View.OnClickListener ShoppingCartListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userinfo = getUserInfo();
            if (userinfo == null) {
                Utils.IsNoLogin(activity);
            } else {
                if (!ValidatorUtil.isValidList(commoditydetailsinfo.getCommodityinfolist())) {
                    Toast.makeText(activity, "此商品已下架，不可购买", Toast.LENGTH_SHORT).show();
                } else {
                    List<AttrDetail> attrDetails = topPage.getActive();
                    List<SpecInfo.Value> itemList = topPage.getChosenValues();

                    if (!ValidatorUtil.isValidList(attrDetails) || attrDetails.size() != 1 || itemList.size() != commoditydetailsinfo.getSpecall().size()) {
                        Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT).show();
                        topPage.showSpecDialog();
                    } else {
                        if (Integer.valueOf(attrDetails.get(0).getF_repertory()) <= 0) {
                            Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT).show();
                        } else {
                            // Closes any widget left from an earlier action, so only one is
                            // visible at a time.
                            if (bar != null) {
                                bar.close();
                            }
                            bar = new AlertWidget(activity);
                            bar.showBar();
                            bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Volley's Request.cancel stops the response from being
                                    // delivered, so none of the callbacks below run after a
                                    // cancel.
                                    if (request != null) {
                                        request.cancel();
                                    }
                                    // the spec dialog button exists only once the dialog was shown
                                    if (btnShoppingCarts != null) {
                                        btnShoppingCarts.setEnabled(true);
                                    }
                                }
                            });
                            Map<String, String> map = new HashMap();
                            // Uses the first commodityinfolist entry's pkid, which the listed
                            // check above guarantees exists.
                            map.put("pkid", commoditydetailsinfo.getCommodityinfolist().get(0).getPkid());
                            map.put("count", topPage.getCommodityCount());
                            map.put("csmpkid", attrDetails.get(0).getF_specification_money_id());
                            map.put("loginGuid", userinfo.getPkid());
                            request = HttpRequest.request(activity, Const.URL_ADDSHOPPINGCART, map, new HttpRequest.RequestListener() {
                                @Override
                                public void onSuccess(String tag, String resultString) {
                                    // Every outcome closes the widget, but only a success with a
                                    // non-empty body shows a toast.
                                    bar.close();
                                    Log.i("shoplog", "1234");
                                    if (ValidatorUtil.isValidString(resultString)) {
                                        ToastUtil.show(activity, resultString);
                                    }
                                }

                                @Override
                                public void onFailure(String tag, String resultString) {
                                    bar.close();
                                }

                                @Override
                                public void onError(String tag, String resultString) {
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
     * Toggles whether the user follows the product. The button is disabled at the start so double
     * taps are blocked, and it is re-enabled on every exit: not logged in, cancel, success,
     * failure and error. isConcern chooses between cancel and add; only a success flips it and
     * swaps the icon, so a failed call leaves both unchanged.
     */
    View.OnClickListener CollectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            btnCollection.setEnabled(false);
            userinfo = getUserInfo();
            if (userinfo == null) {
                Utils.IsNoLogin(activity);
                btnCollection.setEnabled(true);
            } else {
                if (bar != null) {
                    bar.close();
                }
                bar = new AlertWidget(activity);
                bar.showBar();
                bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (request != null) {
                            request.cancel();
                        }
                        btnCollection.setEnabled(true);
                    }
                });
                Map<String, String> map = new HashMap<String, String>();
                // Sends the top-level pkid of the detail object, not a commodityinfolist entry's
                // pkid, and does not check whether the product is listed.
                map.put("pkid", commoditydetailsinfo.getPkid());
                map.put("loginGuid", userinfo.getPkid());
                if (commoditydetailsinfo.isConcern()) {
                    request = HttpRequest.request(activity, Const.URL_CANCLECOMMODITYCONCERN, map, new HttpRequest.RequestListener() {
                        @Override
                        public void onSuccess(String tag, String resultString) {
                            bar.close();
                            Log.i("shoplog", "1234" + resultString);
                            btnCollection.setEnabled(true);
                            if (ValidatorUtil.isValidString(resultString)) {
                                ToastUtil.show(activity, resultString);
                            }
                            commoditydetailsinfo.setConcern(false);
                            Drawable drawableleft = getResources().getDrawable(
                                    R.drawable.ic_collection_normal);
                            drawableleft.setBounds(0, 0, drawableleft
                                    .getMinimumWidth(), drawableleft.getMinimumWidth());
                            btnCollection.setCompoundDrawables(null, drawableleft, null,
                                    null);
                        }

                        @Override
                        public void onFailure(String tag, String resultString) {
                            bar.close();
                            btnCollection.setEnabled(true);
                        }

                        @Override
                        public void onError(String tag, String resultString) {
                            bar.close();
                            btnCollection.setEnabled(true);
                        }
                    });
                } else {
                    request = HttpRequest.request(activity, Const.URL_ADDCOMMODITYCONCERN, map, new HttpRequest.RequestListener() {
                        @Override
                        public void onSuccess(String tag, String resultString) {
                            bar.close();
                            Log.i("shoplog", resultString);
                            btnCollection.setEnabled(true);
                            if (ValidatorUtil.isValidString(resultString)) {
                                ToastUtil.show(activity, resultString);
                            }
                            commoditydetailsinfo.setConcern(true);
                            Drawable drawableleft = getResources().getDrawable(
                                    R.drawable.ic_collection_pressed);
                            drawableleft.setBounds(0, 0, drawableleft
                                    .getMinimumWidth(), drawableleft.getMinimumWidth());
                            btnCollection.setCompoundDrawables(null, drawableleft, null,
                                    null);
                        }

                        @Override
                        public void onFailure(String tag, String resultString) {
                            bar.close();
                            btnCollection.setEnabled(true);
                        }

                        @Override
                        public void onError(String tag, String resultString) {
                            bar.close();
                            btnCollection.setEnabled(true);
                        }
                    });
                }
            }
        }
    };

    /**
     * Bound by the xUtils OnClick annotation. Like the listener set in initView, it only calls
     * finish().
     */
    @OnClick(R.id.btn_back)
    private void onBackButtonClick(View view) {
        finish();
    }

    /**
     * Shows a focusable 600 x 600 px menu below btnPoint. Each entry opens its screen and then
     * dismisses the menu. The home, cart and mine entries open MainActivity with "n" set to 1, 2
     * and 3.
     */
    public void showPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_window, null);
        mPopWindow = new PopupWindow(contentView);
        mPopWindow = new PopupWindow(contentView, 600, 600);
        mPopWindow.setFocusable(true);
        lltTopMessage = (RelativeLayout) contentView.findViewById(R.id.lltTopMessage);
        lltTopHome = (RelativeLayout) contentView.findViewById(R.id.lltTopHome);
        lltTopCart = (RelativeLayout) contentView.findViewById(R.id.lltTopCart);
        lltTopMine = (RelativeLayout) contentView.findViewById(R.id.lltTopMine);
        // The background is set before showing; a PopupWindow needs one to be dismissed by touches
        // outside it on older Android.
        mPopWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.pop_up_background));
        mPopWindow.showAsDropDown(btnPoint);
        lltTopMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(CommodityDetailActivity.this,
                        MessageActivity.class);
                startActivity(openCameraIntent);
                mPopWindow.dismiss();
            }
        });
        lltTopHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(CommodityDetailActivity.this,
                        MainActivity.class);
                openCameraIntent.putExtra("n", 1);
                startActivity(openCameraIntent);
                mPopWindow.dismiss();
            }
        });
        lltTopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCameraIntent = new Intent(CommodityDetailActivity.this,
                        MainActivity.class);
                openCameraIntent.putExtra("n", 2);
                startActivity(openCameraIntent);
                mPopWindow.dismiss();
            }
        });
        lltTopMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent openCameraIntent = new Intent(CommodityDetailActivity.this,
                        MainActivity.class);
                openCameraIntent.putExtra("n", 3);
                startActivity(openCameraIntent);
                mPopWindow.dismiss();
            }
        });

    }

    /**
     * Builds the bottom specification sheet from scratch on each call, including a new
     * MyViewGroup. That is why init's empty-group check passes every time and the labels are
     * rebuilt from current state.
     */
    public void resondialog() {
        view1 = LayoutInflater.from(activity)
                .inflate(R.layout.view_spec, null);
        // "window" is the value of Context.WINDOW_SERVICE. The view's minimum width is the full
        // display width, so the sheet spans the screen.
        display = ((WindowManager) activity.getSystemService("window"))
                .getDefaultDisplay();
        view1.setMinimumWidth(display.getWidth());
        myViewGroup = (MyViewGroup) view1.findViewById(R.id.viewGroup);
        textName = (TextView) view1.findViewById(R.id.textName);
        btnShoppingCarts = (Button) view1.findViewById(R.id.btnShoppingCarts);
        btnBuyNows = (Button) view1.findViewById(R.id.btnBuyNows);
        image_spec = (ImageView) view1.findViewById(R.id.image_spec);
        txtNumber = (TextView) view1.findViewById(R.id.txtNumber);
        txtPrice = (TextView) view1.findViewById(R.id.txtPrice);
        // Each pass overwrites txtPrice, so the last entry's price is what remains. For example,
        // entries priced 10 and 12 leave "￥12" until init or a tap changes it.
        for (int j = 0; j < commoditydetailsinfo.getCommodityinfolist().size(); j++) {
            TextViewWriterUtil.writeValue(txtPrice, "￥"
                    + commoditydetailsinfo.getCommodityinfolist().get(j).getF_co_money());
        }

        txtSpec = (TextView) view1.findViewById(R.id.txtSpec);
        image_cancle = (ImageView) view1.findViewById(R.id.image_cancle);
        btnConfirm = (Button) view1.findViewById(R.id.btnConfirm);
        // Safe to refer to dialog here because it is assigned below before the sheet is shown, and
        // a tap can only come after that.
        image_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnBuyNows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is judged by txtSpec's text: empty or the "请选择规格" (please choose a
                // specification) placeholder means nothing is chosen.
                if (txtSpec.getText().toString().equals("")
                        || txtSpec.getText().toString().equals("请选择规格")) {
                    Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT)
                            .show();
                    topPage.showSpecDialog();
                } else {
                    // number is the chosen entry's raw stock string; null or exactly "0" gives the
                    // out-of-stock toast.
                    if (number != null && !"0".equals(number)) {
                        userinfo = getUserInfo();
                        if (userinfo == null) {
                            Utils.IsNoLogin(activity);
                            btnBuyNows.setEnabled(true);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(CommodityDetailsInfo.class.getSimpleName(), commoditydetailsinfo);
                            // Unlike BuyNowListener, this passes only the detail object, with no
                            // spec, price or count keys.
                            IntentUtil.toNewActivity(activity, OrderBuyNowActivity.class, bundle, false);
                        }
                    } else {
                        Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        // 加入购物车
        btnShoppingCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same spec and stock tests as the buy button. The button is disabled
                // while the request runs and re-enabled on not logged in, cancel and every
                // callback.
                if (txtSpec.getText().toString().equals("")
                        || txtSpec.getText().toString().equals("请选择规格")) {
                    topPage.showSpecDialog();
                    Toast.makeText(activity, "请选择规格", Toast.LENGTH_SHORT)
                            .show();
                } else if (number != null && !"0".equals(number)) {
                    btnShoppingCarts.setEnabled(false);
                    userinfo = getUserInfo();
                    if (userinfo == null) {
                        Utils.IsNoLogin(activity);
                        btnShoppingCarts.setEnabled(true);
                    } else {
                        if (bar != null) {
                            bar.close();
                        }
                        bar = new AlertWidget(activity);
                        bar.showBar();
                        bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (request != null) {
                                    request.cancel();
                                }
                                btnShoppingCarts.setEnabled(true);
                            }
                        });
                        Map<String, String> map = new HashMap<String, String>();
                        // Posts only the detail object's pkid and loginGuid, with no count or spec
                        // money id, unlike ShoppingCartListener.
                        map.put("pkid", commoditydetailsinfo.getPkid());
                        map.put("loginGuid", userinfo.getPkid());
                        request = HttpRequest.request(activity, Const.URL_ADDSHOPPINGCART, map, new HttpRequest.RequestListener() {
                            @Override
                            public void onSuccess(String tag, String resultString) {
                                bar.close();
                                Log.i("shoplog", "1234");
                                btnShoppingCarts.setEnabled(true);
                                if (ValidatorUtil.isValidString(resultString)) {
                                    ToastUtil.show(activity, resultString);
                                }
                            }

                            @Override
                            public void onFailure(String tag, String resultString) {
                                bar.close();
                                btnShoppingCarts.setEnabled(true);
                            }

                            @Override
                            public void onError(String tag, String resultString) {
                                bar.close();
                                btnShoppingCarts.setEnabled(true);
                            }
                        });
                    }
                } else {
                    Toast.makeText(activity, "该商品数量不足", Toast.LENGTH_SHORT)
                            .show();
                }
                // Runs after every branch, so the sheet closes even when only a prompt was shown.
                dialog.dismiss();
            }
        });
        // init must run after the views above are found, since it fills txtNumber, txtPrice and
        // image_spec, and before show, so the labels are present when the sheet appears.
        init();
        // Gravity BOTTOM | LEFT with x and y at 0 pins the sheet to the bottom-left corner; with
        // its full-width minimum it reads as a bottom sheet.
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view1);
        Window localWindow = dialog.getWindow();
        localWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams layoutparams = localWindow.getAttributes();
        layoutparams.x = 0;
        layoutparams.y = 0;
        dialog.setCancelable(true);
        localWindow.setAttributes(layoutparams);
        dialog.show();
    }

    /**
     * Adds one label per commodityinfolist entry, only when the group is empty. An entry is
     * highlighted either when its index equals selectedIndex or when its iscipkidcheck flag is 1.
     * Each highlighted entry writes its stock, price, old price, spec text and pkid into the
     * shared fields, so the last highlighted one wins. All other labels are grey.
     */
    public void init() {
        if (myViewGroup.getChildCount() == 0) {
            // Labels are added in list order, so array index, tag and commodityinfolist index
            // always match.
            TextView[] tv = new TextView[commoditydetailsinfo.getCommodityinfolist().size()];
            for (int j = 0; j < commoditydetailsinfo.getCommodityinfolist().size(); j++) {
                TextView temp = new TextView(activity);
                temp.setGravity(Gravity.CENTER);
                temp.setPadding(25, 15, 25, 15);
                tv[j] = temp;
                tv[j].setText(commoditydetailsinfo.getCommodityinfolist().get(
                        j).getF_product_features());
                tv[j].setTag(j);

                if (selectedIndex == j) {
                    Log.i("shoplog", selectedIndex + "");
                    tv[j].setBackgroundColor(Color.parseColor("#FF6600"));
                    tv[j].setTextColor(Color.parseColor("#FFFFFF"));
                    // Shows "库存N件" (N in stock), or "库存0件" when the stock string is empty, while
                    // number still takes the raw value, which may be empty or null.
                    if (ValidatorUtil.isValidString(commoditydetailsinfo
                            .getCommodityinfolist().get(j).getF_co_stock())) {
                        txtNumber.setText("库存"
                                + commoditydetailsinfo.getCommodityinfolist()
                                .get(j).getF_co_stock() + "件");
                    } else {
                        txtNumber.setText("库存0件");
                    }
                    number = commoditydetailsinfo.getCommodityinfolist().get(j)
                            .getF_co_stock();
                    txtPrice.setText("￥"
                            + commoditydetailsinfo.getCommodityinfolist().get(j)
                            .getF_co_money());
                    txtSprices = commoditydetailsinfo.getCommodityinfolist().get(
                            j).getF_co_money();
                    TextViewWriterUtil.writeValue(txtTitlePrice, "￥"
                            + commoditydetailsinfo.getCommodityinfolist().get(j)
                            .getF_co_money());

                    // The old price is shown struck through only when it is non-empty and not "0";
                    // otherwise the view is hidden.
                    if (ValidatorUtil.isValidString(commoditydetailsinfo
                            .getCommodityinfolist().get(j).getF_co_money_old())
                            && !commoditydetailsinfo.getCommodityinfolist()
                            .get(j).getF_co_money_old().equals("0")) {
                        TextViewWriterUtil.writeValue(txtOldPrice, "￥"
                                + commoditydetailsinfo.getCommodityinfolist()
                                .get(j).getF_co_money_old());
                        txtOldPrice.getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        txtOldPrice.setVisibility(View.GONE);
                    }

                    selectedSpecText = "已选" + tv[j].getText();
                    txtSpec.setText(selectedSpecText);
                    commodityid = commoditydetailsinfo.getCommodityinfolist().get(j)
                            .getPkid();

                    if (ValidatorUtil.isValidString(tv[j].getText().toString())) {
                        textSpec.setText(tv[j].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                    // Clearing the flag after it is used means a later init highlights this entry
                    // again only through selectedIndex.
                    commoditydetailsinfo.getCommodityinfolist().get(j)
                            .setIscipkidcheck(0);
                } else {
                    // The flag path also records txtPrices and sets specSelected, which the
                    // selectedIndex path does not.
                    if (commoditydetailsinfo.getCommodityinfolist().get(j)
                            .getIscipkidcheck() == 1) {
                        tv[j].setBackgroundColor(Color.parseColor("#FF6600"));
                        tv[j].setTextColor(Color.parseColor("#FFFFFF"));
                        if (ValidatorUtil.isValidString(commoditydetailsinfo
                                .getCommodityinfolist().get(j).getF_co_stock())) {
                            txtNumber.setText("库存"
                                    + commoditydetailsinfo.getCommodityinfolist()
                                    .get(j).getF_co_stock() + "件");
                        } else {
                            txtNumber.setText("库存0件");
                        }
                        number = commoditydetailsinfo.getCommodityinfolist()
                                .get(j).getF_co_stock();
                        txtPrices = commoditydetailsinfo.getCommodityinfolist()
                                .get(j).getF_co_money();
                        txtPrice.setText("￥"
                                + commoditydetailsinfo.getCommodityinfolist()
                                .get(j).getF_co_money());
                        TextViewWriterUtil.writeValue(txtTitlePrice,
                                "￥"
                                        + commoditydetailsinfo
                                        .getCommodityinfolist().get(j)
                                        .getF_co_money());

                        if (ValidatorUtil.isValidString(commoditydetailsinfo
                                .getCommodityinfolist().get(j)
                                .getF_co_money_old())
                                && !commoditydetailsinfo
                                .getCommodityinfolist().get(j)
                                .getF_co_money_old().equals("0")) {
                            TextViewWriterUtil.writeValue(txtOldPrice, "￥"
                                    + commoditydetailsinfo.getCommodityinfolist()
                                    .get(j).getF_co_money_old());
                            txtOldPrice.getPaint().setFlags(
                                    Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            txtOldPrice.setVisibility(View.GONE);
                        }

                        selectedSpecText = "已选" + tv[j].getText();
                        txtSpec.setText(selectedSpecText);

                        commodityid = commoditydetailsinfo.getCommodityinfolist()
                                .get(j).getPkid();
                        specSelected = 1;
                        if (ValidatorUtil.isValidString(tv[j].getText()
                                .toString())) {
                            textSpec.setText(tv[j].getText());
                        } else {
                            textSpec.setText("请选择规格");
                        }
                        commoditydetailsinfo.getCommodityinfolist().get(j)
                                .setIscipkidcheck(0);
                    } else {
                        tv[j].setBackgroundColor(Color.parseColor("#f2f2f2"));
                        tv[j].setTextColor(Color.parseColor("#000000"));
                    }
                }

                // image_spec becomes a square one fifth of the screen width; for example, 1080 px
                // gives 216 x 216.
                LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                        width / 5, width / 5);
                image_spec.setLayoutParams(wlp);

                List<PictureInfo> listImageUrl = new ArrayList<PictureInfo>();
                listImageUrl = commoditydetailsinfo.getCommodityinfolist().get(j)
                        .getPiclist();

                if (ValidatorUtil.isValidList(listImageUrl)) {
                    for (int i = 0; i < listImageUrl.size(); i++) {

                        // display is called once per picture on the same ImageView, and an entry
                        // with no address passes an empty string.
                        bitmapLoaderUtil
                                .display(image_spec, ValidatorUtil.isValidString(
                                        listImageUrl.get(i).getF_cp_address())
                                        ? Const.URL_UPLOAD
                                        + listImageUrl.get(i).getF_cp_address()
                                        : "");
                    }

                } else {
                    // With no pictures the placeholder is set as the background rather than the
                    // image.
                    image_spec.setBackgroundResource(R.drawable.photo_default);
                }

                myViewGroup.addView(tv[j]);

            }
            // Replaces each label's index tag with the whole array, so LableClickListener can
            // reach and restyle its siblings.
            for (int i = 0; i < tv.length; i++) {
                tv[i].setTag(tv);
                tv[i].setOnClickListener(new LableClickListener());
            }
        }
    }

    /**
     * Handles a label tap in the sheet. It highlights the tapped label, greys the others and
     * copies the matching entry's stock, price, image, old price and pkid into the shared fields.
     * It records selectedIndex so the next sheet built by init highlights the same entry; for
     * example, tapping the third label sets selectedIndex to 2.
     */
    class LableClickListener implements View.OnClickListener {

        private String type;

        public LableClickListener() {
        }

        @Override
        public void onClick(View v) {
            TextView[] tvs = (TextView[]) v.getTag();

            TextView tv = (TextView) v;
            for (int i = 0; i < tvs.length; i++) {
                // View does not override equals, so this matches the exact tapped instance, and i
                // is also its commodityinfolist index.
                if (tv.equals(tvs[i])) {
                    tvs[i].setBackgroundColor(Color.parseColor("#FF6600"));
                    tvs[i].setTextColor(Color.parseColor("#FFFFFF"));
                    selectProMap.put(type, tvs[i].getText().toString());
                    if (ValidatorUtil.isValidString(commoditydetailsinfo
                            .getCommodityinfolist().get(i).getF_co_stock())) {
                        txtNumber.setText("库存"
                                + commoditydetailsinfo.getCommodityinfolist()
                                .get(i).getF_co_stock() + "件");
                    } else {
                        txtNumber.setText("库存0件");
                    }
                    number = commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getF_co_stock();
                    txtPrice.setText("￥"
                            + commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getF_co_money());
                    LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(
                            width / 5, width / 5);
                    image_spec.setLayoutParams(wlp);

                    List<PictureInfo> listImageUrl = new ArrayList<PictureInfo>();
                    // Same picture handling as init: a square of one fifth of the screen width,
                    // one display call per picture, and the placeholder when the list is empty.
                    listImageUrl = commoditydetailsinfo.getCommodityinfolist()
                            .get(i).getPiclist();

                    if (ValidatorUtil.isValidList(listImageUrl)) {
                        for (int j = 0; j < listImageUrl.size(); j++) {

                            bitmapLoaderUtil
                                    .display(image_spec,
                                            ValidatorUtil.isValidString(listImageUrl
                                                    .get(j).getF_cp_address())
                                                    ? Const.URL_UPLOAD
                                                    + listImageUrl.get(j)
                                                    .getF_cp_address()
                                                    : "");

                        }
                    } else {
                        image_spec
                                .setBackgroundResource(R.drawable.photo_default);
                    }
                    TextViewWriterUtil.writeValue(txtTitlePrice,
                            "￥"
                                    + commoditydetailsinfo
                                    .getCommodityinfolist().get(i)
                                    .getF_co_money());
                    txtPrices = commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getF_co_money();

                    if (ValidatorUtil.isValidString(commoditydetailsinfo
                            .getCommodityinfolist().get(i).getF_co_money_old())
                            && !commoditydetailsinfo.getCommodityinfolist()
                            .get(i).getF_co_money_old().equals("0")) {

                        TextViewWriterUtil.writeValue(txtOldPrice, "￥"
                                + commoditydetailsinfo.getCommodityinfolist()
                                .get(i).getF_co_money_old());
                        txtOldPrice.getPaint().setFlags(
                                Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        txtOldPrice.setVisibility(View.GONE);
                    }
                    selectedIndex = i;
                    Log.i("shoplog", selectedIndex + "");
                    selectedSpecText = "已选" + tvs[i].getText();
                    txtSpec.setText("已选" + tvs[i].getText());
                    commodityid = commoditydetailsinfo.getCommodityinfolist().get(i)
                            .getPkid();
                    specSelected = 1;

                    // An empty label text puts the "请选择规格" placeholder back into textSpec on the
                    // top page.
                    if (ValidatorUtil.isValidString(tvs[i].getText().toString())) {
                        textSpec.setText(tvs[i].getText());
                    } else {
                        textSpec.setText("请选择规格");
                    }
                } else {
                    // Untapped labels are reset to the grey background with black text, so exactly
                    // one label stays highlighted after a tap.
                    tvs[i].setBackgroundColor(Color.parseColor("#f2f2f2"));
                    tvs[i].setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }
}
