/*
 * Drives the shop app's list screens end to end under Robolectric. It covers product lists opened
 * from links in the shop home WebView, the commodity list's category and brand filters, group-buy
 * lists, address choice during buy-now checkout, and the group-order detail after a logout.
 * Helpers read each list through its adapter, turning every data row into its visible TextView
 * texts joined by "|", so names can be matched in order. shows and idleUntil poll until
 * asynchronous loads settle. Submitted data is then checked against the server rows.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetor.tfshop.activity.AddressSelectActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.CommodityListActivity;
import com.belvetor.tfshop.activity.EnterpriseGoodsListActivity;
import com.belvetor.tfshop.activity.GroupGoodsActivity;
import com.belvetor.tfshop.activity.GroupGoodsDetailsActivity;
import com.belvetor.tfshop.activity.GroupOrderActivity;
import com.belvetor.tfshop.activity.GroupOrderDetailActivity;
import com.belvetor.tfshop.activity.GuessLikeActivity;
import com.belvetor.tfshop.activity.LucklyGroupActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.OrderBuyNowActivity;
import com.belvetor.tfshop.activity.PayOrderActivity;
import com.belvetor.tfshop.activity.ProprietaryProductsActivity;
import com.belvetor.tfshop.activity.RecommendGoodsActivity;
import com.belvetor.tfshop.activity.ShopActivity;
import com.belvetor.tfshop.activity.SpecialSalesPromotionActivity;
import com.belvetor.tfshop.activity.UserSiteActivity;
import com.belvetor.tfshop.fragment.HomeFragmentNew;
import com.belvetor.tfshop.fragment.MineFragment;
import com.belvetor.tfshop.fragment.order.AllGroupOrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** List variants reached by H5 links and CommodityListActivity's filters; group-buy lists; address choice at checkout. */
public class ListScreensTest extends ShopTestBase {

    /**
     * Taps the named link target in the shop home page and returns the screen that tap opened, so
     * each list variant is reached from the same WebView.
     */
    private static <T extends Activity> T jump(WebView web, String target, Class<T> type) throws Exception {
        tap(web, target);
        return next(type);
    }

