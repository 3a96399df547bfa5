/*
 * Robolectric tests drive the shop app's content screens end to end: each test starts an activity,
 * taps views or named web-bridge calls, follows the intents that screen starts, and checks list
 * rows, loaded pages, toasts, dialogs and the rows the test server holds. The private helpers do
 * the list work: they turn data indexes into adapter positions past ListView headers, build a row
 * view from the adapter, and read a row's text by walking its view tree. Claiming, following and
 * message tests call newUser first, because a logged-out user is expected to land on LoginActivity
 * instead. The version test restores the server version to 0, 0 in a finally block.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetor.tfshop.activity.AboutUsActivity;
import com.belvetor.tfshop.activity.AgreementActivity;
import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.ContractActivity;
import com.belvetor.tfshop.activity.CouponsActivity;
import com.belvetor.tfshop.activity.EnterpriseDetailesActivity;
import com.belvetor.tfshop.activity.EnterpriseGoodsShopActivity;
import com.belvetor.tfshop.activity.EnterpriseListActivity;
import com.belvetor.tfshop.activity.EnterpriseQualificationActivity;
import com.belvetor.tfshop.activity.EnterpriseQualificationDetailesActivity;
import com.belvetor.tfshop.activity.FollowCompanyActivity;
import com.belvetor.tfshop.activity.LoginActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.activity.MessageDetailesActivity;
import com.belvetor.tfshop.activity.MyCouponsActivity;
import com.belvetor.tfshop.activity.NewsDetailesActivity;
import com.belvetor.tfshop.activity.NewsEnterpriseListActivity;
import com.belvetor.tfshop.activity.NewsListActivity;
import com.belvetor.tfshop.activity.PrivacyActivity;
import com.belvetor.tfshop.activity.ShopActivity;
import com.belvetor.tfshop.activity.ShopContactUsActivity;
import com.belvetor.tfshop.activity.ShopDetailsActivity;
import com.belvetor.tfshop.activity.ShopGroupGoodsActivity;
import com.belvetor.tfshop.activity.ShopStoreClassificationActivity;
import com.belvetor.tfshop.activity.ShopStreetActivity;
import com.belvetor.tfshop.activity.StatementActivity;
import com.belvetor.tfshop.activity.TechnicalArticlesActivity;
import com.belvetor.tfshop.activity.TechnicalArticlesDetailesActivity;
import com.belvetor.tfshop.activity.TenderDetailesActivity;
import com.belvetor.tfshop.activity.TenderListActivity;
import com.belvetor.tfshop.activity.UserActivity;
import com.belvetor.tfshop.activity.UserSiteActivity;
import com.belvetor.tfshop.activity.WelcomeActivity;
import com.belvetor.tfshop.activity.YoupinStoreActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import com.belvetor.tfshop.shopfragment.ShopPromotionFragment;

import couponsfragment.NotUsedFragment;
import dorvivan.com.ysepayservicelibrary.ysepay.LocalProvider;
import dorvivan.com.ysepayservicelibrary.ysepay.YSEPayServiceProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, messages, sellers and shops, enterprises, news, the Youpin store, legal pages, version, YSEPay. */
public class ContentJobsTest extends ShopTestBase {

