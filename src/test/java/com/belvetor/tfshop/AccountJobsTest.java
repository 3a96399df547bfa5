/*
 * Robolectric tests that drive the shop app's account screens through their views against the test
 * server. Each test then checks the stored preferences, the local database, the in-memory user and
 * the server's records. Helpers open MainActivity's Mine tab, find views inside MineFragment, and
 * force ListView and RecyclerView layout so rows exist. back hands a finished screen's result to
 * the screen that started it. Tests either log in with the shared account or create a new one, and
 * the one that changes the shared balance restores it.
 */
package com.belvetor.tfshop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvetor.tfshop.activity.AddressActivity;
import com.belvetor.tfshop.activity.AreaSelectActivity;
import com.belvetor.tfshop.activity.BrowsingHistoryActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.EditAddressActivity;
import com.belvetor.tfshop.activity.ForgetPwdActivity;
import com.belvetor.tfshop.activity.LoginActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.RecentBrowseActivity;
import com.belvetor.tfshop.activity.RecentPurchaseActivity;
import com.belvetor.tfshop.activity.RegisteredActivity;
import com.belvetor.tfshop.activity.UpdateEditActivity;
import com.belvetor.tfshop.activity.UserActivity;
import com.belvetor.tfshop.activity.UserSiteActivity;
import com.belvetor.tfshop.activity.WithdrawActivity;
import com.belvetor.tfshop.fragment.MineFragment;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.XmlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends ShopTestBase {

    private static MyApp app() {
        return MyApp.newInstance();
    }

    /**
     * Reads the user_info preferences that the assertions check for login and logout state.
     */
    private static XmlUtil prefs() {
        return new XmlUtil(app(), "user_info");
    }

    /**
     * Returns the pkid of the server's user record; an unknown account has no record, so this
     * throws NullPointerException.
     */
    private static String pkid(String account) {
        return (String) server.user(account).get("pkid");
    }

    /** LoginActivity → 注册 → RegisteredActivity. */
    private static RegisteredActivity registerScreen() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvRegistered);
        return next(RegisteredActivity.class);
    }

    /** Registers through LoginActivity → RegisteredActivity with the SMS code the server issued. */
    private static RegisteredActivity register(String phone, String password) {
        // The code is read back from the test server only after the sent toast appears, so it is
        // not requested before the server has issued it.
        RegisteredActivity reg = registerScreen();
        type(reg, R.id.editPhoneNumber, phone);
        click(reg, R.id.btnGetVerifyCode);
        waitToast("验证码已发送至手机");
        type(reg, R.id.editVerifyCode, server.lastSmsCode(phone));
        type(reg, R.id.editPassword, password);
        type(reg, R.id.editRepeatPassword, password);
        click(reg, R.id.btnRegistered);
        waitToast("注册成功");
        return reg;
    }

    /** A new account, logged in; its phone number. */
    private static String freshUser() {
        newUser();
        return app().getUserInfo().getF_mi_account_number();
    }

    private static ActivityController<MainActivity> mainOnMine() {
        // Starts MainActivity fully and switches to the Mine tab. Idling the main looper lets the
        // fragment transaction and its posted work run.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        click(c.get(), R.id.main_tab_mine);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private static View mine(MainActivity main, int id) {
        // The Mine tab's views live in the fragment's own view rather than the activity layout, so
        // lookups go through the MineFragment instance.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView().findViewById(id);
            }
        }
        throw new AssertionError("no mine tab");
    }

    private static String mineText(MainActivity main, int id) {
        return ((TextView) mine(main, id)).getText().toString();
    }

    private static String textIn(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for the screen to finish and hands its result to the one that started it. */
    private static void back(Activity from, Activity to) {
        // The result code and data are read from the finished screen's shadow and replayed with
        // its original intent. This lets the starter's onActivityResult match the request it made,
        // and idling then runs whatever that posts.
        idleUntil(to::isFinishing);
        ShadowActivity s = shadowOf(to);
        shadowOf(from).receiveResult(to.getIntent(), s.getResultCode(), s.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** UserActivity opened from the Mine tab's settings button, with the member info loaded. */
    private static UserActivity openUser(MainActivity main, String account) {
        mine(main, R.id.set_up).performClick();
        UserActivity user = next(UserActivity.class);
        // The user name field showing the account marks the member info as loaded.
        idleUntil(() -> account.equals(text(user, R.id.txtUserName)));
        return user;
    }

    private static View row(ListView lv, int i) {
        // ListView creates rows only during layout, so it is measured and laid out at 1080x4000
        // first. getChildAt counts only views on screen, so the first visible position is
        // subtracted and the header count is added. For example, one header, item 2 and first
        // position 0 give child 3.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 4000);
        return lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
    }

    private static int rows(ListView lv) {
        // Counts data items only, leaving out header and footer views such as a load-more footer.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static void pickArea(AreaSelectActivity area, int i, String name) {
        ListView lv = area.findViewById(R.id.listAreaSelect);
        // Waits until row i shows the expected name, so a click never lands on the previous
        // level's list.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i
                && name.equals(textIn(row(lv, i), R.id.txtArea)));
        Object shown = lv.getAdapter();
        lv.performItemClick(row(lv, i), i, lv.getItemIdAtPosition(i));
        // A pick either finishes the screen at the last level or swaps in a new adapter for the
        // next level. Comparing adapter identity separates both outcomes from "nothing changed
        // yet".
        idleUntil(() -> area.isFinishing() || lv.getAdapter() != shown);
    }

    private static void confirm() {
        // Acts on the newest AlertDialog, so it must be called right after the action that showed
        // the confirmation.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** What another device of the same user browsed before: sent straight to the server. */
    private static void browse(String account, String... products) {
        // Sends one request per product, in the given order, identifying the user by the pkid sent
        // as loginGuid.
        for (String p : products) post("app/commodityDetail", "pkid", p, "loginGuid", pkid(account));
    }

    @Test
    public void logInFromMineTab() {
        MainActivity main = mainOnMine().get();
        assertEquals(View.VISIBLE, mine(main, R.id.rltUserOut).getVisibility());
        // Tapping the logged-out avatar opens LoginActivity, and its result is handed back to
        // MainActivity through back.
        mine(main, R.id.imgUserLogoOut).performClick();
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edtUsername, ACCOUNT);
        type(login, R.id.edtPassword, PASSWORD);
        click(login, R.id.btnLogin);
        back(main, login);

        // Login stores the account name, leaves the password preference empty, sets auto_login to
        // "0" and sets the current user id to u1, the seeded account's pkid. The same user also
        // appears in the local database and the app object.
        assertEquals(ACCOUNT, prefs().get("f_mi_account_number"));
        assertEquals("0", prefs().get("auto_login"));
        assertEquals("", prefs().get("f_mi_password"));
        assertEquals("u1", prefs().get("user_id_current"));
        assertEquals(ACCOUNT, DBUtil.getInstance(app()).getDataByCondition(UserInfo.class, "pkid", "u1").getF_mi_account_number());
        assertEquals("u1", app().getUserInfo().getPkid());
        assertEquals(View.VISIBLE, mine(main, R.id.rltUser).getVisibility());
        assertEquals(View.GONE, mine(main, R.id.rltUserOut).getVisibility());
        assertEquals("演示用户", mineText(main, R.id.txtUserName));

        // A newly started LoginActivity pre-fills the username with the saved account.
        assertEquals(ACCOUNT, text(start(LoginActivity.class), R.id.edtUsername));
    }

    @Test
    public void registerWithSmsCode() {
        String phone = newPhone();
        RegisteredActivity reg = register(phone, "abc123");
        // The screen finishes while the code button is still disabled by its countdown, whose
        // label ends with 秒后重新获取.
        assertTrue(reg.isFinishing());
        assertFalse(reg.findViewById(R.id.btnGetVerifyCode).isEnabled());
        assertTrue(text(reg, R.id.btnGetVerifyCode).endsWith("秒后重新获取"));
        // The server stores the password as hashed by Utils.EncryptByMD5, so the expected value is
        // built with the same helper.
        assertEquals(Utils.EncryptByMD5("abc123"), server.user(phone).get("f_mi_password"));

        loginAs(phone, "abc123");
        assertEquals(phone, app().getUserInfo().getF_mi_account_number());
    }

    @Test
    public void resetForgottenPassword() {
        String phone = newPhone();
        register(phone, "abc123");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tvFogetPwd);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        // ForgetPwdActivity serves both resetting and changing a password; its title shows which
        // mode it was opened in.
        assertEquals("忘记密码", text(forget, R.id.txtTitle));
        type(forget, R.id.editPhoneNumber, phone);
        click(forget, R.id.btnGetVerifyCode);
        waitToast("验证码已发送至手机");
        type(forget, R.id.editVerifyCode, server.lastSmsCode(phone));
        type(forget, R.id.editPassword, "new789");
        type(forget, R.id.editRepeatPassword, "new789");
        click(forget, R.id.btnModify);
        waitToast("密码修改成功");
        assertTrue(forget.isFinishing());
        assertEquals(Utils.EncryptByMD5("new789"), server.user(phone).get("f_mi_password"));

        loginAs(phone, "new789");
        assertEquals(phone, app().getUserInfo().getF_mi_account_number());
    }

    @Test
    public void changePasswordFromProfile() {
        String phone = freshUser();
        UserActivity user = openUser(mainOnMine().get(), phone);
        click(user, R.id.llChangedPass);
        ForgetPwdActivity forget = next(ForgetPwdActivity.class);
        assertEquals("修改密码", text(forget, R.id.txtTitle));
        // When opened from the profile, the phone field is pre-filled with the current account and
        // disabled.
        assertEquals(phone, text(forget, R.id.editPhoneNumber));
        assertFalse(forget.findViewById(R.id.editPhoneNumber).isEnabled());
        click(forget, R.id.btnGetVerifyCode);
        waitToast("验证码已发送至手机");
        type(forget, R.id.editVerifyCode, server.lastSmsCode(phone));
        type(forget, R.id.editPassword, "chg456");
        type(forget, R.id.editRepeatPassword, "chg456");
        click(forget, R.id.btnModify);
        waitToast("密码修改成功");

        assertTrue(forget.isFinishing());
        // Changing the password also logs the user out and starts LoginActivity.
        assertNull(app().getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextIntent(forget).getComponent().getClassName());
        assertEquals(Utils.EncryptByMD5("chg456"), server.user(phone).get("f_mi_password"));
    }

    @Test
    public void logOutFromProfileAndSite() {
        login();
        ActivityController<MainActivity> c = mainOnMine();
        MainActivity main = c.get();
        UserActivity user = openUser(main, ACCOUNT);
        click(user, R.id.btnLoginOut);
        // Logging out clears the in-memory user, the current id and password preferences, and
        // every UserInfo row, and it sets auto_login to "1".
        assertTrue(user.isFinishing());
        assertNull(app().getUserInfo());
        assertEquals("1", prefs().get("auto_login"));
        assertEquals("", prefs().get("f_mi_password"));
        assertEquals("", prefs().get("user_id_current"));
        assertTrue(DBUtil.getInstance(app()).getAll(UserInfo.class).isEmpty());
        // The Mine tab is checked after a pause and resume, which is when it picks up the changed
        // login state.
        c.pause().resume();
        assertEquals(View.VISIBLE, mine(main, R.id.rltUserOut).getVisibility());

        login();
        c.pause().resume();
        assertEquals(View.VISIBLE, mine(main, R.id.rltUser).getVisibility());
        assertEquals(View.VISIBLE, mine(main, R.id.btnSite).getVisibility());
        // The same logout is reachable from UserSiteActivity through the Mine tab's site button.
        mine(main, R.id.btnSite).performClick();
        UserSiteActivity site = next(UserSiteActivity.class);
        click(site, R.id.btnLoginOut);
        assertTrue(site.isFinishing());
        assertNull(app().getUserInfo());
        c.pause().resume();
        assertEquals(View.VISIBLE, mine(main, R.id.rltUserOut).getVisibility());
    }

    @Test
    public void changeNickname() {
        String phone = freshUser();
        UserActivity user = openUser(mainOnMine().get(), phone);
        // A new account's default nickname is 用户 followed by the phone number from index 7 on; for
        // an 11-digit phone that is its last four digits.
        assertEquals("用户" + phone.substring(7), text(user, R.id.txtNickName));
        assertEquals("1.0.0", text(user, R.id.current_version));
        click(user, R.id.rltNickName);
        UpdateEditActivity edit = next(UpdateEditActivity.class);
        assertEquals("用户" + phone.substring(7), text(edit, R.id.editContent));
        type(edit, R.id.editContent, "小明");
        click(edit, R.id.btnSave);
        // The new name must show in four places: the profile screen, the server record, the local
        // database row and the in-memory user.
        back(user, edit);

        assertEquals("小明", text(user, R.id.txtNickName));
        assertEquals("小明", server.user(phone).get("f_mi_name"));
        assertEquals("小明", DBUtil.getInstance(app()).getDataByCondition(UserInfo.class, "pkid", pkid(phone)).getF_mi_name());
        assertEquals("小明", app().getUserInfo().getF_mi_name());
    }

    @Test
    public void changeAvatarThroughHosts() throws Exception {
        String phone = freshUser();
        UserActivity user = openUser(mainOnMine().get(), phone);

        // The avatar opens a popup with album and camera choices. The album path fires ACTION_PICK
        // with request code 2, and its result leads straight to a crop request on the picked URI.
        click(user, R.id.imgUserLogo);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btnPhone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(2, pick.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(user).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(user).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked, crop.intent.getData());

        // Camera permission is granted first so the camera button starts the capture directly. The
        // capture output is a FileProvider URI under the app's authority.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        click(user, R.id.imgUserLogo);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.belvetor.tfshop.fileprovider", out.getAuthority());
        // Storage is marked as mounted before the capture result arrives. The crop that follows
        // works on the same output URI at 320 pixels and returns the bitmap in the data extra.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadowOf(user).getNextStartedActivityForResult();
        assertEquals(out, crop.intent.getData());
        assertEquals(320, crop.intent.getIntExtra("outputX", 0));
        assertTrue(crop.intent.getBooleanExtra("return-data", false));

        // The cropped bitmap comes back as the data extra. The upload counts as done once the
        // local database row has a non-empty image path.
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        shadowOf(user).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idleUntil(() -> !DBUtil.getInstance(app()).getDataByCondition(UserInfo.class, "pkid", pkid(phone)).getF_mi_img().isEmpty());
        String img = (String) server.user(phone).get("f_mi_img");
        assertTrue(img, img.startsWith("upload/head/"));
        assertEquals(img, app().getUserInfo().getF_mi_img());
        // The saved JPEG is named after the capture URI's last path segment in the files
        // directory. The server must serve a file of exactly that length at the uploaded path.
        File jpeg = new File(user.getFilesDir(), out.getLastPathSegment());
        assertTrue(jpeg.length() > 0);
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + img).openConnection();
        assertEquals(jpeg.length(), c.getContentLengthLong());
    }

    @Test
    public void manageAddresses() {
        String phone = freshUser();
        String me = pkid(phone);
        UserActivity user = openUser(mainOnMine().get(), phone);
        click(user, R.id.llAddress);
        AddressActivity list = next(AddressActivity.class);
        ListView lv = list.findViewById(R.id.listAddress);

        // Each address goes through the editor and the area picker. Waiting on the row count makes
        // sure the list has reloaded before the next add.
        addAddress(list, "张三", "13911112222", "长安街1号", 0, "北京市", "北京市", "东城区");
        idleUntil(() -> rows(lv) == 1);
        addAddress(list, "李四", "13933334444", "中山路2号", 1, "江苏省", "南京市", "玄武区");
        idleUntil(() -> rows(lv) == 2);
        // Server rows come back in insertion order: the first saved address carries f_mra_default
        // 1, and the second keeps its province and area. The row text joins province, city, area
        // and detail with no separators.
        List<Map<String, Object>> saved = server.rows("addresses", me);
        assertEquals(2, saved.size());
        assertEquals("江苏省", saved.get(1).get("f_mra_province"));
        assertEquals("玄武区", saved.get(1).get("f_mra_area"));
        assertEquals(1, ((Number) saved.get(0).get("f_mra_default")).intValue());
        assertEquals("江苏省南京市玄武区中山路2号", textIn(row(lv, 1), R.id.txtAddress));

        // The new default is checked on the server and in that row's label.
        row(lv, 1).findViewById(R.id.rltDefault).performClick();
        waitToast("设置成功");
        assertEquals(1, ((Number) server.rows("addresses", me).get(1).get("f_mra_default")).intValue());
        assertEquals("默认地址", textIn(row(lv, 1), R.id.txtDefault));

        // Editing opens the editor pre-filled with the row's contact and joined region. Saving
        // returns a result that back hands to the list, which then reloads.
        row(lv, 0).findViewById(R.id.rltEdit).performClick();
        EditAddressActivity edit = next(EditAddressActivity.class);
        assertEquals("张三", text(edit, R.id.editContacts));
        assertEquals("北京市北京市东城区", text(edit, R.id.txtRegion));
        type(edit, R.id.editContacts, "张三丰");
        click(edit, R.id.btnSave);
        back(list, edit);
        idleUntil(() -> "张三丰".equals(textIn(row(lv, 0), R.id.txtContacts)));
        assertEquals("张三丰", server.rows("addresses", me).get(0).get("f_mra_consignee"));

        // Deleting the first row leaves only the second address on the server.
        row(lv, 0).findViewById(R.id.rltDelete).performClick();
        waitToast("删除成功");
        idleUntil(() -> rows(lv) == 1);
        assertEquals("李四", server.rows("addresses", me).get(0).get("f_mra_consignee"));
    }

    private static void addAddress(AddressActivity list, String name, String phone, String detail, int province,
                                   String... region) {
        list.findViewById(R.id.btnAdd).performClick();
        EditAddressActivity edit = next(EditAddressActivity.class);
        type(edit, R.id.editContacts, name);
        type(edit, R.id.editPhone, phone);
        type(edit, R.id.editAddressDetail, detail);
        click(edit, R.id.txtRegion);
        AreaSelectActivity area = next(AreaSelectActivity.class);
        // The picker has three levels on one screen: the province at the given index, then the
        // first city, then the first area. After the last pick the screen finishes and its region
        // goes back to the editor.
        pickArea(area, province, region[0]);
        pickArea(area, 0, region[1]);
        pickArea(area, 0, region[2]);
        back(edit, area);
        // The region text is the three names joined without separators.
        assertEquals(region[0] + region[1] + region[2], text(edit, R.id.txtRegion));
        click(edit, R.id.btnSave);
        back(list, edit);
    }

    @Test
    public void accountSummaryOnMineTab() {
        login();
        // A product viewed before the Mine tab opens must appear in its recent-browse strip.
        browse(ACCOUNT, "p02");
        MainActivity main = mainOnMine().get();
        // The test waits for the balance row to show before reading the member fields.
        idleUntil(() -> mine(main, R.id.available_balance).getVisibility() == View.VISIBLE);
        assertEquals("演示用户", mineText(main, R.id.txtUserName));
        // The shown balance is parsed back and compared with the server's f_amount within 0.001.
        assertEquals(((Number) server.user(ACCOUNT).get("f_amount")).doubleValue(),
                Double.parseDouble(mineText(main, R.id.available_balance_tv)), 0.001);
        assertEquals("高级会员", mineText(main, R.id.member_level));
        RecyclerView browsed = (RecyclerView) mine(main, R.id.recent_browse);
        idleUntil(() -> browsed.getAdapter().getItemCount() > 0);
        // RecyclerView has no children until it is laid out, so it is measured and laid out by
        // hand before its first item is read.
        browsed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        browsed.layout(0, 0, 1080, 2000);
        View first = browsed.getChildAt(0);
        assertEquals("赣南脐橙", textIn(first, R.id.tv_commodity_name));
        first.performClick();
        Intent detail = nextIntent(main);
        assertEquals(CommodityDetailesActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the item opens the detail screen with the product id in the pkid extra.
        assertEquals("p02", detail.getStringExtra("pkid"));
    }

    @Test
    public void viewingHistory() {
        String phone = freshUser();
        // Six products are viewed, and the recent-browse screen first shows five of them.
        browse(phone, "p01", "p02", "p03", "p04", "p05", "p06");
        MainActivity main = mainOnMine().get();

        mine(main, R.id.recent_browse_rv).performClick();
        RecentBrowseActivity recent = next(RecentBrowseActivity.class);
        ListView rl = recent.findViewById(R.id.list_view);
        idleUntil(() -> rows(rl) == 5);
        // Laying the list out makes the load-more footer exist as the last child; its first child
        // is the button that loads the next page.
        row(rl, 0);
        View footer = rl.getChildAt(rl.getChildCount() - 1);
        ((ViewGroup) footer).getChildAt(0).performClick();
        // The load-done hint means the remaining item arrived, giving six rows.
        waitToast(recent.getString(R.string.hint_load_done));
        assertEquals(6, rows(rl));

        mine(main, R.id.rltRecord).performClick();
        BrowsingHistoryActivity history = next(BrowsingHistoryActivity.class);
        ListView lv = history.findViewById(R.id.listView);
        idleUntil(() -> rows(lv) == 6);
        assertEquals("洗衣凝珠", textIn(row(lv, 0), R.id.txtName));

        // Deleting asks for confirmation first; afterwards both the server and the list have one
        // entry fewer.
        row(lv, 0).findViewById(R.id.btnDelete).performClick();
        confirm();
        waitToast("删除成功");
        assertEquals(5, server.rows("history", pkid(phone)).size());
        assertEquals(5, rows(lv));

        // Item click positions include headers, so the first data row is clicked at position
        // getHeaderViewsCount().
        lv.performItemClick(row(lv, 0), lv.getHeaderViewsCount(), 0);
        Intent detail = nextIntent(history);
        assertEquals(CommodityDetailesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p05", detail.getStringExtra("pkid"));

        // Clearing also asks for confirmation; it empties the server history and shows the empty
        // view.
        click(history, R.id.btnClear);
        confirm();
        waitToast("已清空浏览记录");
        assertTrue(server.rows("history", pkid(phone)).isEmpty());
        idleUntil(() -> history.findViewById(R.id.rltEmpty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void recentPurchases() {
        String phone = freshUser();
        String me = pkid(phone);
        // An address and an order are created directly on the server. The address id from the
        // first addresses row goes into orderJson, and the order holds one p04.
        post("app/receiptAddressEdit", "loginGuid", me,
                "json", "{\"f_mra_consignee\":\"王五\",\"f_mra_phone\":\"13955556666\",\"f_mra_full_address\":\"人民路3号\"}");
        String address = (String) server.rows("addresses", me).get(0).get("pkid");
        post("app/submitOrder", "loginGuid", me, "f_order_type", "0",
                "orderJson", "{\"member_receipt_address_id\":\"" + address + "\"}",
                "commdityJson", "[{\"fk_commodity_info_order_id\":\"p04\",\"f_osc_count\":1}]");
        MainActivity main = mainOnMine().get();
        RecyclerView bought = (RecyclerView) mine(main, R.id.recent_purchase);
        idleUntil(() -> bought.getAdapter().getItemCount() == 1);

        mine(main, R.id.recent_purchase_rv).performClick();
        RecentPurchaseActivity recent = next(RecentPurchaseActivity.class);
        ListView lv = recent.findViewById(R.id.list_view);
        idleUntil(() -> rows(lv) == 1);
        View item = row(lv, 0);
        assertEquals("西湖龙井绿茶", textIn(item, R.id.tv_commodity_name));
        // The click handler sits on the item's root_view, not on the list row itself.
        item.findViewById(R.id.root_view).performClick();
        Intent detail = nextIntent(recent);
        assertEquals(CommodityDetailesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p04", detail.getStringExtra("pkid"));
    }

    /**
     * Opens WithdrawActivity as the seeded account by tapping the balance once it shows.
     */
    private static WithdrawActivity openWithdraw() {
        login();
        MainActivity main = mainOnMine().get();
        idleUntil(() -> mine(main, R.id.available_balance).getVisibility() == View.VISIBLE);
        mine(main, R.id.available_balance).performClick();
        return next(WithdrawActivity.class);
    }

    @Test
    public void withdraw() {
        // The balance and withdrawal count are read first, and the balance is restored in finally
        // so later tests see the seeded amount even if this one fails.
        double before = ((Number) server.user(ACCOUNT).get("f_amount")).doubleValue();
        int count = server.rows("withdrawals", "u1").size();
        try {
            WithdrawActivity w = openWithdraw();
            type(w, R.id.money_count, "12.5");
            click(w, R.id.btn_submit);
            idleUntil(w::isFinishing);
            // Withdrawing 12.5 lowers f_amount by 12.5, so 100 becomes 87.5, and adds one
            // withdrawals row with money 12.5.
            assertEquals(before - 12.5, ((Number) server.user(ACCOUNT).get("f_amount")).doubleValue(), 0.001);
            List<Map<String, Object>> rows = server.rows("withdrawals", "u1");
            assertEquals(count + 1, rows.size());
            assertEquals(12.5, ((Number) rows.get(rows.size() - 1).get("money")).doubleValue(), 0.001);
        } finally {
            server.setBalance(ACCOUNT, before);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        // Each missing field shows its own toast, username first and then password.
        type(login, R.id.edtUsername, "");
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.error_empty_username), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtUsername, ACCOUNT);
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.error_empty_password), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edtPassword, "wrong1");
        click(login, R.id.btnLogin);
        // A wrong password disables the login button while the request runs and re-enables it
        // afterwards. The screen stays open and no user is stored.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        idleUntil(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(login.isFinishing());
        assertNull(app().getUserInfo());
        assertEquals("", prefs().get("user_id_current"));
    }

    @Test
    public void registerChecksPasswordRulesAndSmsCode() {
        String phone = newPhone();
        RegisteredActivity reg = registerScreen();
        click(reg, R.id.btnGetVerifyCode);
        assertEquals(reg.getString(R.string.error_empty_phonenumber), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.editPhoneNumber, phone);
        click(reg, R.id.btnGetVerifyCode);
        waitToast("验证码已发送至手机");
        String code = server.lastSmsCode(phone);
        type(reg, R.id.editVerifyCode, code);
        // Rejected passwords: digits only, letters only, four characters, eighteen characters, and
        // one with an underscore. abc123 passes this check.
        for (String bad : new String[]{"123456", "abcdef", "ab12", "abc123456789012345", "abc_123"}) {
            type(reg, R.id.editPassword, bad);
            type(reg, R.id.editRepeatPassword, bad);
            click(reg, R.id.btnRegistered);
            assertEquals(bad, "请按照正确格式填写密码", ShadowToast.getTextOfLatestToast());
        }
        type(reg, R.id.editPassword, "abc123");
        type(reg, R.id.editRepeatPassword, "abc124");
        click(reg, R.id.btnRegistered);
        assertEquals(reg.getString(R.string.error_empty_password_unequal), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.editRepeatPassword, "abc123");
        // The typed code always differs from the issued one; 111111 is used only when the real
        // code is 000000.
        type(reg, R.id.editVerifyCode, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.btnRegistered);
        waitToast("验证码错误");
        assertFalse(reg.isFinishing());
        // A failed registration leaves no user on the server.
        assertNull(server.user(phone));
    }

    /** Asking a code for a phone that is already registered says so and lets the user ask again. */
    @Test
    public void registerCodeForTakenPhone() {
        RegisteredActivity reg = registerScreen();
        type(reg, R.id.editPhoneNumber, ACCOUNT);
        click(reg, R.id.btnGetVerifyCode);
        waitToast("该手机号已注册");
        // The button is enabled right after the toast, unlike after a successful send, where the
        // countdown disables it.
        assertTrue(reg.findViewById(R.id.btnGetVerifyCode).isEnabled());
    }

    @Test
    public void withdrawChecksTheAmount() {
        double before = ((Number) server.user(ACCOUNT).get("f_amount")).doubleValue();
        WithdrawActivity w = openWithdraw();
        // An empty amount and a zero amount give the same prompt.
        click(w, R.id.btn_submit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(w, R.id.money_count, "0");
        click(w, R.id.btn_submit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // Toasts are reset so the next check reads only the toast from the over-limit submit.
        ShadowToast.reset();
        // One fen over the balance is refused, and the server balance stays unchanged.
        type(w, R.id.money_count, String.valueOf(before + 0.01));
        click(w, R.id.btn_submit);
        assertEquals("提现金额不能大于可提现额度", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        assertEquals(before, ((Number) server.user(ACCOUNT).get("f_amount")).doubleValue(), 0.001);
    }

    /** A lone "." (which the decimal field accepts) gets the amount prompt instead of a crash. */
    @Test
    public void withdrawRefusesALoneDecimalPoint() {
        login();
        // The screen is started directly with an extra keyed by WithdrawActivity's simple name,
        // holding 100.
        WithdrawActivity w = start(WithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                        .putExtra(WithdrawActivity.class.getSimpleName(), "100"));
        ShadowToast.reset();
        type(w, R.id.money_count, ".");
        click(w, R.id.btn_submit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    @Test
    public void profileAndAddressRefuseEmptyFieldsAndAreaPickerStepsBack() {
        login();
        UserActivity user = openUser(mainOnMine().get(), ACCOUNT);
        click(user, R.id.rltNickName);
        UpdateEditActivity nick = next(UpdateEditActivity.class);
        // A single space counts as an empty nickname.
        type(nick, R.id.editContent, " ");
        click(nick, R.id.btnSave);
        assertEquals(nick.getString(R.string.error_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        click(user, R.id.llAddress);
        AddressActivity list = next(AddressActivity.class);
        list.findViewById(R.id.btnAdd).performClick();
        EditAddressActivity edit = next(EditAddressActivity.class);
        // Each save shows the error for the first empty field. That field is then filled so the
        // next save reaches the next check, and the region is checked last.
        int[] fields = {R.id.editContacts, R.id.editPhone, R.id.editAddressDetail};
        int[] errors = {R.string.error_empty_contacts, R.string.error_empty_phone, R.string.error_empty_addressdetail};
        for (int i = 0; i < fields.length; i++) {
            click(edit, R.id.btnSave);
            assertEquals(edit.getString(errors[i]), ShadowToast.getTextOfLatestToast());
            type(edit, fields[i], "x1");
        }
        click(edit, R.id.btnSave);
        assertEquals(edit.getString(R.string.error_empty_region), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        click(edit, R.id.txtRegion);
        AreaSelectActivity area = next(AreaSelectActivity.class);
        ListView lv = area.findViewById(R.id.listAreaSelect);
        pickArea(area, 1, "江苏省");
        pickArea(area, 0, "南京市");
        // After 江苏省 and 南京市 are picked, the list shows districts. Each back key steps up one
        // level, with two entries at the city level, and only the back key at the province level
        // finishes the screen.
        idleUntil(() -> "玄武区".equals(textIn(row(lv, 0), R.id.txtArea)));
        area.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> "南京市".equals(textIn(row(lv, 0), R.id.txtArea)));
        assertEquals(2, lv.getAdapter().getCount());
        area.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> "北京市".equals(textIn(row(lv, 0), R.id.txtArea)));
        assertFalse(area.isFinishing());
        area.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(area.isFinishing());
    }
}
