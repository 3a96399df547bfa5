/*
 * Exercises the shop app's order jobs under Robolectric: starting payment, cancelling, tracking,
 * reviewing, after-sales requests, invoices and invoice titles, group and customization orders,
 * and which buttons an order row shows. Most tests set up a fresh account with one address through
 * customer and create orders through the API with order. They push each order to a status on the
 * server side, then drive the Mine page and the order screens. Outcomes are checked against server
 * rows, read back by pkid through serverOrder and status. The picker and camera hosts are played
 * by pick and picture, and results travel back through handBack or receiveResult.
 */
package com.belvetor.tfshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvetor.tfshop.activity.*;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.fragment.MineFragment;
import com.belvetor.tfshop.fragment.order.AllGroupOrderFragment;
import com.belvetor.tfshop.fragment.order.AllOrderFragment;
import com.belvetor.tfshop.fragment.order.WaitDeliveryFragment;
import com.belvetor.tfshop.fragment.order.WaitGroupReceiptFragment;
import com.belvetor.tfshop.fragment.order.WaitGroupReviewFragment;
import com.belvetor.tfshop.fragment.order.WaitReceiptFragment;
import com.belvetor.tfshop.fragment.personalorder.AllPersonalOrderFragment;
import com.belvetor.tfshop.fragment.personalorder.WaitPersonalPaymentFragment;
import com.belvetor.tfshop.fragment.personalorder.WaitPersonalReceiptFragment;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.belvetor.tfshop.fragment.order.WaitPaymentFragment;
import com.belvetor.tfshop.model.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

public class OrderJobsTest extends ShopTestBase {

    /**
     * Gives each picked picture its own file name (pick0.jpg, pick1.jpg and so on). Being static,
     * it keeps counting across all tests of the class.
     */
    private static int seq;
    /**
     * Login guid of the account whose server rows the current test reads. It is set by customer or
     * ownCustomizationOrder and must be set before order or serverOrder run.
     */
    private String guid;

    // ---------------------------------------------------------------- helpers

    /** A fresh account (so tests don't see each other's orders) with one address, logged in. */
    private void customer() {
        // The address phone is read from the app's current user info, so this relies on newUser
        // having set that user. This address is the one order later takes as row 0.
        guid = newUser();
        post("app/receiptAddressEdit", "loginGuid", guid, "json", "{\"f_mra_consignee\":\"张三\",\"f_mra_phone\":\""
                + MyApp.newInstance().getUserInfo().getF_mi_account_number()
                + "\",\"f_mra_full_address\":\"人民路1号\",\"f_mra_province\":\"山东省\",\"f_mra_city\":\"烟台市\",\"f_mra_area\":\"芝罘区\"}");
    }

    /** Submits an order of the product (plain fields, as GroupNowActivity does), moved to the given status by the seller side. */
    private String order(String product, int count, int status) {
        // Uses the account's first address, so customer must have run. The new order's pkid is the
        // first element of the reply's data array.
        String addr = (String) server.rows("addresses", guid).get(0).get("pkid");
        JsonObject env = post("app/submitOrder", "loginGuid", guid, "f_order_type", "0",
                "orderJson", "{\"member_receipt_address_id\":\"" + addr + "\",\"f_payment_method\":0}",
                "commdityJson", "[{\"fk_commodity_info_order_id\":\"" + product + "\",\"f_osc_count\":" + count + "}]");
        String pkid = env.getAsJsonArray("data").get(0).getAsJsonObject().get("pkid").getAsString();
        // Status 1 is kept as the server created it; any other value is set afterwards. For
        // example, order("p01", 1, 3) is submitted and then moved to 3, which lists it under the
        // receiving entry.
        if (status != 1) server.setOrderStatus(pkid, status);
        return pkid;
    }

    private Map<String, Object> serverOrder(String pkid) {
        // A linear search of the account's orders by pkid. It returns null once the server has
        // deleted the order, which the delete tests assert.
        for (Map<String, Object> o : server.rows("orders", guid)) if (pkid.equals(o.get("pkid"))) return o;
        return null;
    }

    /** Logs in as u1 and returns its customization order (type 2) as the server holds it. */
    private Map<String, Object> ownCustomizationOrder() {
        // guid is pinned to "u1", whose orders are shared by every test using this, so callers
        // restore the status in a finally block. If u1 has several type-2 orders the last one
        // wins; with none the result is null.
        login();
        guid = "u1";
        Map<String, Object> own = null;
        for (Map<String, Object> o : server.rows("orders", guid)) if ("2".equals(o.get("type"))) own = o;
        return own;
    }