    /**
     * Drains the main looper after the tab click so the mine tab's fragment is attached before
     * tapMine searches for it.
     */
    private static MainActivity mine() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_mine);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a view of the mine tab (the other tabs have views with the same ids). */
    private static void tapMine(MainActivity main, int id) {
        // The search goes through fragments by type rather than calling findViewById on the
        // activity, which could match a view with the same id in another tab. The first
        // MineFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.belvetor.tfshop.fragment.MineFragment) {
                f.getView().findViewById(id).performClick();
                return;
            }
        }
        // Reached when no MineFragment is attached, for example when mine() was not called first.
        throw new AssertionError("mine tab not shown");
    }

    /** The shop screen as the product detail page and the router start it. */
    private static ShopActivity shop(String pkid) {
        // Starts the screen with only the pkid extra set, the same intent shopIntent builds for
        // the controller-based test.
        return start(ShopActivity.class, shopIntent(pkid));
    }

    private static Intent shopIntent(String pkid) {
        return new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("pkid", pkid);
    }

    /**
     * Returns the URL the shadow WebView last recorded and fails at once when nothing was loaded,
     * so fetch and the endsWith checks always get a non-null URL.
     */
    private static String loaded(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        return url;
    }

    private static WebView web(Activity a, int id) {
        return (WebView) a.findViewById(id);
    }

    /**
     * Fails when no intent was started, then compares component class names and returns the intent
     * so callers can read its extras.
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent i = nextIntent(from);
        assertNotNull("no activity started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Counts data rows only. For a ListView the header and footer views are subtracted, so an
     * adapter count of 12 with one header and one footer gives 10. Other AbsListViews, such as
     * grids, use the adapter count as is. A null adapter gives 0, so idleUntil can poll a list
     * before it is filled.
     */
    static int count(AbsListView lv) {
        ListAdapter a = lv.getAdapter();
        if (a == null) return 0;
        return lv instanceof ListView
                ? a.getCount() - ((ListView) lv).getHeaderViewsCount() - ((ListView) lv).getFooterViewsCount() : a.getCount();
    }

    /**
     * Maps a data index to an adapter position: with one header, data row 0 is adapter position 1.
     */
    private static int pos(AbsListView lv, int i) {
        return lv instanceof ListView ? i + ((ListView) lv).getHeaderViewsCount() : i;
    }

    /**
     * Builds a fresh row from the adapter, passing no view to recycle, so a row can be read even
     * when it is not laid out on screen.
     */
    private static View row(AbsListView lv, int i) {
        return lv.getAdapter().getView(pos(lv, i), null, lv);
    }

    /**
     * Passes the same view, position and id that the list would send to its item click listener,
     * with the position shifted past headers.
     */
    private static void clickRow(AbsListView lv, int i) {
        int p = pos(lv, i);
        lv.performItemClick(row(lv, i), p, lv.getAdapter().getItemId(p));
    }

    /**
     * Waits for at least n rows. Tests that need an exact count assert it separately or use their
     * own idleUntil.
     */
    static AbsListView waitRows(Activity a, int id, int n) {
        AbsListView lv = (AbsListView) a.findViewById(id);
        idleUntil(() -> count(lv) >= n);
        return lv;
    }

    /**
     * Walks the tree depth-first and joins every TextView's text with a newline after each, so
     * contains checks can match any label in a row. Children of a TextView are not visited, and
     * views that are neither TextViews nor ViewGroups add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps a coupon row's visible receive button and confirms the dialog. */
    private static void receive(AbsListView lv, int i) {
        View r = row(lv, i);
        for (int id : new int[]{R.id.rltReceiveRed, R.id.rltReceivePink, R.id.rltReceiveYellow}) {
            if (r.findViewById(id).getVisibility() == View.VISIBLE) {
                r.findViewById(id).performClick();
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no receive button");
    }

    /**
     * Opens shop s1 and triggers the "clj" bridge call on its home web view, then returns the
     * CouponsActivity that call started.
     */
    private static CouponsActivity coupons() throws Exception {
        ShopActivity shop = shop("s1");
        tap(web(shop, R.id.webviewhome), "clj");
        return next(CouponsActivity.class);
    }

    /**
     * Claims the first coupon, then expects it as the only row in the unused tab of the mine tab's
     * coupon screen.
     */
    @Test
    public void myCouponsShowClaimedCoupon() throws Exception {
        newUser();
        CouponsActivity c = coupons();
        receive(waitRows(c, R.id.listView, 4), 0);
        waitToast("领取成功");
        MainActivity main = mine();
        tapMine(main, R.id.rltCoupons);
        MyCouponsActivity my = next(MyCouponsActivity.class);
        NotUsedFragment notUsed = null;
        // The fragment is found by type because the ViewPager hosts several fragments, each with a
        // list of the same id.
        for (Fragment f : ((FragmentActivity) my).getSupportFragmentManager().getFragments()) {
            if (f instanceof NotUsedFragment) notUsed = (NotUsedFragment) f;
        }
        assertNotNull(notUsed);
        AbsListView lv = (AbsListView) notUsed.getView().findViewById(R.id.listView);
        // Waits for exactly one row, so a second row keeps the condition false.
        idleUntil(() -> count(lv) == 1);
        assertTrue(texts(row(lv, 0)).contains("平台满100减10元"));
        click(my, R.id.rbtnAleadyUsed);
        // The already-used button is expected to move the pager to page index 2.
        assertEquals(2, ((ViewPager) my.findViewById(R.id.id_page_vp)).getCurrentItem());
    }

    /**
     * Row index 2 is expected to be stored on the server as voucher "v3", which checks that the
     * claimed row maps to the right voucher.
     */
    @Test
    public void claimCouponFromTheCouponPage() throws Exception {
        String u = newUser();
        CouponsActivity c = coupons();
        AbsListView lv = waitRows(c, R.id.listView, 4);
        assertEquals(4, count(lv));
        assertTrue(texts(row(lv, 2)).contains("鲜果小铺8元券"));
        receive(lv, 2);
        waitToast("领取成功");
        List<Map<String, Object>> mine = server.rows("memberCoupons", u);
        assertEquals(1, mine.size());
        assertEquals("v3", mine.get(0).get("voucher"));
    }

    /**
     * Opens the first message from the mine tab and checks its detail text.
     */
    @Test
    public void readAMessage() {
        String u = newUser();
        MainActivity main = mine();
        tapMine(main, R.id.message);
        MessageActivity list = next(MessageActivity.class);
        AbsListView lv = waitRows(list, R.id.listView, 1);
        assertTrue(texts(row(lv, 0)).contains("欢迎注册"));
        clickRow(lv, 0);
        MessageDetailesActivity detail = next(MessageDetailesActivity.class);
        assertEquals("欢迎您成为本商城会员，祝您购物愉快！", text(detail, R.id.txtContent));
        // Opening the detail is expected to flip the first message's f_mc_statue to "1" on the
        // server. The wait allows for the update arriving asynchronously.
        idleUntil(() -> "1".equals(server.rows("messages", u).get(0).get("f_mc_statue")));
    }

    /**
     * Follows three sellers in three ways: the shop header button, the heart on a shop street row,
     * and the enterprise page's JSAndroid bridge. The follow list is then expected to show them
     * newest first.
     */
    @Test
    public void followSellersAndListThem() throws Exception {
        String u = newUser();
        ShopActivity shop = shop("s1");
        idleUntil(() -> text(shop, R.id.txtTitleFollow).endsWith("人关注"));
        // Parses the follower count from the label by removing its suffix. For example, "5人关注"
        // gives 5, and after following the test waits for "6人关注".
        int fans = Integer.parseInt(text(shop, R.id.txtTitleFollow).replace("人关注", ""));
        click(shop, R.id.imgFollow);
        waitToast("关注成功");
        idleUntil(() -> text(shop, R.id.txtTitleFollow).equals((fans + 1) + "人关注"));
        tap(web(shop, R.id.webviewhome), "cdpj");
        ShopStreetActivity street = next(ShopStreetActivity.class);
        AbsListView sl = waitRows(street, R.id.listView, 2);
        assertTrue(texts(row(sl, 0)).contains("鲜果小铺"));
        // Clears earlier toasts so the previous success toast cannot satisfy the next waitToast.
        ShadowToast.reset();
        row(sl, 1).findViewById(R.id.imgHeart).performClick();
        waitToast("关注成功");
        EnterpriseDetailesActivity ent = start(EnterpriseDetailesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailesActivity.class).putExtra("pkid", "e1"));
        // fetch reads the page body behind the loaded URL, so this checks that the page's script
        // calls the OnConcern bridge method.
        assertTrue(fetch(loaded(web(ent, R.id.webVContent))).contains("JSAndroid.OnConcern()"));
        ShadowToast.reset();
        // Gets the object registered under "JSAndroid" from the shadow and invokes OnConcern by
        // reflection, as the page script would. setAccessible lets the call go through even when
        // the bridge class is not public.
        Object bridge = shadowOf(web(ent, R.id.webVContent)).getJavascriptInterface("JSAndroid");
        java.lang.reflect.Method onConcern = bridge.getClass().getMethod("OnConcern");
        onConcern.setAccessible(true);
        onConcern.invoke(bridge);
        waitToast("关注成功");
        // The page fetched from the last loaded URL should now show the followed state.
        assertTrue(fetch(loaded(web(ent, R.id.webVContent))).contains("已关注"));
        assertEquals(3, server.rows("sellerFollows", u).size());
        MainActivity main = mine();
        tapMine(main, R.id.rltCompany);
        FollowCompanyActivity follows = next(FollowCompanyActivity.class);
        AbsListView lv = waitRows(follows, R.id.listView, 3);
        assertTrue(texts(row(lv, 0)).contains("华通五金制造有限公司"));
        assertTrue(texts(row(lv, 1)).contains("居家生活馆"));
        assertTrue(texts(row(lv, 2)).contains("鲜果小铺"));
        // Row 1 is a shop follow and opens ShopActivity with s2. Row 0 is the enterprise and opens
        // EnterpriseDetailesActivity with e1, so the two kinds of follow lead to different
        // screens.
        clickRow(lv, 1);
        assertEquals("s2", started(follows, ShopActivity.class).getStringExtra("pkid"));
        clickRow(lv, 0);
        assertEquals("e1", started(follows, EnterpriseDetailesActivity.class).getStringExtra("pkid"));
    }

    /**
     * Walks the shop screen: its header, the home web page, the promotion tab, the contact and
     * details screens, the all-goods page, and the store categories.
     */
    @Test
    public void visitAShop() throws Exception {
        ShopActivity shop = shop("s1");
        idleUntil(() -> text(shop, R.id.txtTitleShopName).equals("鲜果小铺"));
        assertEquals("店铺等级:3级", text(shop, R.id.txtShopName));
        WebView home = web(shop, R.id.webviewhome);
        assertTrue(loaded(home).endsWith("h5/shopHome?pkid=s1"));
        tap(home, "mNewCommodity");
        Intent goods = started(shop, CommodityActivity.class);
        // The mNewCommodity bridge call is expected to start the goods list with number 1 and the
        // shop's pkid.
        assertEquals(1, goods.getIntExtra("number", 0));
        assertEquals("s1", goods.getStringExtra("pkid"));
        click(shop, R.id.rbtnPromotionGoods);
        shadowOf(Looper.getMainLooper()).idle();
        boolean promo = false;
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            // The promotion tab counts as shown only when a ShopPromotionFragment has a view and
            // is visible, not merely added.
            if (f.getView() != null && f.isVisible() && f instanceof ShopPromotionFragment) promo = true;
        }
        assertTrue(promo);
        click(shop, R.id.txtconectionUs);
        ShopContactUsActivity contact = next(ShopContactUsActivity.class);
        assertEquals("13900001111", text(contact, R.id.txtContactPhone));
        click(shop, R.id.txtdetails);
        ShopDetailsActivity details = next(ShopDetailsActivity.class);
        assertEquals("山东省烟台市福山区果园路3号", text(details, R.id.txtseat));
        click(details, R.id.lltAllGoods);
        ShopGroupGoodsActivity all = next(ShopGroupGoodsActivity.class);
        WebView allWeb = web(all, R.id.webviewhome);
        assertTrue(loaded(allWeb).contains("h5/allGoods?pkid=s1"));
        tap(allWeb, "dCommodity");
        started(all, CommodityDetailesActivity.class);
        click(shop, R.id.txtStoreClassification);
        ShopStoreClassificationActivity cls = next(ShopStoreClassificationActivity.class);
        AbsListView cats = waitRows(cls, R.id.listCategory, 2);
        assertTrue(texts(row(cats, 0)).contains("当季水果"));
        AbsListView grid = (AbsListView) cls.findViewById(R.id.listCategoryDetails);
        // Waits for the grid's first fill before selecting category 1, so the later count of 1
        // reflects the reload rather than the initial empty grid.
        idleUntil(() -> count(grid) > 0);
        clickRow(cats, 1);
        idleUntil(() -> count(grid) == 1 && texts(row(grid, 0)).contains("坚果炒货"));
        // A group's more link is expected to start the goods list with number 4, carrying the shop
        // id under fk_member_information_id instead of pkid.
        row(grid, 0).findViewById(R.id.lltMore).performClick();
        Intent more = started(cls, CommodityActivity.class);
        assertEquals(4, more.getIntExtra("number", 0));
        assertEquals("s1", more.getStringExtra("fk_member_information_id"));
    }

    /** Back on shop s1 after visiting shop s2, the store categories are s1's. */
    @Test
    public void shopBackFromAnotherShopKeepsItsOwnId() {
        // Uses a controller so s1 can be paused and stopped while s2 starts, then restarted and
        // resumed like a back navigation. The store classification intent must still carry s1.
        ActivityController<ShopActivity> a = Robolectric.buildActivity(ShopActivity.class, shopIntent("s1")).setup();
        a.pause().stop();
        shop("s2");
        a.restart().resume();
        click(a.get(), R.id.txtStoreClassification);
        Intent cls = started(a.get(), ShopStoreClassificationActivity.class);
        assertEquals("s1", cls.getStringExtra("pkid"));
    }

    /**
     * The tall screen qualifier lets all ten rows and the footer be laid out as children, because
     * footer only searches attached children.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void browseTheShopStreet() throws Exception {
        // Adds nine shops, s3 to s11. With s1 and s2 that makes eleven: the first page shows 10
        // and the footer loads the eleventh.
        for (int i = 3; i <= 11; i++) server.addShop("s" + i, "新开小店" + i);
        ShopActivity shop = shop("s2");
        tap(web(shop, R.id.webviewhome), "cdpj");
        ShopStreetActivity street = next(ShopStreetActivity.class);
        AbsListView lv = waitRows(street, R.id.listView, 10);
        assertEquals(10, count(lv));
        assertTrue(texts(row(lv, 0)).contains("鲜果小铺"));
        // Tapping the footer should load the next page. Afterwards the footer is expected to be
        // hidden because no more shops remain.
        footer(lv, "查看更多").performClick();
        idleUntil(() -> count(lv) == 11);
        assertTrue(texts(lv).contains("新开小店11"));
        assertFalse(footer(lv, "查看更多").isShown());
        clickRow(lv, 0);
        assertEquals("s1", next(ShopActivity.class).getIntent().getStringExtra("pkid"));
    }

    /**
     * Returns the ViewGroup that directly holds a TextView with exactly this text, not the
     * TextView itself, so a click reaches the footer container. The search is depth-first over
     * attached children and returns null when nothing matches.
     */
    static View footer(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && text.contentEquals(((TextView) c).getText())) return g;
            View f = c instanceof ViewGroup ? footer((ViewGroup) c, text) : null;
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Follows the enterprise path from the shop page: list, detail page, qualification grid and
     * qualification detail. Then it follows the enterprise goods page to a product detail opened
     * with key 1.
     */
    @Test
    public void browseEnterprises() throws Exception {
        ShopActivity shop = shop("s1");
        tap(web(shop, R.id.webviewhome), "cqyfc");
        EnterpriseListActivity list = next(EnterpriseListActivity.class);
        AbsListView lv = waitRows(list, R.id.listView, 2);
        assertTrue(texts(row(lv, 0)).contains("华通五金制造有限公司"));
        clickRow(lv, 0);
        EnterpriseDetailesActivity detail = next(EnterpriseDetailesActivity.class);
        WebView dw = web(detail, R.id.webVContent);
        // No user is logged in, so the detail URL is expected to end with an empty f_mi_login_id.
        assertTrue(loaded(dw).endsWith("h5/concernEnterprise?pkid=e1&f_mi_login_id="));
        tap(dw, "elqyzz");
        EnterpriseQualificationActivity honors = next(EnterpriseQualificationActivity.class);
        AbsListView grid = waitRows(honors, R.id.gridView, 2);
        clickRow(grid, 0);
        EnterpriseQualificationDetailesActivity honor = next(EnterpriseQualificationDetailesActivity.class);
        assertTrue(fetch(loaded(web(honor, R.id.webVContent))).contains("ISO9001质量管理体系认证"));
        tap(web(shop, R.id.webviewhome), "cqicg");
        EnterpriseGoodsShopActivity goods = next(EnterpriseGoodsShopActivity.class);
        WebView gw = web(goods, R.id.webviewhome);
        assertTrue(fetch(loaded(gw)).contains("安盾劳保用品有限公司"));
        tap(gw, "eqycp");
        assertEquals(1, started(goods, CommodityDetailesActivity.class).getIntExtra("key", 0));
    }

    /**
     * Opens the news and tender lists from the shop page, then an enterprise's technical articles
     * and news from e1's page. The detail page of each is checked for its content.
     */
    @Test
    public void readNewsArticlesAndTenders() throws Exception {
        ShopActivity shop = shop("s1");
        WebView home = web(shop, R.id.webviewhome);
        tap(home, "czxzx");
        NewsListActivity news = next(NewsListActivity.class);
        AbsListView lv = waitRows(news, R.id.listView, 4);
        assertTrue(texts(row(lv, 0)).contains("华通五金新厂房正式投产"));
        clickRow(lv, 0);
        NewsDetailesActivity nd = next(NewsDetailesActivity.class);
        assertTrue(fetch(loaded(web(nd, R.id.webVContent))).contains("新厂房年产能提升一倍。"));
        tap(home, "cztbxx");
        TenderListActivity tenders = next(TenderListActivity.class);
        lv = waitRows(tenders, R.id.listView, 3);
        clickRow(lv, 0);
        TenderDetailesActivity td = next(TenderDetailesActivity.class);
        assertTrue(fetch(loaded(web(td, R.id.webVContent))).contains("2024年度五金原材料采购招标"));
        EnterpriseDetailesActivity ent = start(EnterpriseDetailesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailesActivity.class).putExtra("pkid", "e1"));
        WebView ew = web(ent, R.id.webVContent);
        tap(ew, "eljswz");
        TechnicalArticlesActivity arts = next(TechnicalArticlesActivity.class);
        lv = waitRows(arts, R.id.listView, 1);
        clickRow(lv, 0);
        TechnicalArticlesDetailesActivity ad = next(TechnicalArticlesDetailesActivity.class);
        assertTrue(fetch(loaded(web(ad, R.id.webVContent))).contains("电钻扭矩的选择方法"));
        tap(ew, "elxwzx");
        NewsEnterpriseListActivity en = next(NewsEnterpriseListActivity.class);
        lv = waitRows(en, R.id.listView, 1);
        // Every row of e1's news list is checked, not only the first, so that none mentions the
        // other company.
        for (int i = 0; i < count(lv); i++) assertFalse(texts(row(lv, i)).contains("安盾"));
        tap(ew, "eqyxw");
        // The eqyxw bridge call is expected to open news detail n1 directly.
        assertEquals("n1", next(NewsDetailesActivity.class).getIntent().getStringExtra("pkid"));
    }

    /**
     * The Youpin page URL carries the value newUser returned as loginGuid. The popup menu is
     * expected to show 1 message and 0 cart items for a new user, and its mine entry starts
     * MainActivity with n set to 3.
     */
    @Test
    public void shopInTheYoupinStore() throws Exception {
        String u = newUser();
        ShopActivity shop = shop("s1");
        tap(web(shop, R.id.webviewhome), "cypsc");
        YoupinStoreActivity store = next(YoupinStoreActivity.class);
        WebView w = web(store, R.id.webviewhome);
        assertTrue(loaded(w).endsWith("h5/shop?loginGuid=" + u));
        assertTrue(fetch(loaded(w)).contains("欢迎您"));
        click(store, R.id.btnPoint);
        idleUntil(() -> popup() != null);
        View menu = popup().getContentView();
        assertEquals("1", ((TextView) menu.findViewById(R.id.txtTopMessage)).getText().toString());
        assertEquals("0", ((TextView) menu.findViewById(R.id.txtTopCart)).getText().toString());
        menu.findViewById(R.id.lltTopMine).performClick();
        assertEquals(3, started(store, MainActivity.class).getIntExtra("n", 0));
        tap(w, "dShop");
        assertEquals("s1", started(store, ShopActivity.class).getStringExtra("pkid"));
    }

    /**
     * While logged out, the cart entry of the popup is expected to send the user to LoginActivity.
     */
    @Test
    public void youpinMenuAsksLoginWhenLoggedOut() throws Exception {
        tap(web(shop("s1"), R.id.webviewhome), "cypsc");
        YoupinStoreActivity store = next(YoupinStoreActivity.class);
        click(store, R.id.btnPoint);
        idleUntil(() -> popup() != null);
        popup().getContentView().findViewById(R.id.lltTopCart).performClick();
        assertEquals(LoginActivity.class.getName(), nextIntent(store).getComponent().getClassName());
    }

    /** After a menu entry closed the Youpin popup, one tap on the menu button opens it again. */
    @Test
    public void youpinMenuOpensAgainWithOneTap() throws Exception {
        YoupinStoreActivity store = start(YoupinStoreActivity.class);
        click(store, R.id.btnPoint);
        idleUntil(() -> popup() != null && popup().isShowing());
        PopupWindow first = popup();
        first.getContentView().findViewById(R.id.lltTopHome).performClick();
        assertEquals(MainActivity.class.getName(), nextIntent(store).getComponent().getClassName());
        assertFalse(first.isShowing());
        click(store, R.id.btnPoint);
        idleUntil(() -> popup() != first && popup().isShowing());
        assertNotSame(first, popup());
    }

    /**
     * Returns the latest popup the application shadow recorded. It can be an older, already
     * dismissed window, which is why callers check identity and isShowing.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void readLegalAndAboutPages() throws Exception {
        login();
        MainActivity main = mine();
        tapMine(main, R.id.btnSite);
        UserSiteActivity site = next(UserSiteActivity.class);
        click(site, R.id.rltStatement);
        StatementActivity st = next(StatementActivity.class);
        assertTrue(fetch(loaded(web(st, R.id.webVContent))).contains("免责声明"));
        click(site, R.id.rltContract);
        ContractActivity ct = next(ContractActivity.class);
        assertTrue(fetch(loaded(web(ct, R.id.webVContent))).contains("网站服务协议"));
        click(site, R.id.rltAgreement);
        AgreementActivity ag = next(AgreementActivity.class);
        assertTrue(loaded(web(ag, R.id.webVContent)).endsWith("h5/websiteAgreement"));
        tapMine(main, R.id.set_up);
        UserActivity user = next(UserActivity.class);
        click(user, R.id.viewPrivacy);
        PrivacyActivity pv = next(PrivacyActivity.class);
        assertTrue(fetch(loaded(web(pv, R.id.webVContent))).contains("隐私政策"));
        click(user, R.id.viewAppVersion);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals("For Android 1.0.0", text(about, R.id.app_version));
    }

    /**
     * Version 2, 0 is expected to give a prompt with a cancel button that leads on to
     * MainActivity. Version 2, 1 is expected to hide cancel, so only the update path remains.
     */
    @Test
    public void updatePromptFromTheServersVersion() {
        server.setVersion(2, 0);
        try {
            AlertDialog prompt = splashPrompt();
            assertEquals("取消更新", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            next(MainActivity.class);
            server.setVersion(2, 1);
            prompt = splashPrompt();
            assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            // Marks external storage as mounted before accepting, so the app takes its download
            // path and shows the progress dialog checked next.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("正在下载更新", shadowOf(progress).getMessage().toString());
            idleUntil(() -> !progress.isShowing());
        } finally {
            // Restores the default version even when an assertion fails, so a leftover version
            // cannot prompt in other tests.
            server.setVersion(0, 0);
        }
    }

    /**
     * Clears recorded dialogs so an earlier prompt cannot be returned. It then starts the splash
     * screen, advances the looper clock by 2000 ms to run delayed work, and waits for a dialog
     * with the update title.
     */
    private static AlertDialog splashPrompt() {
        ShadowAlertDialog.reset();
        start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(prompt).getTitle().toString());
        return prompt;
    }

    @Test
    public void ysepayLibraryAsACallerCallsIt() {
        // Builds a charge request whose notify and return URLs point at the test server. The field
        // names, including "prince", are kept as the library reads them.
        String check = "{\"channel\":\"wx\",\"title\":\"测试商品\",\"prince\":\"0.01\",\"currency\":\"CNY\",\"timeout_express\":\"1d\","
                + "\"notify_url\":\"" + server.baseUrl() + "notify\",\"return_url\":\"" + server.baseUrl() + "return\"}";
        // Each check changes only the channel. wx through YSEPayServiceProvider is expected to
        // report an unpaid status. ali_web through LocalProvider is expected to return an error
        // naming the .pfx file. union is expected to be rejected as an unsigned channel.
        assertEquals("未支付", new YSEPayServiceProvider().fetchCheck(check));
        String local = new LocalProvider().fetchCheck(check.replace("\"wx\"", "\"ali_web\""));
        assertTrue(local, local.contains("\"code\":\"error\"") && local.contains("YSZF_test01.pfx"));
        assertTrue(new LocalProvider().fetchCheck(check.replace("\"wx\"", "\"union\"")).startsWith("Error:未签约的渠道"));
    }

    /**
     * The first claim, made while logged out, is expected to start LoginActivity. After newUser,
     * the same row succeeds once, and a repeat is expected to report it as already claimed while
     * the server keeps one row.
     */
    @Test
    public void claimNeedsLoginAndCountsOncePerUser() throws Exception {
        CouponsActivity c = coupons();
        AbsListView lv = waitRows(c, R.id.listView, 4);
        receive(lv, 1);
        started(c, LoginActivity.class);
        String u = newUser();
        receive(lv, 1);
        waitToast("领取成功");
        ShadowToast.reset();
        receive(lv, 1);
        waitToast("您已领取过该优惠券");
        assertEquals(1, server.rows("memberCoupons", u).size());
    }

    /**
     * While logged out, the shop's follow button is expected to finish the shop and start login.
     * The street's heart does the same. Once logged in, the heart toggles: the first tap adds one
     * follow row and the second removes it.
     */
    @Test
    public void followTogglesAndNeedsLogin() throws Exception {
        ShopActivity out = shop("s2");
        idleUntil(() -> text(out, R.id.txtTitleFollow).endsWith("人关注"));
        click(out, R.id.imgFollow);
        assertTrue(out.isFinishing());
        started(out, LoginActivity.class);
        ShopActivity shop = shop("s2");
        tap(web(shop, R.id.webviewhome), "cdpj");
        ShopStreetActivity street = next(ShopStreetActivity.class);
        AbsListView lv = waitRows(street, R.id.listView, 2);
        row(lv, 0).findViewById(R.id.imgHeart).performClick();
        started(street, LoginActivity.class);
        String u = newUser();
        row(lv, 0).findViewById(R.id.imgHeart).performClick();
        waitToast("关注成功");
        assertEquals(1, server.rows("sellerFollows", u).size());
        ShadowToast.reset();
        row(lv, 0).findViewById(R.id.imgHeart).performClick();
        waitToast("已取消关注");
        assertEquals(0, server.rows("sellerFollows", u).size());
    }

    /**
     * The message list is expected to finish and start login when no user is logged in. After a
     * message is read, the popup's unread count should fall from 1 to 0.
     */
    @Test
    public void readingAMessageLowersTheUnreadCountAndListNeedsLogin() throws Exception {
        MessageActivity out = start(MessageActivity.class);
        assertTrue(out.isFinishing());
        started(out, LoginActivity.class);
        String u = newUser();
        ShopActivity shop = shop("s1");
        tap(web(shop, R.id.webviewhome), "cypsc");
        YoupinStoreActivity store = next(YoupinStoreActivity.class);
        click(store, R.id.btnPoint);
        idleUntil(() -> popup() != null && "1".equals(((TextView) popup().getContentView().findViewById(R.id.txtTopMessage)).getText().toString()));
        PopupWindow first = popup();
        first.getContentView().findViewById(R.id.lltTopMessage).performClick();
        MessageActivity list = next(MessageActivity.class);
        clickRow(waitRows(list, R.id.listView, 1), 0);
        next(MessageDetailesActivity.class);
        idleUntil(() -> "1".equals(server.rows("messages", u).get(0).get("f_mc_statue")));
        click(store, R.id.btnPoint);
        click(store, R.id.btnPoint);
        // The wait takes whatever popup the two taps leave, as long as it is a new instance and
        // its message count reads 0.
        idleUntil(() -> popup() != first && "0".equals(((TextView) popup().getContentView().findViewById(R.id.txtTopMessage)).getText().toString()));
    }
}
