/*
 * Robolectric tests drive the shop's cart, spec-sheet, follow, checkout, group-buy and payment
 * screens, then check the rows the base class's server keeps for cart, orders and follows. Each
 * test first creates a user and seeds data with post calls (address, vouchers, cart rows) before
 * it starts any screen, since the screens load that data on start. The helpers search the laid-out
 * view tree for visible views by text or id, tap list rows and alert-dialog items, and hand
 * for-result intents between activities by hand. idleUntil waits for asynchronous responses before
 * each assertion that depends on them.
 */
package com.belvetor.tfshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.belvetor.tfshop.activity.AddressSelectActivity;
import com.belvetor.tfshop.activity.AvailableCouponsActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.FollowProductActivity;
import com.belvetor.tfshop.activity.GroupActivity;
import com.belvetor.tfshop.activity.GroupGoodsDetailsActivity;
import com.belvetor.tfshop.activity.GroupNowActivity;
import com.belvetor.tfshop.activity.LucklyGroupActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.OrderBuyNowActivity;
import com.belvetor.tfshop.activity.OrderConfirmActivity;
import com.belvetor.tfshop.activity.PayOrderActivity;
import com.belvetor.tfshop.activity.YoupinStoreActivity;
import com.belvetor.tfshop.fragment.ShoppingCartFragment;
import com.minelin.pay.PayOrder;
import com.minelin.pay.activities.PayTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CartOrderJobsTest extends ShopTestBase {

    // ------------------------------------------------------------ helpers

    static void address(String user) {
        // Posts one fixed receipt address for the user; the checkout tests wait until this
        // consignee shows in txtUserName before going on, so this call must come before those
        // screens are started.
        post("app/receiptAddressEdit", "loginGuid", user, "json",
                "{\"f_mra_consignee\":\"张三\",\"f_mra_phone\":\"13912345678\",\"f_mra_province\":\"浙江省\",\"f_mra_city\":\"杭州市\",\"f_mra_area\":\"西湖区\",\"f_mra_full_address\":\"文三路1号\"}");
    }

    static void toCart(String user, String product, int combo, int count) {
        // The combo id is the product id plus "m" plus the combo index, so product "p01" with
        // combo 0 gives "p01m0", the id that cartCountRefusedByServerIsNotCounted later removes on
        // the server.
        post("app/addShoppingCart", "loginGuid", user, "pkid", product, "csmpkid", product + "m" + combo, "count", String.valueOf(count));
    }

    /**
     * Depth-first walk that stops at any view that is not VISIBLE, so a hidden or gone subtree is
     * skipped with all its children even when they match. Matches are appended to the list passed
     * in, and that same list is returned, so callers pass a fresh ArrayList each time.
     */
    static List<View> views(View v, Predicate<View> p, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (p.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), p, out);
        }
        return out;
    }

    static View withText(View root, String text) {
        // Only an exact match on the whole text counts. The first match in walk order is returned,
        // which is the outermost or earliest one.
        List<View> found = views(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), new ArrayList<>());
        assertFalse("no text " + text, found.isEmpty());
        return found.get(0);
    }

    static List<View> byId(View root, int id) {
        // Returns every visible view with the id in tree order, which is needed for repeated row
        // views such as ckboxShop or btnAdd, where findViewById would give only one; index 0 is
        // the first row.
        return views(root, v -> v.getId() == id, new ArrayList<>());
    }

    static View layout(Activity a) {
        View v = a.getWindow().getDecorView();
        // Measures and lays out the decor view at a fixed 480 by 4000 pixels so that adapter views
        // create their row children before they are searched; the tall height leaves room for many
        // rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 4000);
        return v;
    }

    static View dialog() {
        // Takes the newest dialog of any kind, such as the spec sheet or the freight notice, and
        // fails if no dialog has been created.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.getWindow().getDecorView();
    }

    static void sheet(String item) {
        // Waits until the newest AlertDialog is showing and has an item list, since the sheet may
        // appear only after a response.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with String.equals against the adapter item, so only adapters
            // whose items equal the given string can match. The position is passed as the id as
            // well.
            if (item.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    static void tapItem(Activity a, int listId, String text) {
        AdapterView<?> list = a.findViewById(listId);
        // First waits until the text shows anywhere in the laid-out window, then scans only the
        // list's current child rows. Text that shows outside the list therefore ends the wait but
        // still leads to the "no row" error.
        idleUntil(() -> !views(layout(a), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), new ArrayList<>()).isEmpty());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!views(row, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()), new ArrayList<>()).isEmpty()) {
                // The adapter position is the first visible position plus the child index, e.g.
                // child 2 with first visible position 5 gives position 7; the row id comes from
                // the adapter at that position.
                list.performItemClick(row, list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(list.getFirstVisiblePosition() + i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static View cartTab(MainActivity main) {
        // The cart's own buttons such as btnEdit are looked up inside this fragment's view, so the
        // root of the first ShoppingCartFragment found is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment) return f.getView();
        }
        throw new AssertionError("no cart");
    }

    static CommodityDetailesActivity detail(String pkid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailesActivity.class);
        // The same id goes into both extras. The wait below treats the spec row being present and
        // a non-empty name as the sign that product data has loaded.
        i.putExtra("pkid", pkid).putExtra("cipkid", pkid);
        CommodityDetailesActivity d = start(CommodityDetailesActivity.class, i);
        idleUntil(() -> d.findViewById(R.id.rltTitleSpec) != null && text(d, R.id.txtName).length() > 0);
        return d;
    }

    static void pick(String value) {
        // Clicks the first visible view in the newest dialog whose text equals the value, e.g. a
        // spec option such as "5kg".
        withText(dialog(), value).performClick();
    }

    static List<Map<String, Object>> orders(String user) {
        return server.rows("orders", user);
    }

    static void agreeFreight() {
        // The order screens open this dialog on start, so callers click it right after next(...)
        // and before waiting for the address.
        dialog().findViewById(R.id.btn_agree).performClick();
    }

    /** Returns the request the activity started for a result, with the activity it asked for. */
    /** Checks out the whole cart from the cart tab; returns the confirmation once the address shows. */
    static OrderConfirmActivity confirmCart() {
        // Needs an address and at least one cart row posted beforehand; otherwise the shop
        // checkboxes or the consignee never appear and the waits below never end. Ticking ckboxAll
        // selects every row before submitting.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_shoppingcart);
        idleUntil(() -> !byId(layout(main), R.id.ckboxShop).isEmpty());
        click(main, R.id.ckboxAll);
        click(main, R.id.btnSubmitOrder);
        OrderConfirmActivity confirm = next(OrderConfirmActivity.class);
        agreeFreight();
        idleUntil(() -> "张三".equals(text(confirm, R.id.txtUserName)));
        return confirm;
    }

    static ShadowActivity.IntentForResult forResult(Activity a, Class<?> type) {
        // Pops the newest for-result start and fails unless it targets the given class.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(r);
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        // The same start is also queued in the application's started-activity list; popping it
        // here keeps a later read of that list, as in payAnOrder, from getting this intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return r;
    }

    /** Runs the picker screen the activity asked for, taps a row and hands its result back. */
    static void choose(Activity from, Class<? extends Activity> type, int listId, String row) {
        // The picker is started with the exact intent the caller asked with, so it sees the same
        // extras the caller set.
        ShadowActivity.IntentForResult r = forResult(from, type);
        Activity picker = start(type, r.intent);
        tapItem(picker, listId, row);
        // Tapping the row must set a result and finish the picker; if it does not, the test fails
        // here.
        assertTrue(picker.isFinishing());
        // receiveResult finds the request code by this intent and calls the caller's
        // onActivityResult with the picker's result code and data.
        shadowOf(from).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void addToCartFromSpecSheet() throws Exception {
        // Picking "5kg" and a count of 2 leaves one server cart row, whose money field reads
        // "p02m1" and whose count reads 2.
        String u = newUser();
        CommodityDetailesActivity d = detail("p02");
        click(d, R.id.rltTitleSpec);
        pick("5kg");
        ((EditText) dialog().findViewById(R.id.commodity_count)).setText("2");
        dialog().findViewById(R.id.btnShoppingCarts).performClick();
        waitToast("加入购物车成功");
        List<Map<String, Object>> cart = server.rows("cart", u);
        assertEquals(1, cart.size());
        assertEquals("p02m1", cart.get(0).get("money"));
        assertEquals(2.0, ((Number) cart.get(0).get("count")).doubleValue(), 0);
    }

    /** After a cart add from the spec sheet the same value can be picked again and added again. */
    @Test
    public void specSheetPickAgainAfterCartAdd() {
        String u = newUser();
        CommodityDetailesActivity d = detail("p02");
        click(d, R.id.rltTitleSpec);
        pick("5kg");
        // The sheet's view is taken once and reused after the sheet is reopened, so this test
        // depends on the same dialog being shown again.
        View sheet = dialog();
        sheet.findViewById(R.id.btnShoppingCarts).performClick();
        waitToast("加入购物车成功");
        // Clearing the first toast makes the next waitToast wait for a fresh one rather than match
        // the old toast.
        ShadowToast.reset();
        click(d, R.id.rltTitleSpec);
        pick("5kg");
        assertTrue(((CompoundButton) withText(sheet, "5kg")).isChecked());
        sheet.findViewById(R.id.btnShoppingCarts).performClick();
        waitToast("加入购物车成功");
        // Two adds at the sheet's default count of 1 are merged into the single row 0, whose count
        // reaches 2.
        assertEquals(2.0, ((Number) server.rows("cart", u).get(0).get("count")).doubleValue(), 0);
    }

    /** A cleared count on the spec sheet is refused instead of crashing the detail screen. */
    @Test
    public void specSheetEmptyCount() {
        String u = newUser();
        CommodityDetailesActivity d = detail("p02");
        click(d, R.id.rltTitleSpec);
        pick("5kg");
        View sheet = dialog();
        ((EditText) sheet.findViewById(R.id.commodity_count)).setText("");
        sheet.findViewById(R.id.btnShoppingCarts).performClick();
        // The refusal toast is read at once with no wait, and no cart row may exist afterwards.
        assertEquals("最少购买一件", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("cart", u).isEmpty());
    }

    @Test
    public void followProductAndList() throws Exception {
        String u = newUser();
        CommodityDetailesActivity d = detail("p03");
        click(d, R.id.btnCollection);
        waitToast("收藏成功");
        // Following p03 creates one follow row for the user.
        assertEquals("p03", server.rows("productFollows", u).get(0).get("product"));

        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_mine);
        idleUntil(() -> main.findViewById(R.id.rltCommodity) != null);
        click(main, R.id.rltCommodity);
        FollowProductActivity list = next(FollowProductActivity.class);
        // Tapping the followed product opens its detail screen; the list activity still exists, so
        // its cancel button is used next.
        tapItem(list, R.id.listView, "每日坚果礼盒");
        CommodityDetailesActivity again = next(CommodityDetailesActivity.class);
        idleUntil(() -> "每日坚果礼盒".equals(text(again, R.id.txtName)));
        byId(layout(list), R.id.btnCancelFollow).get(0).performClick();
        // Confirms the unfollow in the alert dialog, after which the follow row must be gone on
        // the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("已取消收藏");
        assertTrue(server.rows("productFollows", u).isEmpty());
    }

    @Test
    public void shoppingCart() throws Exception {
        String u = newUser();
        toCart(u, "p01", 0, 2);
        toCart(u, "p07", 0, 1);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_shoppingcart);
        idleUntil(() -> main.findViewById(R.id.txtTotal) != null && !byId(layout(main), R.id.ckboxShop).isEmpty());
        withText(layout(main), "鲜果小铺");
        // Two shop checkboxes show because the two products are listed under two shops.
        assertEquals(2, byId(layout(main), R.id.ckboxShop).size());
        byId(layout(main), R.id.ckboxShop).get(0).performClick();
        // Ticking the first shop selects only the p01 row with count 2, giving 79.8 and a checkout
        // count of 2.
        assertEquals("79.8元", text(main, R.id.txtTotal));
        assertEquals("去结算(2)", text(main, R.id.btnSubmitOrder));
        byId(layout(main), R.id.btnAdd).get(0).performClick();
        // One "+" on the first row raises its count to 3 both on screen and in the server row.
        idleUntil(() -> "去结算(3)".equals(text(main, R.id.btnSubmitOrder)));
        assertEquals(3.0, ((Number) server.rows("cart", u).get(0).get("count")).doubleValue(), 0);
        click(main, R.id.ckboxAll);
        // Ticking all selects both rows: 3 of p01 plus 1 of p07 gives 4.
        assertEquals("去结算(4)", text(main, R.id.btnSubmitOrder));
        View cart = cartTab(main);
        // Edit mode reveals btnDelete; deleting with every row ticked empties the server cart and
        // shows the empty view.
        cart.findViewById(R.id.btnEdit).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnDelete).getVisibility());
        click(main, R.id.btnDelete);
        waitToast("删除成功");
        assertTrue(server.rows("cart", u).isEmpty());
        idleUntil(() -> cart.findViewById(R.id.rltShoppingCartEmpty).getVisibility() == View.VISIBLE);
    }

    /** A count change the server refuses (item gone on another device) stays out of the totals. */
    @Test
    public void cartCountRefusedByServerIsNotCounted() {
        String u = newUser();
        toCart(u, "p01", 0, 2);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_shoppingcart);
        idleUntil(() -> main.findViewById(R.id.txtTotal) != null && !byId(layout(main), R.id.btnAdd).isEmpty());
        // Removes the row on the server behind the UI's back, so the screen still shows it.
        post("app/removeCarShop", "loginGuid", u, "json", "[{\"pkid\":\"p01m0\"}]");
        AtomicInteger finished = new AtomicInteger();
        // Counts finished Volley requests so the test can wait for the "+" response. Any request
        // finishing ends the wait, not only that one.
        RequestQueue.RequestFinishedListener<Object> l = r -> finished.incrementAndGet();
        MyApp.newInstance().getRequestQueue().addRequestFinishedListener(l);
        byId(layout(main), R.id.btnAdd).get(0).performClick();
        idleUntil(() -> finished.get() > 0);
        // The listener is removed so it does not keep counting in later tests.
        MyApp.newInstance().getRequestQueue().removeRequestFinishedListener(l);
        byId(layout(main), R.id.ckboxShop).get(0).performClick();
        // The refused change must not raise the count: 2 stays 2 instead of becoming 3.
        assertEquals("去结算(2)", text(main, R.id.btnSubmitOrder));
    }

    /** The spec sheet opened from a cart row; its count emptied, then "+" tapped. */
    @Test
    public void cartSpecSheetPlusOnEmptyCount() {
        String u = newUser();
        toCart(u, "p02", 0, 1);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_shoppingcart);
        idleUntil(() -> !byId(layout(main), R.id.spec_text).isEmpty());
        byId(layout(main), R.id.spec_text).get(0).performClick();
        EditText count = dialog().findViewById(R.id.commodity_count);
        count.setText("");
        dialog().findViewById(R.id.increase).performClick();
        // "+" on an emptied count field yields "1".
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void checkOutTheCart() throws Exception {
        String u = newUser();
        address(u);
        post("app/addMemberVouchers", "loginGuid", u, "pkid", "v2");
        toCart(u, "p01", 0, 2);
        toCart(u, "p07", 0, 1);
        OrderConfirmActivity confirm = confirmCart();
        byId(layout(confirm), R.id.linearCoupons).get(0).performClick();
        // The chosen 5-yuan coupon shows on the confirmation screen once the picker's result is
        // handed back.
        choose(confirm, AvailableCouponsActivity.class, R.id.listView, "自营商品5元券");
        withText(layout(confirm), "已使用优惠券5.0元");
        click(confirm, R.id.rltPayment);
        sheet("在线支付");
        click(confirm, R.id.rltExpress);
        sheet("快递配送");
        click(confirm, R.id.btnSubmitOrder);
        PayOrderActivity pay = awaitNext(PayOrderActivity.class);
        assertTrue(confirm.isFinishing());
        List<Map<String, Object>> os = orders(u);
        // Items from two shops give two orders, so the amounts are summed across them.
        assertEquals(2, os.size());
        double sum = 0;
        for (Map<String, Object> o : os) sum += ((Number) o.get("amount")).doubleValue();
        // The expected sum is 79.8 - 5 + 8 + 32 + 8 = 122.8, with 0.001 leeway for double
        // rounding.
        assertEquals(79.8 - 5 + 8 + 32 + 8, sum, 0.001);
        assertTrue(server.rows("cart", u).isEmpty());
        // The pay screen must show exactly the double's string form followed by "元".
        assertEquals(sum + "元", text(pay, R.id.txtMoney));
        click(pay, R.id.btnConfirmPay);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The PayOrder handed to the payment screen must carry the same total.
        assertEquals(sum, ((PayOrder) i.getSerializableExtra(PayTypeActivity.PARAM_ORDER)).OrderAmt, 0.001);
    }

    /** Eleven usable coupons: the picker shows ten, and 查看更多 adds the eleventh. */
    @Test
    @Config(qualifiers = "h4000dp")
    public void couponPickerLoadsTheSecondPage() {
        String u = newUser();
        address(u);
        // Eleven vouchers are one more than the picker's first page of ten, and the h4000dp
        // qualifier gives a screen tall enough for all rows to lay out.
        for (int i = 0; i < 11; i++) server.grantVoucher(u, "v1");
        toCart(u, "p01", 0, 1);
        OrderConfirmActivity confirm = confirmCart();
        byId(layout(confirm), R.id.linearCoupons).get(0).performClick();
        AvailableCouponsActivity picker = start(AvailableCouponsActivity.class, forResult(confirm, AvailableCouponsActivity.class).intent);
        AbsListView lv = ContentJobsTest.waitRows(picker, R.id.listView, 10);
        ContentJobsTest.footer(lv, "查看更多").performClick();
        idleUntil(() -> ContentJobsTest.count(lv) == 11);
        // After the second page loads, the footer must no longer be shown.
        assertFalse(ContentJobsTest.footer(lv, "查看更多").isShown());
    }

    /** Voucher payment without a chosen coupon is refused and the progress bar goes away. */
    @Test
    public void checkoutVoucherPaymentWithoutCoupon() {
        String u = newUser();
        address(u);
        toCart(u, "p01", 0, 1);
        OrderConfirmActivity confirm = confirmCart();
        click(confirm, R.id.rltPayment);
        sheet("代金券付款");
        click(confirm, R.id.btnSubmitOrder);
        assertEquals(confirm.getString(R.string.error_coupons_payment), ShadowToast.getTextOfLatestToast());
        // The newest dialog, shown while submitting, must be closed, and the submit button enabled
        // again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(confirm.findViewById(R.id.btnSubmitOrder).isEnabled());
    }

    @Test
    public void buyNowWithLimitAndCoupon() throws Exception {
        String u = newUser();
        address(u);
        post("app/addMemberVouchers", "loginGuid", u, "pkid", "v4");
        CommodityDetailesActivity d = detail("p16");
        click(d, R.id.btnBuyNow);
        OrderBuyNowActivity buy = next(OrderBuyNowActivity.class);
        agreeFreight();
        idleUntil(() -> "张三".equals(text(buy, R.id.txtUserName)));
        click(buy, R.id.btnSubNum);
        // "-" at count 1 is refused.
        assertEquals("最小数量不能小于1", ShadowToast.getTextOfLatestToast());
        while (buy.findViewById(R.id.btnAddNum).isEnabled()) click(buy, R.id.btnAddNum);
        // The loop above presses "+" until the button disables; at that point the stock-cap toast
        // shows and the count is 15.
        assertEquals("已达到库存上限", ShadowToast.getTextOfLatestToast());
        assertEquals("15", text(buy, R.id.editNum));
        assertFalse(buy.findViewById(R.id.btnAddNum).isEnabled());
        // Runs for i = 15 down to 3, thirteen presses, which leaves a count of 2.
        for (int i = 15; i > 2; i--) click(buy, R.id.btnSubNum);
        click(buy, R.id.linearCoupons);
        choose(buy, AvailableCouponsActivity.class, R.id.listView, "华通五金30元券");
        // Two items total 798.00 before the coupon; minus the 30-yuan coupon that gives 768.0,
        // which is also the order's amount, and its discount is 30.
        assertEquals("768.0", text(buy, R.id.txtTotal));
        type(buy, R.id.editMessage, "请尽快发货");
        click(buy, R.id.btnSubmitOrder);
        PayOrderActivity pay = awaitNext(PayOrderActivity.class);
        Map<String, Object> o = orders(u).get(0);
        assertEquals(768.0, ((Number) o.get("amount")).doubleValue(), 0.001);
        assertEquals(30.0, ((Number) o.get("discount")).doubleValue(), 0.001);
        assertEquals("768.0元", text(pay, R.id.txtMoney));
    }

    /** Buying two at once, the total is price × 2, and a coupon is taken off that total. */
    @Test
    public void buyNowTwoWithCoupon() {
        String u = newUser();
        address(u);
        post("app/addMemberVouchers", "loginGuid", u, "pkid", "v4");
        CommodityDetailesActivity d = detail("p16");
        click(d, R.id.rltTitleSpec);
        ((EditText) dialog().findViewById(R.id.commodity_count)).setText("2");
        click(d, R.id.btnBuyNow);
        OrderBuyNowActivity buy = next(OrderBuyNowActivity.class);
        agreeFreight();
        idleUntil(() -> "张三".equals(text(buy, R.id.txtUserName)));
        // The count set on the spec sheet carries into the buy-now screen.
        assertEquals("2", text(buy, R.id.editNum));
        assertEquals("798.00元", text(buy, R.id.txtTotal));
        click(buy, R.id.linearCoupons);
        choose(buy, AvailableCouponsActivity.class, R.id.listView, "华通五金30元券");
        // The total's format changes from "798.00元" to "768.0" once a coupon is applied.
        assertEquals("768.0", text(buy, R.id.txtTotal));
    }

    @Test
    public void browseGroupBuys() throws Exception {
        YoupinStoreActivity store = start(YoupinStoreActivity.class);
        android.webkit.WebView web = store.findViewById(R.id.webviewhome);
        // Each web-view link must start an activity of the listed class; only the class name is
        // checked.
        for (String[] t : new String[][]{{"ctg", GroupActivity.class.getName()}, {"cactg", LucklyGroupActivity.class.getName()}}) {
            tap(web, t[0]);
            assertEquals(t[1], nextIntent(store).getComponent().getClassName());
        }
        // The "ctg" link is tapped again so that GroupActivity is actually opened and used.
        tap(web, "ctg");
        GroupActivity groups = next(GroupActivity.class);
        tapItem(groups, R.id.listView, "沃柑整箱团");
        GroupGoodsDetailsActivity detail = next(GroupGoodsDetailsActivity.class);
        // The detail is taken as loaded once any visible text contains the product name.
        idleUntil(() -> !views(layout(detail), v -> v instanceof TextView && ((TextView) v).getText().toString().contains("沃柑"), new ArrayList<>()).isEmpty());
    }

    @Test
    public void placeGroupBuyOrder() throws Exception {
        String u = newUser();
        address(u);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupGoodsDetailsActivity.class).putExtra("pkid", "g2");
        GroupGoodsDetailsActivity detail = start(GroupGoodsDetailsActivity.class, i);
        // The group button gets its click listener only after the details load, so clicks before
        // that would do nothing.
        idleUntil(() -> detail.findViewById(R.id.btnGroup).hasOnClickListeners());
        click(detail, R.id.btnGroup);
        GroupNowActivity now = next(GroupNowActivity.class);
        idleUntil(() -> "张三".equals(text(now, R.id.txtUserName)));
        while (now.findViewById(R.id.btnAddNum).isEnabled()) click(now, R.id.btnAddNum);
        assertEquals("已达到限购上限", ShadowToast.getTextOfLatestToast());
        // "+" disables at the purchase limit of 3 with a limit toast, not the stock toast.
        assertEquals("3", text(now, R.id.editNum));
        click(now, R.id.btnSubmitOrder);
        // Submitting with no payment chosen is refused before a payment and delivery are picked
        // from the sheets.
        assertEquals(now.getString(R.string.error_empty_payment), ShadowToast.getTextOfLatestToast());
        click(now, R.id.rltPayment);
        sheet("在线支付");
        click(now, R.id.rltExpress);
        sheet("快递配送");
        click(now, R.id.btnSubmitOrder);
        awaitNext(PayOrderActivity.class);
        Map<String, Object> o = orders(u).get(0);
        assertEquals("1", o.get("type"));
        // A group order is stored with type "1" and an amount of 105.0.
        assertEquals(105.0, ((Number) o.get("amount")).doubleValue(), 0.001);
    }

    @Test
    public void payAnOrder() throws Exception {
        String u = newUser();
        address(u);
        // READ_PHONE_STATE is granted before the payment screens run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        click(detail("p09"), R.id.btnBuyNow);
        OrderBuyNowActivity buy = next(OrderBuyNowActivity.class);
        agreeFreight();
        idleUntil(() -> "张三".equals(text(buy, R.id.txtUserName)));
        click(buy, R.id.btnSubmitOrder);
        PayOrderActivity pay = awaitNext(PayOrderActivity.class);
        // The pay screen's intent is kept so the WeChat pass below can restart an identical pay
        // screen.
        Intent toPay = pay.getIntent();
        String order = (String) orders(u).get(0).get("pkid");

        click(pay, R.id.btnConfirmPay);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The payment-type screen is built by hand from the intent the pay button started.
        ActivityController<PayTypeActivity> type = Robolectric.buildActivity(PayTypeActivity.class, i).setup();
        Intent[] plugin = new Intent[1];
        // Each round clicks pay again and reads the next started intent until one carries
        // orderInfo, since the payment request is answered asynchronously.
        idleUntil(() -> {
            type.get().findViewById(com.minelin.pay.R.id.btn_pt_pay).performClick();
            plugin[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return plugin[0] != null && plugin[0].getStringExtra("orderInfo") != null;
        });
        assertEquals(com.valbedor.mobilepayment.activity.MainActivity.class.getName(), plugin[0].getComponent().getClassName());
        // MerOrderNo must be the order pkid with the hyphens removed, e.g. "a-b" becomes "ab";
        // orderInfo must also contain a Signature key.
        assertTrue(plugin[0].getStringExtra("orderInfo").contains("\"MerOrderNo\":\"" + order.replace("-", "") + "\""));
        assertTrue(plugin[0].getStringExtra("orderInfo").contains("\"Signature\""));
        // Pausing the type screen, running the plugin screen (which must finish at once) and
        // resuming brings the "未支付" toast while the pay screen stays open.
        type.pause();
        assertTrue(Robolectric.buildActivity(com.valbedor.mobilepayment.activity.MainActivity.class, plugin[0]).setup().get().isFinishing());
        type.resume();
        waitToast("未支付");
        assertFalse(pay.isFinishing());

        for (int row : new int[]{R.id.rlt_ali_pay, R.id.rlt_wx_pay}) {
            // The Alipay row reuses the open pay screen; the WeChat row needs a fresh one, because
            // each failed attempt finishes its screen.
            PayOrderActivity again = row == R.id.rlt_ali_pay ? pay : start(PayOrderActivity.class, toPay);
            click(again, row);
            click(again, R.id.btnConfirmPay);
            ShadowToast.reset();
            waitToast("支付失败 请稍后再试");
            idleUntil(again::isFinishing);
        }
        // After these failures the order's status is still 1.
        assertEquals(1.0, ((Number) orders(u).get(0).get("status")).doubleValue(), 0);
    }

    // ------------------------------------------------------------ rules

    @Test
    public void cartRulesSpecAndStock() throws Exception {
        String u = newUser();
        CommodityDetailesActivity d = detail("p05");
        click(d, R.id.rltTitleSpec);
        // Choosing only 28cm is not enough; adding to the cart still asks for a spec.
        pick("28cm");
        click(d, R.id.btnShoppingCart);
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        CommodityDetailesActivity soldOut = detail("p10");
        click(soldOut, R.id.btnShoppingCart);
        // For sold-out p10 the add shows a dialog that closes with no cart row created.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.rows("cart", u).isEmpty());
        // The stock is read from the f_repertory field of the detail response, and the cart is
        // filled to exactly that count.
        Matcher stock = Pattern.compile("\"f_repertory\":(\\d+)").matcher(post("app/commodityDetail", "pkid", "p09").toString());
        assertTrue(stock.find());
        toCart(u, "p09", 0, Integer.parseInt(stock.group(1)));
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_shoppingcart);
        idleUntil(() -> !byId(layout(main), R.id.btnAdd).isEmpty());
        byId(layout(main), R.id.btnAdd).get(0).performClick();
        assertEquals("已达到库存上限", ShadowToast.getTextOfLatestToast());
        // The refused "+" leaves the server count equal to the stock.
        assertEquals(Double.parseDouble(stock.group(1)), ((Number) server.rows("cart", u).get(0).get("count")).doubleValue(), 0);
    }

    @Test
    public void orderRefusals() throws Exception {
        newUser();
        CommodityDetailesActivity d = detail("p03");
        click(d, R.id.btnBuyNow);
        OrderBuyNowActivity buy = next(OrderBuyNowActivity.class);
        agreeFreight();
        // With no address posted, the no-address row is shown instead of the consignee.
        idleUntil(() -> buy.findViewById(R.id.rltNoAddress).getVisibility() == View.VISIBLE);
        click(buy, R.id.btnSubmitOrder);
        assertEquals(buy.getString(R.string.error_empty_address), ShadowToast.getTextOfLatestToast());
        click(buy, R.id.rltPayment);
        sheet("代金券付款");
        click(buy, R.id.btnSubmitOrder);
        assertEquals(buy.getString(R.string.error_coupons_payment), ShadowToast.getTextOfLatestToast());
        click(buy, R.id.rltNoAddress);
        // Tapping the no-address row must start AddressSelectActivity for a result while the buy
        // screen stays open.
        forResult(buy, AddressSelectActivity.class);
        assertFalse(buy.isFinishing());
    }
}