    private static int status(Map<String, Object> o) {
        // The row stores status as some Number, so it is read through Number.intValue rather than
        // cast to Integer.
        return ((Number) o.get("status")).intValue();
    }

    /** Main → the Mine tab, logged in. */
    private static MainActivity mine() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_tab_mine);
        // Once order_nopay exists, the Mine page is inflated and its order entries can be clicked.
        idleUntil(() -> main.findViewById(R.id.order_nopay) != null);
        return main;
    }

    /** The list of the page fragment of that class, once its rows are laid out. */
    private static ListView list(FragmentActivity a, Class<? extends Fragment> page) {
        // If several fragments match, the last one in the manager's list is used, unlike page,
        // which returns the first. The wait for row 0 means the returned list already has a
        // laid-out data row.
        Fragment f = null;
        for (Fragment x : a.getSupportFragmentManager().getFragments()) if (page.isInstance(x)) f = x;
        assertNotNull(page.getSimpleName(), f);
        ListView lv = f.getView().findViewById(R.id.listView);
        idleUntil(() -> row(lv, 0) != null);
        return lv;
    }

    /** The page fragment of that class. */
    private static Fragment page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError(type.getSimpleName());
    }

    /** The laid-out view of the n-th data row (after the list's headers). */
    private static View row(ListView lv, int n) {
        // The child index is headers plus n minus the first visible adapter position. For example,
        // one header, n 0 and first visible 0 give child 1. It returns null rather than throwing
        // when that child is not laid out or the adapter lacks an nth data row, so it works inside
        // idleUntil.
        int pos = lv.getHeaderViewsCount() + n - lv.getFirstVisiblePosition();
        return pos < lv.getChildCount() && pos >= 0 && lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount() + n
                ? lv.getChildAt(pos) : null;
    }

    private static void clickIn(View row, int id) {
        View v = row.findViewById(id);
        // performClick fires even on a hidden view, so the visibility check is what shows the row
        // really offers this button.
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
    }

    private static void confirm() {
        // Presses the positive button of the latest AlertDialog, which must still be showing.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void handBack(Activity from, Intent started, Activity done) {
        // Robolectric does not deliver activity results by itself, so the finished screen's result
        // code and data go to its starter by hand, keyed by the starting intent.
        shadowOf(from).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** A picture the picker / camera host would hand back: a real file on disk. */
    private static String picture(File dir, String name) {
        try {
            // The mkdirs result is not checked, since the directory may already exist. A few bytes
            // are written so the path names an existing, non-empty file, and any I/O failure fails
            // the test.
            dir.mkdirs();
            File f = new File(dir, name);
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The image picker host: asserts the app asked for it and feeds back one picked file. */
    private static void pick(Activity a, Integer position) {
        // The app must have launched the multi-image selector. The answer is RESULT_OK with a
        // one-element select_result list. A non-null position comes back as extra_position: review
        // passes 0, the after-sales form passes null.
        Intent picker = nextIntent(a);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        Intent data = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picture(a.getCacheDir(), "pick" + seq++ + ".jpg"))));
        if (position != null) data.putExtra("extra_position", position.intValue());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /**
     * Reads the TextView found inside a given row view, for row-level checks instead of
     * activity-level ones.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Opens Mine, taps an order entry such as order_nopay or receiving_order, and returns the
     * order screen that tap opens.
     */
    private static OrderActivity orders(int entry) {
        MainActivity main = mine();
        click(main, entry);
        return next(OrderActivity.class);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void myOrders() {
        customer();
        // An unpaid order (status 1) shows as 待付款 on the waiting-payment page. Its pay button only
        // has to launch PayOrderActivity, checked through the intent.
        String pkid = order("p01", 2, 1);
        OrderActivity orders = orders(R.id.order_nopay);
        ListView lv = list(orders, WaitPaymentFragment.class);
        View row = row(lv, 0);
        assertEquals("待付款", text(row, R.id.txtState));
        clickIn(row, R.id.btnBuyNow);
        Intent pay = nextIntent(orders);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        // Cancelling needs confirmation and moves the server order to status 7.
        clickIn(row, R.id.btnCancel);
        confirm();
        waitToast("订单已取消");
        assertEquals(7, status(serverOrder(pkid)));
        // The row then opens the detail. The test waits until the order number is filled before
        // comparing code and consignee.
        lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
        OrderDetailesActivity detail = next(OrderDetailesActivity.class);
        idleUntil(() -> text(detail, R.id.txtOrderNumber).length() > 0);
        assertEquals(serverOrder(pkid).get("code"), text(detail, R.id.txtOrderNumber));
        assertEquals("张三", text(detail, R.id.txtUserName));
    }

    @Test
    public void logistics() throws Exception {
        customer();
        // Status 3 lists the order under receiving. The logistics screen loads
        // URL_APPLOGISTICSINFO with the order code appended, and the test fetches that page itself
        // to check its content.
        String pkid = order("p01", 1, 3);
        OrderActivity orders = orders(R.id.receiving_order);
        View row = row(list(orders, WaitReceiptFragment.class), 0);
        clickIn(row, R.id.btnLogistics);
        LogisticsDetailesActivity logistics = next(LogisticsDetailesActivity.class);
        String url = shadowOf((WebView) logistics.findViewById(R.id.webVContent)).getLastLoadedUrl();
        assertEquals(Const.URL_APPLOGISTICSINFO + serverOrder(pkid).get("code"), url);
        assertTrue(fetch(url).contains("包裹运输中"));
    }

    @Test
    public void review() {
        customer();
        // A status-5 order shows a review button under the evaluating entry.
        String pkid = order("p02", 1, 5);
        OrderActivity orders = orders(R.id.evaluating_order);
        ListView lv = list(orders, WaitDeliveryFragment.class);
        clickIn(row(lv, 0), R.id.btnReview);
        Intent started = nextIntent(orders);
        // The review screen is started from the intent the row launched, so it gets exactly the
        // extras the list passed.
        ReActivity re = start(ReActivity.class, started);
        ListView items = re.findViewById(R.id.listView);
        idleUntil(() -> row(items, 0) != null);
        // Releasing with no review text is refused by toast.
        click(re, R.id.btnRelease);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) row(items, 0).findViewById(R.id.editReview)).setText("很新鲜");
        ((RatingBar) row(items, 0).findViewById(R.id.rbarStars)).setRating(4);
        row(items, 0).findViewById(R.id.imgbtnAdd).performClick();
        pick(re, 0);
        // A successful release stores the text, a level of 4 and one picture, moves the order to
        // status 6 and finishes. Once the result is handed back, the list reloads with only
        // headers and footers left.
        click(re, R.id.btnRelease);
        waitToast("评价成功");
        Map<String, Object> review = null;
        for (Map<String, Object> r : server.rows("reviews")) if (pkid.equals(r.get("order"))) review = r;
        assertEquals("很新鲜", review.get("content"));
        assertEquals(4, ((Number) review.get("level")).intValue());
        assertEquals(1, ((List<?>) review.get("pics")).size());
        assertEquals(6, status(serverOrder(pkid)));
        assertTrue(re.isFinishing());
        handBack(orders, started, re);
        idleUntil(() -> lv.getAdapter().getCount() == lv.getHeaderViewsCount() + lv.getFooterViewsCount());
    }

    @Test
    public void afterSales() {
        customer();
        // Two of p01 at status 2 give the after-sales flow a goods amount to check against.
        String pkid = order("p01", 2, 2);
        OrderActivity orders = orders(R.id.order_new);
        ListView lv = list(orders, AllOrderFragment.class);
        lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
        OrderDetailesActivity detail = next(OrderDetailesActivity.class);
        ListView goods = detail.findViewById(R.id.listCommodity);
        idleUntil(() -> goods.getChildCount() > 0);
        goods.getChildAt(0).findViewById(R.id.btnRefund).performClick();
        ApplicationAfterSalesActivity kinds = awaitNext(ApplicationAfterSalesActivity.class);
        click(kinds, R.id.rltReturnRefund);
        ApplicationReturnRefundActivity form = next(ApplicationReturnRefundActivity.class);
        // The form is prefilled with the goods amount, 79.8 for the two items. 100 exceeds it and
        // is refused by toast; 50 is accepted.
        double goodsAmount = Double.parseDouble(text(form, R.id.txtMoney));
        assertEquals(79.8, goodsAmount, 0.001);
        type(form, R.id.txtMoney, "100");
        click(form, R.id.submit);
        assertEquals("您输入的金额大于您的商品金额，请重新输入", ShadowToast.getTextOfLatestToast());
        type(form, R.id.txtMoney, "50");
        type(form, R.id.editReturn, "包装破损");
        click(form, R.id.imgbtnAdd);
        pick(form, null);
        click(form, R.id.submit);
        waitToast("申请已提交");
        // After submit the form finishes, and the after-sales choice screen that comes up next
        // finishes as well.
        assertTrue(form.isFinishing());
        ApplicationAfterSalesActivity back = next(ApplicationAfterSalesActivity.class);
        idleUntil(back::isFinishing);
        // The server keeps the refund as the typed string "50", along with the reason and one
        // picture.
        Map<String, Object> after = server.rows("aftermarkets", guid).get(0);
        assertEquals("50", after.get("refund"));
        assertEquals("包装破损", after.get("data"));
        assertEquals(1, ((List<?>) after.get("pics")).size());
        // With a request on file, the same refund button now opens the result screen, showing type
        // 退货退款, 审核中 and ￥50.
        goods.getChildAt(0).findViewById(R.id.btnRefund).performClick();
        ApplicationAfterResultActivity result = awaitNext(ApplicationAfterResultActivity.class);
        assertEquals("退货退款", text(result, R.id.txtAfterType));
        assertEquals("审核中", text(result, R.id.txtAfterState));
        assertEquals("￥50", text(result, R.id.txtAfterMoney));
    }

    /** A cleared refund amount is refused with a toast instead of crashing the form. */
    @Test
    public void returnRefundEmptyAmount() {
        newUser();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplicationReturnRefundActivity.class)
                .putExtra("id", "O1").putExtra("money", "79.8");
        ApplicationReturnRefundActivity form = start(ApplicationReturnRefundActivity.class, i);
        // Clearing the prefilled 79.8 and submitting must give the wrong-amount toast and leave
        // submit enabled for another try.
        type(form, R.id.txtMoney, "");
        click(form, R.id.submit);
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.submit).isEnabled());
    }

    /** An exchange whose picker came back with nothing ticked is sent without files. */
    @Test
    public void exchangeWithEmptyPickSubmits() {
        customer();
        String order = order("p01", 1, 2);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ApplicationExchangeActivity.class).putExtra("id", order);
        ApplicationExchangeActivity form = start(ApplicationExchangeActivity.class, i);
        type(form, R.id.editReturn, "尺码不合适");
        click(form, R.id.imgbtnAdd);
        Intent picker = nextIntent(form);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // The picker answers RESULT_OK with an empty select_result list. The request must still go
        // through, carrying just the reason text.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>()));
        click(form, R.id.submit);
        waitToast("申请已提交");
        assertTrue(form.isFinishing());
        assertEquals("尺码不合适", server.rows("aftermarkets", guid).get(0).get("data"));
    }

    private static Dialog invoiceSheet(OrderActivity orders) {
        // The btn_invoice of row 0 on the WaitDeliveryFragment page opens a dialog holding the
        // general and special invoice choices.
        clickIn(row(list(orders, WaitDeliveryFragment.class), 0), R.id.btn_invoice);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet;
    }

    /** Back on the order list the row's invoice button reads 申请中 and is disabled. */
    private static void invoicePending() {
        // Opens a fresh order screen through the evaluating entry, so the button state comes from
        // reloaded data.
        TextView btn = row(list(orders(R.id.evaluating_order), WaitDeliveryFragment.class), 0).findViewById(R.id.btn_invoice);
        assertEquals("申请中", btn.getText().toString());
        assertTrue(!btn.isEnabled());
    }

    @Test
    public void invoiceGeneral() {
        customer();
        String pkid = order("p01", 1, 5);
        OrderActivity orders = orders(R.id.evaluating_order);
        invoiceSheet(orders).findViewById(R.id.general_invoice).performClick();
        GeneralInvoiceActivity form = next(GeneralInvoiceActivity.class);
        // The form shows the order's code from the server.
        assertEquals(serverOrder(pkid).get("code"), text(form, R.id.order_no));
        type(form, R.id.invoice_title, "烟台某某公司");
        click(form, R.id.commit);
        // A title alone is refused until an address is given.
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        // After choosing the enterprise type and filling in tax number and address, the server row
        // holds title type "1" and that tax number.
        click(form, R.id.invoice_enterprise);
        ((TextView) form.findViewById(R.id.tex_no)).setText("91370600XX");
        type(form, R.id.default_address, "人民路1号");
        click(form, R.id.commit);
        waitToast("发票申请已提交");
        Map<String, Object> inv = server.rows("invoices", guid).get(0);
        assertEquals("烟台某某公司", inv.get("f_title"));
        assertEquals("1", inv.get("f_title_type"));
        assertEquals("91370600XX", inv.get("f_enterprise_tax"));
        assertTrue(form.isFinishing());
        invoicePending();
    }

    /** A general invoice with the pre-checked 个人 type is submitted with f_title_type 2. */
    @Test
    public void invoiceGeneralPersonalByDefault() {
        customer();
        order("p01", 1, 5);
        // The order comes from the orderList API and is handed to the form as the order_info
        // extra, so the form opens without going through the list screen.
        JsonObject list = post("app/orderList", "loginGuid", guid, "pageNumber", "1").getAsJsonObject("data");
        OrderInfo order = new Gson().fromJson(list.getAsJsonArray("list").get(0), OrderInfo.class);
        GeneralInvoiceActivity form = start(GeneralInvoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralInvoiceActivity.class).putExtra("order_info", order));
        type(form, R.id.invoice_title, "张三");
        type(form, R.id.default_address, "人民路1号");
        click(form, R.id.commit);
        waitToast("发票申请已提交");
        Map<String, Object> inv = server.rows("invoices", guid).get(0);
        assertEquals("2", inv.get("f_title_type"));
    }

    @Test
    public void invoiceSpecial() throws Exception {
        customer();
        order("p01", 1, 5);
        OrderActivity orders = orders(R.id.evaluating_order);
        invoiceSheet(orders).findViewById(R.id.special_invoice).performClick();
        SpecialInvoiceActivity form = next(SpecialInvoiceActivity.class);
        click(form, R.id.download_authorization);
        // Downloading the authorization form ends with the 下载成功 toast.
        waitToast("下载成功");
        // CAMERA is granted before any upload slot asks for it.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int id : new int[]{R.id.upload_invoice_info, R.id.upload_license, R.id.id_portrait, R.id.id_emblem}) {
            click(form, id);
            PopupWindow popup = shadowOf(form.getApplication()).getLatestPopupWindow();
            // Each slot's camera button sends IMAGE_CAPTURE with an output URI. The test writes
            // the picture itself into the files dir under that URI's last path segment and answers
            // RESULT_OK with no data, so the screen must find the file through the URI it chose.
            // The slot then reads 已选择.
            popup.getContentView().findViewById(R.id.btnCamera).performClick();
            Intent camera = nextIntent(form);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture(form.getFilesDir(), out.getLastPathSegment());
            shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
            assertEquals("已选择", ((TextView) form.findViewById(id)).getText().toString());
        }
        // View ids are kept as strings in this table and parsed back when typing.
        String[][] fields = {{"" + R.id.enterprise_name_et, "烟台某某公司"}, {"" + R.id.enterprise_address_et, "烟台市人民路1号"},
                {"" + R.id.taxpayer_no_et, "91370600XX"}, {"" + R.id.register_tel_et, "0535-1234567"},
                {"" + R.id.deposit_bank_name_et, "某某银行"}, {"" + R.id.deposit_bank_no_et, "6222000011112222"},
                {"" + R.id.invoice_mailing_address, "人民路1号"}};
        for (String[] f : fields) type(form, Integer.parseInt(f[0]), f[1]);
        click(form, R.id.submit_invoice_request);
        waitToast("发票申请已提交");
        // A special invoice is stored with f_type "2", the typed bank account, and all four files.
        Map<String, Object> inv = server.rows("invoices", guid).get(0);
        assertEquals("2", inv.get("f_type"));
        assertEquals("6222000011112222", inv.get("f_bank_account"));
        assertEquals(4, ((Map<?, ?>) inv.get("files")).size());
        invoicePending();
    }

    /** A picture picked from Downloads (document id "raw:<path>") fills the slot instead of crashing. */
    @Test
    public void specialInvoicePickFromDownloads() {
        newUser();
        String authority = "com.android.providers.downloads.documents";
        // DocumentsContract treats a URI as a document URI only when a documents provider for its
        // authority is registered. A resolve entry for PROVIDER_INTERFACE with the downloads
        // authority is therefore added to the package manager.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        provider.providerInfo.packageName = "com.android.providers.downloads";
        provider.providerInfo.name = "DownloadStorageProvider";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        SpecialInvoiceActivity form = start(SpecialInvoiceActivity.class);
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(form, R.id.upload_license);
        PopupWindow popup = shadowOf(form.getApplication()).getLatestPopupWindow();
        // The btnPhone choice launches a picker, answered with a downloads document URI whose id
        // holds a raw path.
        popup.getContentView().findViewById(R.id.btnPhone).performClick();
        Intent pick = nextIntent(form);
        Uri doc = DocumentsContract.buildDocumentUri(authority, "raw:/storage/emulated/0/Download/license.jpg");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals("已选择", ((TextView) form.findViewById(R.id.upload_license)).getText().toString());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void invoiceTitles() {
        customer();
        MainActivity main = mine();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) f.getView().findViewById(R.id.set_up).performClick();
        }
        UserActivity user = next(UserActivity.class);
        click(user, R.id.rltInvoiceInfo);
        InvoiceActivity titles = next(InvoiceActivity.class);
        // A new account has no titles yet, so the empty view shows.
        idleUntil(() -> titles.findViewById(R.id.rltEmpty).getVisibility() == View.VISIBLE);
        click(titles, R.id.btnAdd);
        Intent add = nextIntent(titles);
        EditInvoiceActivity edit = start(EditInvoiceActivity.class, add);
        click(edit, R.id.enterprise_ll);
        type(edit, R.id.invoice_title, "烟台某某公司");
        type(edit, R.id.corporation_tax_no, "91370600XX");
        click(edit, R.id.btn_submit);
        waitToast("保存成功");
        handBack(titles, add, edit);
        ListView lv = titles.findViewById(R.id.list_invoice);
        idleUntil(() -> row(lv, 0) != null);
        // The first saved title becomes the default, "1".
        assertEquals("1", server.rows("invoiceTitles", guid).get(0).get("f_default"));
        row(lv, 0).findViewById(R.id.rltEdit).performClick();
        Intent change = nextIntent(titles);
        edit = start(EditInvoiceActivity.class, change);
        assertEquals("烟台某某公司", text(edit, R.id.invoice_title));
        type(edit, R.id.invoice_title, "烟台另一公司");
        click(edit, R.id.btn_submit);
        idleUntil(edit::isFinishing);
        assertEquals("烟台另一公司", server.rows("invoiceTitles", guid).get(0).get("f_title"));
        // A second title, 个人, is saved as default directly through the API, not through the
        // screen.
        post("app/saveInvoice", "loginGuid", guid, "f_title", "个人", "f_title_type", "2", "f_default", "1");
        handBack(titles, change, edit);
        idleUntil(() -> row(lv, 1) != null);
        // Keeps the pkid of the first saved title, to check later which one was deleted.
        String first = (String) server.rows("invoiceTitles", guid).get(0).get("pkid");
        rowOf(lv, "烟台另一公司").findViewById(R.id.rltEdit).performClick();
        Intent rename = nextIntent(titles);
        edit = start(EditInvoiceActivity.class, rename);
        // Resubmitting the enterprise title unchanged leaves the first row's default at "0" and
        // the second's at "1", so an edit does not take the default back.
        click(edit, R.id.btn_submit);
        idleUntil(edit::isFinishing);
        assertEquals("0", server.rows("invoiceTitles", guid).get(0).get("f_default"));
        assertEquals("1", server.rows("invoiceTitles", guid).get(1).get("f_default"));
        handBack(titles, rename, edit);
        View row = rowOf(lv, "烟台另一公司");
        // rltDefault sets the enterprise title's default back to "1".
        row.findViewById(R.id.rltDefault).performClick();
        waitToast("设置成功");
        assertEquals("1", server.rows("invoiceTitles", guid).get(0).get("f_default"));
        // Deleting it leaves one title whose pkid differs from first, showing the enterprise title
        // was the one removed.
        rowOf(lv, "烟台另一公司").findViewById(R.id.rltDelete).performClick();
        waitToast("删除成功");
        assertEquals(1, server.rows("invoiceTitles", guid).size());
        assertTrue(!first.equals(server.rows("invoiceTitles", guid).get(0).get("pkid")));
    }

    private static View rowOf(ListView lv, String text) {
        // Searches only laid-out children for a row with a descendant TextView whose text equals
        // the given text exactly, and fails the test if no row has one.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View v = lv.getChildAt(i);
            if (v instanceof ViewGroup && hasText((ViewGroup) v, text)) return v;
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(ViewGroup g, String text) {
        // Recurses depth first into nested groups. Only an exact text match counts.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) return true;
            if (c instanceof ViewGroup && hasText((ViewGroup) c, text)) return true;
        }
        return false;
    }

    @Test
    public void groupOrders() {
        customer();
        String addr = (String) server.rows("addresses", guid).get(0).get("pkid");
        // A group order (type 1) of g1 is created through the API and starts out payable.
        JsonObject env = post("app/submitOrder", "loginGuid", guid, "f_order_type", "1",
                "orderJson", "{\"member_receipt_address_id\":\"" + addr + "\"}",
                "commdityJson", "[{\"fk_commodity_info_order_id\":\"g1\",\"f_osc_count\":1}]");
        String pkid = env.getAsJsonArray("data").get(0).getAsJsonObject().get("pkid").getAsString();
        MainActivity main = mine();
        click(main, R.id.rltGroupOrder);
        GroupOrderActivity orders = next(GroupOrderActivity.class);
        ListView lv = list(orders, AllGroupOrderFragment.class);
        clickIn(row(lv, 0), R.id.btnBuyNow);
        assertEquals(PayOrderActivity.class.getName(), nextIntent(orders).getComponent().getClassName());
        // Moved to status 3, the order shows under the waiting-receipt tab with logistics and
        // receipt buttons. Receipt sets status 5.
        server.setOrderStatus(pkid, 3);
        click(orders, R.id.rbtnWaitReceipt);
        ListView receipt = list(orders, WaitGroupReceiptFragment.class);
        clickIn(row(receipt, 0), R.id.btnLogistics);
        assertEquals(LogisticsDetailesActivity.class.getName(), nextIntent(orders).getComponent().getClassName());
        clickIn(row(receipt, 0), R.id.btnReceipt);
        waitToast("确认收货成功");
        assertEquals(5, status(serverOrder(pkid)));
        // The group order screen is opened again from the Mine page still on screen. Under
        // waiting-review, delete runs without a confirm dialog and removes the order on the
        // server.
        click(main, R.id.rltGroupOrder);
        orders = next(GroupOrderActivity.class);
        click(orders, R.id.rbtnWaitReview);
        ListView review = list(orders, WaitGroupReviewFragment.class);
        clickIn(row(review, 0), R.id.btnDelete);
        waitToast("删除成功");
        assertNull(serverOrder(pkid));
    }

    @Test
    public void customizationOrders() {
        Map<String, Object> own = ownCustomizationOrder();
        String pkid = (String) own.get("pkid");
        // The original status is restored in finally because u1's order is shared with other
        // tests.
        int was = status(own);
        try {
            server.setOrderStatus(pkid, 1);
            PersonalOrderActivity orders = personalOrders();
            click(orders, R.id.rbtnWaitPayment);
            // Rows are found by order code, since u1 may have other orders on the same page.
            View row = rowOf(list(orders, WaitPersonalPaymentFragment.class), (String) own.get("code"));
            clickIn(row, R.id.btnBuyNow);
            assertEquals(PayOrderActivity.class.getName(), nextIntent(orders).getComponent().getClassName());
            server.setOrderStatus(pkid, 3);
            click(orders, R.id.rbtnWaitReceipt);
            ListView lv = list(orders, WaitPersonalReceiptFragment.class);
            clickIn(rowOf(lv, (String) own.get("code")), R.id.btnReceipt);
            waitToast("确认收货成功");
            assertEquals(5, status(serverOrder(pkid)));
        } finally {
            server.setOrderStatus(pkid, was);
        }
    }

    /** Mine → 个人定制订单 → PersonalOrderActivity. */
    private static PersonalOrderActivity personalOrders() {
        MainActivity main = mine();
        click(main, R.id.rltPersonalOrder);
        return next(PersonalOrderActivity.class);
    }

    /** A customization order seen unpaid, then shipped, shows 确认收货 after the list is pulled to refresh. */
    @Test
    public void personalOrderShippedAfterRefreshCanBeReceived() {
        Map<String, Object> own = ownCustomizationOrder();
        String pkid = (String) own.get("pkid");
        String code = (String) own.get("code");
        int was = status(own);
        try {
            server.setOrderStatus(pkid, 1);
            PersonalOrderActivity orders = personalOrders();
            click(orders, R.id.rbtnAllOrder);
            AllPersonalOrderFragment all = (AllPersonalOrderFragment) page(orders, AllPersonalOrderFragment.class);
            ListView lv = all.getView().findViewById(R.id.listView);
            // The wait needs more than the header plus one child, the order's code, and no pending
            // layout, so rowOf sees settled rows. Before shipping, the row hides btnReceipt.
            idleUntil(() -> lv.getChildCount() > lv.getHeaderViewsCount() + 1 && hasText(lv, code) && !lv.isLayoutRequested());
            assertEquals(View.GONE, rowOf(lv, code).findViewById(R.id.btnReceipt).getVisibility());
            server.setOrderStatus(pkid, 3);
            // onRefresh is called on the fragment directly. The row must then read 已发货 with a
            // visible receipt button, whose click moves the order to status 5.
            all.onRefresh();
            idleUntil(() -> hasText((ViewGroup) rowOf(lv, code), "已发货") && !lv.isLayoutRequested());
            View receipt = rowOf(lv, code).findViewById(R.id.btnReceipt);
            assertEquals(View.VISIBLE, receipt.getVisibility());
            receipt.performClick();
            waitToast("确认收货成功");
            assertEquals(5, status(serverOrder(pkid)));
        } finally {
            server.setOrderStatus(pkid, was);
        }
    }

    @Test
    public void customizationOffers() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailesActivity.class).putExtra("pkid", "e1");
        EnterpriseDetailesActivity page = start(EnterpriseDetailesActivity.class, in);
        WebView web = page.findViewById(R.id.webVContent);
        // The elsrdz link opens the offers grid, and item 0 is clicked with no view, at position 0
        // and id 0.
        tap(web, "elsrdz");
        PersonalTailorActivity offers = next(PersonalTailorActivity.class);
        GridView grid = offers.findViewById(R.id.gridCommodity);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        PersonalTailorDetailActivity detail = next(PersonalTailorDetailActivity.class);
        String url = shadowOf((WebView) detail.findViewById(R.id.webVContent)).getLastLoadedUrl();
        // An offer loads the customization URL followed by "t". The dCustomization link on the
        // same enterprise page opens the detail with just that URL prefix.
        assertTrue(url, url.startsWith(Const.URL_APPCUSTOMIZATION + "t"));
        tap(web, "dCustomization");
        detail = next(PersonalTailorDetailActivity.class);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webVContent)).getLastLoadedUrl().startsWith(Const.URL_APPCUSTOMIZATION));
    }

    // ---------------------------------------------------------------- rules

    @Test
    @Config(qualifiers = "h2000dp")
    public void orderRowRules() {
        // A status-4 and a status-6 order sit side by side, both kept laid out by the tall screen.
        customer();
        String received = order("p01", 1, 4);
        String done = order("p02", 1, 6);
        OrderActivity orders = orders(R.id.order_new);
        ListView lv = list(orders, AllOrderFragment.class);
        idleUntil(() -> row(lv, 1) != null);
        // The finished order (6) offers delete but not review, and deleting needs confirmation.
        View doneRow = rowOf(lv, (String) serverOrder(done).get("code"));
        assertEquals(View.GONE, doneRow.findViewById(R.id.btnReview).getVisibility());
        clickIn(doneRow, R.id.btnDelete);
        confirm();
        waitToast("删除成功");
        assertNull(serverOrder(done));
        // The status-4 order offers receipt but not delete, and receipt moves it to 5.
        View receivedRow = rowOf(lv, (String) serverOrder(received).get("code"));
        assertEquals(View.GONE, receivedRow.findViewById(R.id.btnDelete).getVisibility());
        clickIn(receivedRow, R.id.btnReceipt);
        waitToast("确认收货成功");
        assertEquals(5, status(serverOrder(received)));
    }

    /**
     * Blocks the test thread in real time. An interrupt fails the test.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Deletes the order in that row and waits (without handing the reply to the screen) until the server has done it. */
    private void deleteWithoutReply(ListView lv, String code, String pkid) {
        rowOf(lv, code).findViewById(R.id.btnDelete).performClick();
        confirm();
        // Only wall-clock time passes here, and nothing idles the main looper. The wait ends when
        // the server no longer has the order, or after 10 seconds. The extra 300 ms leaves time
        // for the reply to come back before the caller goes on.
        long end = System.currentTimeMillis() + 10000;
        while (serverOrder(pkid) != null && System.currentTimeMillis() < end) sleep(10);
        sleep(300);
    }

    /** Two orders deleted one after another, before the first reply arrives; each reply removes its own order. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void deleteTwoOrdersBeforeTheFirstReply() {
        customer();
        order("p01", 1, 6);
        order("p02", 1, 6);
        order("p03", 1, 6);
        MainActivity main = mine();
        click(main, R.id.order_new);
        OrderActivity orders = next(OrderActivity.class);
        ListView lv = page(orders, AllOrderFragment.class).getView().findViewById(R.id.listView);
        // The wait lasts until the adapter holds three data rows and three row children are laid
        // out after the headers.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3
                && lv.getChildCount() >= 3 + lv.getHeaderViewsCount());
        String[] codes = new String[3];
        String[] pkids = new String[3];
        // Each row's order number is matched to its pkid through the server rows, so deletes can
        // be checked by pkid.
        for (int i = 0; i < 3; i++) {
            View row = lv.getChildAt(lv.getHeaderViewsCount() + i);
            codes[i] = ((TextView) row.findViewById(R.id.txtOrderNumber)).getText().toString();
            for (Map<String, Object> o : server.rows("orders", guid)) if (codes[i].equals(o.get("code"))) pkids[i] = (String) o.get("pkid");
            assertNotNull(pkids[i]);
        }
        // Deletes the first and third of [A, B, C] back to back. If a reply removed a row by the
        // position it held when tapped, the second reply would point at index 2 of only two
        // remaining rows. Each reply must remove its own order, leaving just B.
        deleteWithoutReply(lv, codes[0], pkids[0]);
        deleteWithoutReply(lv, codes[2], pkids[2]);
        // Only now is the looper idled, until one data row is left and layout has settled.
        idleUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 1 && !lv.isLayoutRequested());
        rowOf(lv, codes[1]);
        assertEquals(1, server.rows("orders", guid).size());
    }
}
