/*
 * Drives the shop app's screens under Robolectric against the server held by ShopTestBase. It
 * covers the splash and main screen, the bottom tabs and home page paging, and categories. It also
 * covers search with its history, product list paging and sorting, product detail with its
 * dialogs, and empty or failed states. Tests act through click, key and touch calls, then check
 * what the views show or the intent an activity started, read back with nextIntent or next.
 * Helpers find the visible tab fragment, lay the window out, collect TextViews by text and count
 * RecyclerView rows without the footer.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.NestedScrollView;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.inputmethod.EditorInfo;
import android.content.DialogInterface;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.SearchInfo;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;

import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.CommodityListActivity;
import com.belvetor.tfshop.activity.LoginActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.ReviewActivity;
import com.belvetor.tfshop.activity.SearchActivity;
import com.belvetor.tfshop.activity.WelcomeActivity;
import com.belvetor.tfshop.adapter.CommodityRecommendAdapter;
import com.belvetor.tfshop.fragment.CategoryFragment;
import com.belvetor.tfshop.fragment.HomeFragmentNew;
import com.belvetor.tfshop.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseJobsTest extends ShopTestBase {

    /**
     * Asserts the manifest's application class is in use and starts the splash. Advances the main
     * looper 2 s so the splash's delayed step runs, waits until it is finishing, then hands over
     * to next for the MainActivity it started.
     */
    private static MainActivity launch() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        WelcomeActivity welcome = start(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        idleUntil(welcome::isFinishing);
        return next(MainActivity.class);
    }

    /**
     * The fragment in the rltSearchContent container that is not hidden, which is the tab on
     * screen. It is null before any fragment is attached, which keeps the instanceof checks in
     * idleUntil false.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.rltSearchContent && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * RecyclerView, ListView and GridView create their row views only when laid out, so getChildAt
     * calls and text searches need this call first.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /**
     * Walks the tree depth-first, so matches come in tree order. Only the view's own visibility is
     * checked, so a visible TextView under a GONE parent still matches. Matches are appended to
     * out, which is returned.
     */
    private static List<TextView> texts(View v, Predicate<String> p, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && p.test(((TextView) v).getText().toString())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), p, out);
            }
        }
        return out;
    }

    /**
     * Returns the first exact match and fails with the missing text in the message when there is
     * none.
     */
    private static TextView textView(View root, String text) {
        List<TextView> found = texts(root, text::equals, new ArrayList<>());
        assertFalse("no text " + text, found.isEmpty());
        return found.get(0);
    }

    @Test
    public void launchAndTabs() {
        MainActivity main = launch();
        idleUntil(() -> shown(main) instanceof HomeFragmentNew);
        assertEquals(R.id.main_tab_home, MainActivity.radioGroup.getCheckedRadioButtonId());
        // R.id.linear is expected to stay GONE here; cartBadge checks that it turns VISIBLE with
        // the cart count after login.
        assertEquals(View.GONE, main.findViewById(R.id.linear).getVisibility());

        click(main, R.id.main_tab_category);
        idleUntil(() -> shown(main) instanceof CategoryFragment);
        // In this test, which never logs in, the cart tab does not switch: the category tab stays
        // checked and shown, and a LoginActivity start is queued instead.
        click(main, R.id.main_tab_shoppingcart);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.category.isChecked());
        assertTrue(shown(main) instanceof CategoryFragment);
        assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        click(main, R.id.main_tab_mine);
        idleUntil(() -> shown(main) instanceof MineFragment);
        click(main, R.id.main_tab_home);
        idleUntil(() -> shown(main) instanceof HomeFragmentNew);

        // The first back press is expected only to show the quit hint; a second press straight
        // after it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.hint_quit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void cartBadge() {
        login();
        String added = null;
        // Needs at least one cart row for user u1. An empty cart gets p05 added, and the new row's
        // pkid is recorded so the finally block removes it again. A cart that already has rows is
        // left untouched, so other tests see the cart as it was.
        if (server.rows("cart", "u1").isEmpty()) {
            post("app/addShoppingCart", "pkid", "p05", "count", "1", "loginGuid", "u1");
            added = (String) server.rows("cart", "u1").get(0).get("pkid");
        }
        try {
            int count = server.rows("cart", "u1").size();
            MainActivity main = start(MainActivity.class);
            idleUntil(() -> main.findViewById(R.id.linear).getVisibility() == View.VISIBLE);
            // The badge inside R.id.linear must show the row count, for example "3" when the cart
            // holds three rows.
            textView(main.findViewById(R.id.linear), String.valueOf(count));
        } finally {
            if (added != null) {
                // The removal posts a JSON array holding one object with the recorded pkid.
                post("app/removeCarShop", "loginGuid", "u1", "json", "[{\"pkid\":\"" + added + "\"}]");
            }
        }
    }

    @Test
    public void homePage() {
        MainActivity main = launch();
        View v = shown(main).getView();
        RecyclerView products = v.findViewById(R.id.home_commodity_recommend);
        // The wait needs more than one item, because a trailing footer alone would already give a
        // count of 1.
        idleUntil(() -> products.getAdapter().getItemCount() > 1);
        layout(main.getWindow().getDecorView());
        assertTrue(v.findViewById(R.id.search_bar).isShown());
        // rltSearch comes from BaseFragment; the home page keeps it hidden and uses its own
        // search_bar, while categories expects it shown.
        assertFalse(((BaseFragment) shown(main)).rltSearch.isShown());
        RecyclerView primary = v.findViewById(R.id.home_classify_primary);
        RecyclerView minor = v.findViewById(R.id.home_classify_minor);
        RecyclerView tabs = v.findViewById(R.id.home_classify_recommend);
        assertEquals(5, primary.getAdapter().getItemCount());
        assertEquals(4, minor.getAdapter().getItemCount());
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals(6, rows(products));
        textView(v, "烟台红富士苹果");
        textView(v, "精选食品生鲜");

        ViewGroup banner = v.findViewById(R.id.home_banner_top);
        // Clicks the first banner view that has a click listener; only the fact that some activity
        // was started is checked.
        clickFirstClickable(banner);
        Intent banned = nextIntent(main);
        assertNotNull(banned);
        primary.getChildAt(0).performClick();
        Intent cat = nextIntent(main);
        assertEquals(CommodityActivity.class.getName(), cat.getComponent().getClassName());
        assertEquals("main", cat.getStringExtra("from"));
        assertEquals("c11", cat.getStringExtra("pkid"));
        v.findViewById(R.id.first).performClick();
        Intent ad = nextIntent(main);
        assertEquals(CommodityListActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("c1", ad.getStringExtra("pkid"));
        products.getChildAt(0).performClick();
        Intent detail = nextIntent(main);
        assertEquals(CommodityDetailesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p01", detail.getStringExtra("pkid"));
        v.findViewById(R.id.search_bar).findViewById(R.id.btn_scan).performClick();
        assertEquals(" Coming Soon", ShadowToast.getTextOfLatestToast());

        NestedScrollView sv = v.findViewById(R.id.home_scroll_view);
        // The first scroll to the bottom loads the next page, turning 6 rows into 8. The second
        // scroll, after the longer list is laid out, is expected to raise the toast checked below.
        scrollToEnd(main, sv);
        idleUntil(() -> rows(products) == 8);
        layout(main.getWindow().getDecorView());
        scrollToEnd(main, sv);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());

        // The second recommend tab is expected to replace the list with 5 rows headed by the named
        // product.
        tabs.getChildAt(1).performClick();
        idleUntil(() -> rows(products) == 5 && "不粘炒锅".equals(name(products)));
    }

    /** Pulling to refresh after "load more" shows the first page again. */
    @Test
    public void homeRefreshAfterLoadMoreShowsFirstPage() {
        MainActivity main = launch();
        HomeFragmentNew home = null;
        // Found by type rather than through shown; the loop keeps the last HomeFragmentNew it
        // meets, hidden or not.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragmentNew) home = (HomeFragmentNew) f;
        RecyclerView products = home.getView().findViewById(R.id.home_commodity_recommend);
        idleUntil(() -> rows(products) == 6);
        NestedScrollView sv = home.getView().findViewById(R.id.home_scroll_view);
        scrollToEnd(main, sv);
        idleUntil(() -> rows(products) == 8);
        home.onRefresh();
        // Waits only for a change away from 8, so a refresh that lands on another count fails on
        // the assert below with its value.
        idleUntil(() -> rows(products) != 8);
        assertEquals(6, rows(products));
    }

    /**
     * Item count without a trailing footer: 7 items whose last has ITEM_TYPE_FOOTER give 6, and an
     * empty adapter gives 0.
     */
    private static int rows(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        int n = a.getItemCount();
        return n > 0 && a.getItemViewType(n - 1) == CommodityRecommendAdapter.ITEM_TYPE_FOOTER ? n - 1 : n;
    }

    /**
     * Lays the whole window out first so the RecyclerView has a view for its first visible row.
     */
    private static String name(RecyclerView rv) {
        layout(rv.getRootView());
        return ((TextView) rv.getChildAt(0).findViewById(R.id.commodity_name)).getText().toString();
    }

    private static void scrollToEnd(Activity a, NestedScrollView sv) {
        layout(a.getWindow().getDecorView());
        // Scrolls to the largest offset, child height minus viewport height; a 2000 px child in an
        // 800 px view scrolls to 1200. Idling afterwards runs whatever the scroll posted.
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight() - sv.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first: the first view with a click listener is clicked and its performClick result
     * returned, and later views are never tried. Returns false when no view in the tree has a
     * listener.
     */
    private static boolean clickFirstClickable(View v) {
        if (v.hasOnClickListeners()) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickFirstClickable(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void categories() {
        MainActivity main = launch();
        click(main, R.id.main_tab_category);
        idleUntil(() -> shown(main) instanceof CategoryFragment);
        View v = shown(main).getView();
        assertTrue(((BaseFragment) shown(main)).rltSearch.isShown());
        ListView list = v.findViewById(R.id.listCategory);
        GridView grid = v.findViewById(R.id.listCategoryDetails);
        // Expects three parent categories and three cells for the first one. The layout inside the
        // next wait is needed before the grid holds any row views to search.
        idleUntil(() -> list.getAdapter().getCount() == 3 && grid.getAdapter().getCount() == 3);
        idleUntil(() -> { layout(main.getWindow().getDecorView()); return texts(grid, "赣南脐橙"::equals, new ArrayList<>()).size() == 1; });
        textView(list, "食品生鲜");
        textView(grid, "水果");
        textView(grid, "烟台红富士苹果");

        // Clicks the third parent category, at position and id 2, which is expected to swap the
        // grid to that category's contents.
        list.performItemClick(list.getChildAt(2), 2, 2);
        idleUntil(() -> { layout(main.getWindow().getDecorView()); return texts(grid, "多功能电钻套装"::equals, new ArrayList<>()).size() == 1; });
        textView(grid, "五金工具");
        // relativeLayout1 in the first grid cell is expected to open the list for c31, started for
        // a result with request code 10101.
        grid.getChildAt(0).findViewById(R.id.relativeLayout1).performClick();
        Intent more = nextIntent(main);
        assertEquals(CommodityActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("c31", more.getStringExtra("pkid"));
        assertEquals(10101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // The product name is hit by a real touch at its centre, so the window's dispatch decides
        // which view gets the click, not the TextView directly.
        tapOn(textView(grid, "多功能电钻套装"));
        Intent detail = nextIntent(main);
        assertEquals(CommodityDetailesActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p14", detail.getStringExtra("pkid"));
    }

    /** A finger tap at the middle of the view, through the window's touch dispatch. */
    private static void tapOn(View v) {
        // A view at window position (100, 200) sized 80x40 is tapped at (140, 220). DOWN at 0 ms
        // and UP at 50 ms make a short press, and idling lets the click that the view posts on UP
        // run.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void search() {
        MainActivity main = launch();
        View home = shown(main).getView();
        // rltSearch in the home search bar opens SearchActivity; the query reaches the result list
        // as the f_co_name extra.
        home.findViewById(R.id.search_bar).findViewById(R.id.rltSearch).performClick();
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.editSearch, "苹果");
        click(search, R.id.btnSearch);
        CommodityActivity result = next(CommodityActivity.class);
        assertEquals("苹果", result.getIntent().getStringExtra("f_co_name"));
        ListView list = result.findViewById(R.id.listView);
        idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        idleUntilLaidOut(list);
        textView(list, "烟台红富士苹果");

        search = start(SearchActivity.class);
        type(search, R.id.editSearch, "锅");
        EditText edit = search.findViewById(R.id.editSearch);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("锅", next(CommodityActivity.class).getIntent().getStringExtra("f_co_name"));
        search = start(SearchActivity.class);
        ListView history = search.findViewById(R.id.listView);
        // A fresh SearchActivity lists history newest first, so the second query comes first.
        // Clicking entry 1 with a null view repeats the earlier query.
        assertEquals("锅", ((SearchInfo) history.getItemAtPosition(0)).getContent());
        assertEquals("苹果", ((SearchInfo) history.getItemAtPosition(1)).getContent());
        history.performItemClick(null, 1, 1);
        assertEquals("苹果", next(CommodityActivity.class).getIntent().getStringExtra("f_co_name"));

        assertEquals(View.VISIBLE, search.findViewById(R.id.btnClearSearch).getVisibility());
        // Clearing empties the history and hides the clear button. An empty query then finishes
        // the activity, and a new instance still shows no history.
        click(search, R.id.btnClearSearch);
        assertEquals(0, history.getCount());
        assertEquals(View.GONE, search.findViewById(R.id.btnClearSearch).getVisibility());
        type(search, R.id.editSearch, "");
        click(search, R.id.btnSearch);
        assertTrue(search.isFinishing());
        assertEquals(0, start(SearchActivity.class).<ListView>findViewById(R.id.listView).getCount());
    }

    /**
     * Joins the names of the first two data rows after the headers with a comma; a change in this
     * string shows that a sort reordered the list.
     */
    private static String top(ListView list) {
        int h = list.getHeaderViewsCount();
        return ((CommodityInfo) list.getItemAtPosition(h)).getF_co_name() + "," + ((CommodityInfo) list.getItemAtPosition(h + 1)).getF_co_name();
    }

    @Test
    public void productList() {
        SearchActivity search = start(SearchActivity.class);
        click(search, R.id.btnSearch);
        CommodityActivity list = next(CommodityActivity.class);
        ListView lv = list.findViewById(R.id.listView);
        idleUntil(() -> lv.getAdapter().getCount() >= 10);
        // The first page must hold exactly 10 data rows; the footer's first child loads a second
        // page and then hides itself.
        assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        ListAdapter a = lv.getAdapter();
        // The footer sits at the adapter's last position, so getView at count - 1 returns it.
        ViewGroup footer = (ViewGroup) a.getView(a.getCount() - 1, null, lv);
        footer.getChildAt(0).performClick();
        waitToast(list.getString(R.string.hint_load_done));
        assertEquals(20, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        assertEquals(View.GONE, footer.getChildAt(0).getVisibility());

        String[] seen = new String[6];
        int[] ids = {R.id.btnJG, R.id.btnJG, R.id.btnSL, R.id.btnSL, R.id.btnTT, R.id.btnTT};
        // Each sort button is pressed twice in a row. Every one of the six presses must change the
        // first two rows before the pair is recorded, and the expected pairs follow from the
        // server's data.
        for (int i = 0; i < ids.length; i++) {
            String before = top(lv);
            click(list, ids[i]);
            idleUntil(() -> !top(lv).equals(before));
            seen[i] = top(lv);
        }
        assertArrayEquals(new String[]{"洗衣凝珠,精品雪梨", "工具箱组合,多功能电钻套装", "工具箱组合,扭力扳手", "防护手套,洗衣凝珠",
                "烟台红富士苹果,赣南脐橙", "漏电保护开关,防护手套"}, seen);

        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        Intent detail = nextIntent(list);
        assertEquals(CommodityDetailesActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void productDetailAndContact() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityActivity.class).putExtra("from", "main").putExtra("pkid", "c1");
        CommodityActivity list = start(CommodityActivity.class, intent);
        ListView lv = list.findViewById(R.id.listView);
        idleUntil(() -> lv.getAdapter().getCount() > 2);
        lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
        CommodityDetailesActivity detail = next(CommodityDetailesActivity.class);
        View root = detail.getWindow().getDecorView();
        idleUntil(() -> texts(root, "烟台红富士苹果"::equals, new ArrayList<>()).size() > 0);
        // Price range, review count and one review text are expected as the server supplies them
        // for this product.
        textView(root, "￥39.9 ~ 69.9");
        textView(root, "(2)");
        textView(root, "苹果很甜，包装完好。");
        detail.findViewById(R.id.rltTitleSpec).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        click(detail, R.id.imgSerachView);
        ReviewActivity reviews = next(ReviewActivity.class);
        ListView rl = reviews.findViewById(R.id.listView);
        // The review screen must hold exactly two data rows, matching the "(2)" shown on the
        // detail page.
        idleUntil(() -> rl.getAdapter().getCount() - rl.getHeaderViewsCount() - rl.getFooterViewsCount() == 2);
        click(detail, R.id.contact);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.shop_contactus), shadowOf(dialog).getTitle().toString());
        assertEquals(detail.getString(R.string.tel), shadowOf(dialog).getMessage().toString());
        // Confirming the contact dialog is expected to queue an ACTION_DIAL intent whose data is
        // "tel:" followed by the number string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = nextIntent(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + detail.getString(R.string.tel), dial.getData().toString());

        click(detail, R.id.toshoppingcart);
        Intent cart = nextIntent(detail);
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("detail", cart.getStringExtra("from"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void emptyAndRefusedPages() {
        SearchActivity search = start(SearchActivity.class);
        type(search, R.id.editSearch, "不存在的商品");
        click(search, R.id.btnSearch);
        CommodityActivity list = next(CommodityActivity.class);
        idleUntil(() -> list.findViewById(R.id.rltEmpty).getVisibility() == View.VISIBLE);

        // An unknown pkid is expected to put the detail screen in its empty state, while the
        // review screen for the same pkid shows rltFailed instead.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailesActivity.class).putExtra("pkid", "nothing");
        CommodityDetailesActivity detail = start(CommodityDetailesActivity.class, gone);
        idleUntil(() -> detail.findViewById(R.id.rltEmpty).getVisibility() == View.VISIBLE);
        Intent noReviews = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class).putExtra("pkid", "nothing");
        ReviewActivity reviews = start(ReviewActivity.class, noReviews);
        idleUntil(() -> reviews.findViewById(R.id.rltFailed).getVisibility() == View.VISIBLE);
    }
}