    /**
     * Opens the shop screen for shop "s1" and returns its home WebView, whose links lead to the
     * list variants tested below.
     */
    private static WebView shopHome() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class).putExtra("pkid", "s1");
        return start(ShopActivity.class, i).findViewById(R.id.webviewhome);
    }

    /**
     * Flattens a view tree, depth first in child order, into the text of each visible TextView
     * followed by "|". Hidden or gone TextViews add nothing, but a visible TextView inside a
     * hidden group is still read. For example, a group-buy row reads
     * "沃柑整箱团|￥35.00|￥42.00|结束时间：2099-12-31|".
     */
    private static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "|" : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Once header views are added, the adapter a ListView returns counts the headers first, so the
     * header count is the adapter position of data row 0.
     */
    private static int first(ListView lv) {
        return lv.getHeaderViewsCount();
    }

    /**
     * Builds each data row with a fresh getView call and no convert view, skipping the headers at
     * the start and the footers at the end. A list with no adapter yet yields an empty list, so
     * polling callers just keep waiting.
     */
    private static List<String> rows(ListView lv) {
        List<String> out = new ArrayList<>();
        if (lv.getAdapter() == null) return out;
        for (int i = first(lv); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            out.add(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /** Waits until the list shows exactly these rows, in this order (each row holds its name). */
    private static void shows(ListView lv, String... names) {
        // The wait holds until the row count equals the number of names and row i contains
        // names[i] followed by "|", so each name must end some TextView's text. An extra or a
        // missing row keeps it waiting.
        idleUntil(() -> {
            List<String> r = rows(lv);
            if (r.size() != names.length) return false;
            for (int i = 0; i < names.length; i++) if (!r.get(i).contains(names[i] + "|")) return false;
            return true;
        });
    }

    /**
     * Adds the header count to the data index, then fires the list's item click with a freshly
     * built row view, that position and its item id.
     */
    private static void clickRow(ListView lv, int i) {
        int p = first(lv) + i;
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, lv.getAdapter().getItemId(p));
    }

    /**
     * Takes the next activity the application was asked to start and checks its class without
     * bringing that screen up, for checks that only need the launch extras.
     */
    private static Intent opened(Class<?> type) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * A detail screen counts as loaded once its txtName view exists and shows exactly the given
     * name.
     */
    private static void waitName(Activity a, String name) {
        idleUntil(() -> a.findViewById(R.id.txtName) != null && name.equals(text(a, R.id.txtName)));
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    @Test
    public void listVariantsFromH5Links() throws Exception {
        WebView web = shopHome();

        // Each click on btnJG flips the order. The second click gives exactly the reverse of the
        // first, so both directions are checked.
        RecommendGoodsActivity rec = jump(web, "ctjsp", RecommendGoodsActivity.class);
        shows(list(rec), "多功能电钻套装", "工具箱组合", "防护手套");
        click(rec, R.id.btnJG);
        shows(list(rec), "防护手套", "多功能电钻套装", "工具箱组合");
        click(rec, R.id.btnJG);
        shows(list(rec), "工具箱组合", "多功能电钻套装", "防护手套");
        // After the second reordering, data row 1 is 多功能电钻套装, which must open detail p14.
        clickRow(list(rec), 1);
        CommodityDetailesActivity detail = next(CommodityDetailesActivity.class);
        assertEquals("p14", detail.getIntent().getStringExtra("pkid"));
        waitName(detail, "多功能电钻套装");

        SpecialSalesPromotionActivity sale = jump(web, "ctjcx", SpecialSalesPromotionActivity.class);
        ListView sl = list(sale);
        // The first page holds ten rows before the footer is used.
        idleUntil(() -> rows(sl).size() == 10);
        // At a footer position, the header/footer wrapper adapter returns the footer view that was
        // added, not a new one, so clicking its first child acts on the live footer.
        View footer = sl.getAdapter().getView(sl.getAdapter().getCount() - 1, null, sl);
        ((ViewGroup) footer).getChildAt(0).performClick();
        // After the load-done toast the list holds eleven rows, with 漏电保护开关 at index 10, and the
        // footer's button is gone.
        waitToast(sale.getString(R.string.hint_load_done));
        assertEquals(11, rows(sl).size());
        assertTrue(rows(sl).get(10).contains("漏电保护开关|"));
        assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
        clickRow(sl, 10);
        assertEquals("p20", opened(CommodityDetailesActivity.class).getStringExtra("pkid"));

        ProprietaryProductsActivity own = jump(web, "czysp", ProprietaryProductsActivity.class);
        shows(list(own), "烟台红富士苹果", "赣南脐橙", "每日坚果礼盒", "西湖龙井绿茶", "不粘炒锅", "洗衣凝珠");
        // One btnJG click moves 洗衣凝珠 from last to first while the other five keep their relative
        // order.
        click(own, R.id.btnJG);
        shows(list(own), "洗衣凝珠", "烟台红富士苹果", "赣南脐橙", "每日坚果礼盒", "西湖龙井绿茶", "不粘炒锅");
        clickRow(list(own), 0);
        assertEquals("p06", opened(CommodityDetailesActivity.class).getStringExtra("pkid"));

        EnterpriseGoodsListActivity ent = jump(web, "mEnterprise", EnterpriseGoodsListActivity.class);
        shows(list(ent), "多功能电钻套装", "扭力扳手", "工具箱组合", "数显万用表", "防砸安全鞋", "防护手套", "漏电保护开关");
        click(ent, R.id.btnJG);
        shows(list(ent), "防护手套", "漏电保护开关", "数显万用表", "防砸安全鞋", "扭力扳手", "多功能电钻套装", "工具箱组合");
        // After reordering, row 2 is 数显万用表, which must launch the detail with both pkid p17 and
        // cipkid p17i.
        clickRow(list(ent), 2);
        Intent i = opened(CommodityDetailesActivity.class);
        assertEquals("p17", i.getStringExtra("pkid"));
        assertEquals("p17i", i.getStringExtra("cipkid"));

        GuessLikeActivity guess = jump(web, "mGuess", GuessLikeActivity.class);
        ListView gl = list(guess);
        // The guess-like list loads ten rows and hides its radioGroup. Its first row, 防护手套, opens
        // p19.
        idleUntil(() -> rows(gl).size() == 10);
        assertEquals(View.GONE, guess.findViewById(R.id.radioGroup).getVisibility());
        assertTrue(rows(gl).get(0).contains("防护手套"));
        clickRow(gl, 0);
        assertEquals("p19", opened(CommodityDetailesActivity.class).getStringExtra("pkid"));
    }

    /**
     * RecyclerView creates and binds child views only during a layout pass, so the popup content
     * is measured and laid out at an exact 480 by h before its children are counted.
     */
    private static void layout(View v, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, h);
    }

    @Test
    public void commodityListBrandAndClassFilters() {
        MainActivity main = start(MainActivity.class);
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragmentNew) home = f.getView();
        // home is reassigned in the loop, so the lambda needs the final copy h. The wait lasts
        // until the home fragment has bound the click listener of the "first" entry.
        View h = home;
        idleUntil(() -> h.findViewById(R.id.first) != null && h.findViewById(R.id.first).hasOnClickListeners());
        h.findViewById(R.id.first).performClick();
        CommodityListActivity cl = next(CommodityListActivity.class);
        ListView lv = list(cl);
        ListView cats = cl.findViewById(R.id.listCategory);
        // Unfiltered, the list holds eight products across three categories, and the first three
        // brands fill fixed slots.
        shows(lv, "烟台红富士苹果", "赣南脐橙", "每日坚果礼盒", "西湖龙井绿茶", "精品雪梨", "沃柑", "手剥山核桃", "红心猕猴桃");
        shows(cats, "水果", "休闲零食", "茶饮冲调");
        assertEquals("果园鲜|好味来|西湖茶园|", text(cl, R.id.tv_brand_first) + "|" + text(cl, R.id.tv_brand_second) + "|" + text(cl, R.id.tv_brand_third) + "|");

        // Category 0 (水果) keeps five rows. Adding brand slot 1 (果园鲜) narrows them to four, so both
        // filters apply together.
        clickRow(cats, 0);
        shows(lv, "烟台红富士苹果", "赣南脐橙", "精品雪梨", "沃柑", "红心猕猴桃");
        click(cl, R.id.rl_brand_first);
        shows(lv, "烟台红富士苹果", "赣南脐橙", "精品雪梨", "沃柑");

        // The imgBtn popup lists exactly one brand, 山野鲜. Picking it leaves only 红心猕猴桃, and rl_back
        // closes the popup.
        click(cl, R.id.imgBtn);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView brands = popup.getContentView().findViewById(R.id.rv_brand_list);
        layout(popup.getContentView(), 800);
        assertEquals(1, brands.getChildCount());
        assertEquals("山野鲜|", texts(brands.getChildAt(0)));
        brands.getChildAt(0).findViewById(R.id.main_layout).performClick();
        shows(lv, "红心猕猴桃");
        popup.getContentView().findViewById(R.id.rl_back).performClick();
        assertTrue(!popup.isShowing());

        // Category 1 with the current brand choice matches nothing, so the no-data view shows and
        // the list is hidden. Tapping the same category again brings back the single-row result
        // with the list visible.
        clickRow(cats, 1);
        idleUntil(() -> cl.findViewById(R.id.fl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lv.getVisibility());
        clickRow(cats, 1);
        shows(lv, "红心猕猴桃");
        assertEquals(View.VISIBLE, lv.getVisibility());

        // The first tap on brand slot 1 gives four rows. A second tap restores all eight, where
        // row 3 (西湖龙井绿茶) opens p04.
        click(cl, R.id.rl_brand_first);
        shows(lv, "烟台红富士苹果", "赣南脐橙", "精品雪梨", "沃柑");
        click(cl, R.id.rl_brand_first);
        shows(lv, "烟台红富士苹果", "赣南脐橙", "每日坚果礼盒", "西湖龙井绿茶", "精品雪梨", "沃柑", "手剥山核桃", "红心猕猴桃");
        clickRow(lv, 3);
        Intent d = opened(CommodityDetailesActivity.class);
        assertEquals("p04", d.getStringExtra("pkid"));
    }

    @Test
    public void groupGoodsListsToDetail() throws Exception {
        WebView web = shopHome();
        // The shopBuy link passes number 1 to the group list. A row's text (name, price, old
        // price, end time, in view order) is checked exactly.
        GroupGoodsActivity shopBuy = jump(web, "shopBuy", GroupGoodsActivity.class);
        assertEquals(1, shopBuy.getIntent().getIntExtra("number", 0));
        shows(list(shopBuy), "沃柑整箱团");
        assertEquals("沃柑整箱团|￥35.00|￥42.00|结束时间：2099-12-31|", rows(list(shopBuy)).get(0));
        clickRow(list(shopBuy), 0);
        GroupGoodsDetailsActivity detail = next(GroupGoodsDetailsActivity.class);
        assertEquals("g2", detail.getIntent().getStringExtra("pkid"));
        waitName(detail, "沃柑整箱团");
        assertEquals("￥42.00", text(detail, R.id.txtOldPrice));

        GroupGoodsActivity mBuy = jump(web, "mBuy", GroupGoodsActivity.class);
        shows(list(mBuy), "红富士苹果5斤团", "沃柑整箱团", "手套批量团");
        // Of the three mBuy rows, row 2 opens group detail g4.
        clickRow(list(mBuy), 2);
        assertEquals("g4", opened(GroupGoodsDetailsActivity.class).getStringExtra("pkid"));

        // The cactg link opens another list screen with the same row text format, leading to the
        // same group detail screen.
        LucklyGroupActivity luckly = jump(web, "cactg", LucklyGroupActivity.class);
        shows(list(luckly), "电钻砍价团");
        assertEquals("电钻砍价团|￥259.00|￥299.00|结束时间：2099-12-31|", rows(list(luckly)).get(0));
        clickRow(list(luckly), 0);
        GroupGoodsDetailsActivity bargain = next(GroupGoodsDetailsActivity.class);
        waitName(bargain, "电钻砍价团");
    }

    /**
     * Adds a receipt address for the given login guid through the app API, with a fixed province,
     * city and area. The arguments go into the JSON literal unescaped, so they must not contain
     * quotes or backslashes.
     */
    private static void address(String user, String name, String phone, String street) {
        post("app/receiptAddressEdit", "loginGuid", user, "json", "{\"f_mra_consignee\":\"" + name + "\",\"f_mra_phone\":\"" + phone
                + "\",\"f_mra_province\":\"浙江省\",\"f_mra_city\":\"杭州市\",\"f_mra_area\":\"西湖区\",\"f_mra_full_address\":\"" + street + "\"}");
    }

    @Test
    public void chooseAnotherAddressAtCheckout() {
        String u = newUser();
        address(u, "张三", "13912345678", "文三路1号");
        address(u, "李四", "13987654321", "文二路2号");
        Intent di = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailesActivity.class).putExtra("pkid", "p03").putExtra("cipkid", "p03");
        CommodityDetailesActivity d = start(CommodityDetailesActivity.class, di);
        waitName(d, "每日坚果礼盒");
        click(d, R.id.btnBuyNow);
        OrderBuyNowActivity buy = next(OrderBuyNowActivity.class);
        // The freight dialog that opens with checkout is agreed to first. The test then waits
        // until the first-added address, 张三, is shown.
        Dialog freight = ShadowDialog.getLatestDialog();
        freight.findViewById(R.id.btn_agree).performClick();
        idleUntil(() -> "张三".equals(text(buy, R.id.txtUserName)));

        // The address row starts the picker for a result with request code 6006. Robolectric does
        // not hand results back by itself, so once the row tap has finished the picker, its result
        // code and intent are delivered to checkout by hand.
        click(buy, R.id.rltAddress);
        ShadowActivity.IntentForResult req = shadowOf(buy).getNextStartedActivityForResult();
        assertEquals(6006, req.requestCode);
        AddressSelectActivity pick = next(AddressSelectActivity.class);
        ListView lv = pick.findViewById(R.id.listAddress);
        shows(lv, "张三", "李四");
        // The shown address joins province, city, area and street with no separators.
        assertTrue(rows(lv).get(1).contains("浙江省杭州市西湖区文二路2号|"));
        clickRow(lv, 1);
        assertTrue(pick.isFinishing());
        shadowOf(buy).receiveResult(req.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("李四", text(buy, R.id.txtUserName));
        assertEquals("13987654321", text(buy, R.id.txtUserTel));
        assertEquals("浙江省杭州市西湖区文二路2号", text(buy, R.id.txtAddress));

        // Submitting leads on to payment. The saved order must copy consignee, phone and the
        // joined address from the second, picked address, not the first.
        click(buy, R.id.btnSubmitOrder);
        awaitNext(PayOrderActivity.class);
        Map<String, Object> order = server.rows("orders", u).get(0);
        Map<String, Object> chosen = server.rows("addresses", u).get(1);
        assertEquals("李四", chosen.get("f_mra_consignee"));
        assertEquals(chosen.get("f_mra_consignee"), order.get("consignee"));
        assertEquals(chosen.get("f_mra_phone"), order.get("phone"));
        assertEquals("浙江省杭州市西湖区文二路2号", order.get("address"));
    }

    /**
     * Returns the view of the first fragment of that type the activity holds, and fails the test
     * when there is none.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void groupOrderDetailAfterLogOut() {
        login();
        // The activity is built through a controller so it can be paused and resumed after logout.
        // The Mine page's balance is shown while logged in, and after the resume it must be
        // hidden.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.main_tab_mine);
        shadowOf(Looper.getMainLooper()).idle();
        View mine = page(main, MineFragment.class), balance = mine.findViewById(R.id.available_balance);
        idleUntil(balance::isShown);
        mine.findViewById(R.id.btnSite).performClick();
        click(next(UserSiteActivity.class), R.id.btnLoginOut);
        c.pause().resume();
        assertFalse(balance.isShown());

        // A fresh account's group order (type 1, product g1) is created through the API. The list
        // and detail reached from the same Mine view must show it, with the server's order code
        // and the address consignee.
        String u = newUser();
        address(u, "张三", "13912345678", "文三路1号");
        post("app/submitOrder", "loginGuid", u, "f_order_type", "1",
                "orderJson", "{\"member_receipt_address_id\":\"" + server.rows("addresses", u).get(0).get("pkid") + "\"}",
                "commdityJson", "[{\"fk_commodity_info_order_id\":\"g1\",\"f_osc_count\":1}]");
        mine.findViewById(R.id.rltGroupOrder).performClick();
        GroupOrderActivity orders = next(GroupOrderActivity.class);
        ListView lv = page(orders, AllGroupOrderFragment.class).findViewById(R.id.listView);
        shows(lv, "红富士苹果5斤团");
        clickRow(lv, 0);
        GroupOrderDetailActivity detail = next(GroupOrderDetailActivity.class);
        waitName(detail, "红富士苹果5斤团");
        assertEquals(server.rows("orders", u).get(0).get("code"), text(detail, R.id.txtOrderNumber));
        assertEquals("张三", text(detail, R.id.txtUserName));
    }
}
