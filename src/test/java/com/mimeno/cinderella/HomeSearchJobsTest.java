/*
 * Robolectric tests drive the home feed, search with its filter menus, the city picker and the
 * in-app web screen through their real views, then check what is shown and which activity intents
 * fire. Each test builds its own activities, and any content that arrives later is awaited with a
 * waitFor condition. The helpers at the end find views by type or text and click list rows through
 * performItemClick, so the list's own item listener runs. Started intents are read one at a time
 * from the application's shadow queue, so each test checks them in the order the clicks fired
 * them.
 */
package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.text;
import static com.mimeno.cinderella.AppTestSupport.texts;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.host.AppTestRunner;
import com.mimeno.cinderella.ui.HomeActivity;
import com.mimeno.cinderella.ui.MXLocationActivity;
import com.mimeno.cinderella.ui.MXMainActivity;
import com.mimeno.cinderella.ui.MXSearchActivity;
import com.mimeno.cinderella.ui.MXTehuiActivity;
import com.mimeno.cinderella.ui.WebActivity;
import com.mimeno.cinderella.ui.widget.HomeListLayout;
import com.mimeno.cinderella.ui.widget.MXLoadMoreListView;
import com.mimeno.cinderella.ui.widget.MXProjectListLayout;
import com.mimeno.cinderella.ui.widget.MXSearchHospitalListLayout;
import com.mimeno.cinderella.ui.widget.MXSearchTehuiListLayout;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.nornera.cinderella.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Function;

/** Home feed, search with its menus, the city picker, in-app web pages and sharing. */
@RunWith(AppTestRunner.class)
public class HomeSearchJobsTest {

    /**
     * URL of a page inside the domains the web screen's bridge serves; the bridge and share tests
     * both load it.
     */
    private static final String TRUSTED = "http://i.reviewnet.example/notice/v2/regulation.html";

    /** The main screen's home tab shows the feed; scrolling to its end finds no more pages. */
    @Test
    public void homeFeedShowsOnMainScreen() {
        // Built with an explicit intent so the activity has one; setup runs it through create,
        // start and resume before the views are read.
        Activity main = Robolectric.buildActivity(MXMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MXMainActivity.class)).setup().get();
        View decor = main.getWindow().getDecorView();
        // The feed loads after setup, so the test waits for the first hospital's name before it
        // checks the rest of the first page.
        waitFor(() -> texts(decor).contains("北京丽颜医疗美容医院"));
        assertTrue(texts(decor).containsAll(List.of("双眼皮", "隆鼻", "玻尿酸", "光子嫩肤", "小美",
                "王医生很细心，双眼皮恢复得很自然。")));

        // find walks the view tree depth-first and returns the first HomeListLayout it reaches.
        HomeListLayout layout = find(decor, HomeListLayout.class);
        MXLoadMoreListView list = layout.getListView();
        // The user scrolls to the end of the feed: the next page is asked for and there is none.
        waitFor(() -> {
            // Each round scrolls 200 pixels until the list reaches its end and asks for a page;
            // the loop ends once hasMore reports no further pages.
            list.scrollListBy(200);
            return !list.hasMore();
        });
        assertEquals(main.getString(R.string.load_compelete), text(list.getFooterView()));
        // Pulling down reloads the first page (the header's animations take no time here, as the
        // looper's clock only moves between messages).
        PtrFrameLayout ptr = find(layout, PtrFrameLayout.class);
        ptr.setDurationToClose(0);
        ptr.setDurationToCloseHeader(0);
        // The assertion after this call shows that it starts a refresh on the pull frame, which
        // ends once the reload is done.
        layout.finishRefresh();
        assertTrue(ptr.isRefreshing());
        waitFor(() -> !ptr.isRefreshing());
        // After the reload, the first page again holds the hospital row.
        assertTrue(text(list).contains("北京丽颜医疗美容医院"));
    }

    /** The feed's items open their screens with the item's id. */
    @Test
    public void homeItemsOpenTheirScreens() {
        Activity home = homeWithFeed();
        View decor = home.getWindow().getDecorView();
        ((View) withText(decor, "隆鼻").getParent()).performClick();
        // started pops the oldest intent the application has queued, so the checks must follow the
        // order of the clicks.
        Intent intent = started();
        assertEquals("com.mimeno.cinderella.ui.MXCategoryDetailActivity", intent.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails this check instead of throwing.
        assertEquals(21, intent.getIntExtra("category_id", 0));

        ListView list = find(decor, HomeListLayout.class).getListView();
        clickItem(list, "北京丽颜医疗美容医院");
        intent = started();
        assertEquals("com.mimeno.cinderella.ui.MXHospitalDetailActivity", intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("EXTRA_ORGANIZATION_ID"));

        // R.id.left resolves to the first view with that id in the decor; the check below shows it
        // opens a project detail for id 101.
        decor.findViewById(R.id.left).performClick();
        intent = started();
        assertEquals("com.mimeno.cinderella.ui.MXProjectDetailActivity", intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("organization_category_id", 0));

        // The review row is clicked as a plain view, not through the list's item listener.
        row(list, "小美").performClick();
        intent = started();
        assertEquals("com.mimeno.cinderella.ui.MXConsumeRemarkActivity", intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("comment_id"));
    }

    /** Search opens from home with the hot words; an empty keyword is refused, a hot word or typed word searches. */
    @Test
    public void searchHomeHotWordsAndKeyword() {
        Activity home = homeWithFeed();
        home.findViewById(R.id.search_icon).performClick();
        // next returns the search activity that the home screen started.
        MXSearchActivity search = next(home);
        View decor = search.getWindow().getDecorView();
        GridView hot = (GridView) decor.findViewById(R.id.hot_search_gridview);
        // The grid's adapter and cells appear only after the hot words load, so the test waits for
        // both the adapter and all three cells.
        waitFor(() -> hot.getAdapter() != null && hot.getChildCount() == 3);
        assertEquals("[双眼皮, 隆鼻, 玻尿酸]", texts(hot).toString());

        decor.findViewById(R.id.search_text).performClick();
        // With an empty keyword the search button only shows a toast, and no results layout is
        // added, as the null check shows.
        assertEquals(search.getString(R.string.key_null_tips), ShadowToast.getTextOfLatestToast());
        assertNull(find(decor, MXSearchTehuiListLayout.class));

        // Position 2 with id 2 picks the third hot word.
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        waitFor(() -> find(decor, MXSearchTehuiListLayout.class) != null);
        MXSearchTehuiListLayout offers = find(decor, MXSearchTehuiListLayout.class);
        waitFor(() -> names(offers).equals("玻尿酸填充1ml"));

        // Tapping the result's search box goes back to the search home to type another word.
        find(offers.getRootView(), EditText.class, e -> e.getId() == R.id.search_input && e.isShown()).performClick();
        // Returning to the search home removes the results layout from the decor.
        waitFor(() -> find(decor, MXSearchTehuiListLayout.class) == null);
        EditText input = (EditText) decor.findViewById(R.id.search_input);
        input.setText("隆鼻");
        // IME_ACTION_SEARCH is the same action the keyboard's search key sends.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> find(decor, MXSearchTehuiListLayout.class) != null
                && text(find(decor, MXSearchTehuiListLayout.class)).contains("自体软骨隆鼻"));
    }

    /** Results in the offer and hospital tabs; rows open their details, a disabled one only toasts. */
    @Test
    public void searchResultsTabsAndRows() {
        MXSearchActivity search = searchFor("隆鼻");
        View decor = search.getWindow().getDecorView();
        MXSearchTehuiListLayout offers = find(decor, MXSearchTehuiListLayout.class);
        MXSearchHospitalListLayout orgs = find(decor, MXSearchHospitalListLayout.class);
        // names joins the row names with a bar, so this means exactly these two offers in this
        // order.
        waitFor(() -> names(offers).equals("假体隆鼻|自体软骨隆鼻"));
        // R.id.right switches to the hospital tab, whose list loads on its own.
        decor.findViewById(R.id.right).performClick();
        waitFor(() -> text(orgs).contains("北京丽颜医疗美容医院") && text(orgs).contains("上海华美医疗美容医院"));
        // The third hospital does not match the keyword, so it must be absent.
        assertFalse(text(orgs).contains("北京美立方整形诊所"));

        row(offers.getListView(), "假体隆鼻").performClick();
        Intent intent = started();
        assertEquals("com.mimeno.cinderella.ui.MXServiceDetailActivity", intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("id_extra"));
        clickItem(orgs.getListView(), "上海华美医疗美容医院");
        intent = started();
        assertEquals("com.mimeno.cinderella.ui.MXHospitalDetailActivity", intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("EXTRA_ORGANIZATION_ID"));

        ((ListService) offers.getListView().getAdapter().getItem(0)).setEnabled(0);
        row(offers.getListView(), "假体隆鼻").performClick();
        // started returns null when nothing was started since the last pop.
        assertNull(started());
        assertEquals(search.getString(R.string.this_service_was_disable), ShadowToast.getTextOfLatestToast());
    }

    /** The area menu lists the cities from /area; picking one reloads the results in that area. */
    @Test
    public void areaMenuFiltersByCity() {
        MXProjectListLayout offers = offersFor("隆鼻");
        // Index 0 is the first menu block, the area menu.
        ListView areas = openMenu(offers, 0);
        waitFor(() -> areas.getChildCount() == 3);
        assertEquals("[北京, 上海, 广州]", texts(areas).toString());
        clickItem(areas, "上海");
        waitFor(() -> names(offers).equals("自体软骨隆鼻"));
        // The menu bar's label shows the city that was picked.
        assertTrue(texts(offers.findViewById(R.id.menu)).contains("上海"));
    }

    /** The category menu's second level picks a category and reloads with it. */
    @Test
    public void categoryMenuFiltersByCategory() {
        MXProjectListLayout offers = offersFor("丽颜");
        assertEquals("全切双眼皮特惠|假体隆鼻", names(offers));
        ListView first = openMenu(offers, 1);
        // Five rows: the all-categories row followed by four top-level categories.
        waitFor(() -> first.getChildCount() == 5);
        assertEquals("[全部分类, 眼部, 鼻部, 皮肤, 身体]", texts(first).toString());
        // The second-level list sits under the same parent as the first.
        ListView second = (ListView) ((View) first.getParent()).findViewById(R.id.second_menu_list);
        // a category that comes without children still offers itself as the second level's row
        clickItem(first, "身体");
        waitFor(() -> texts(second).toString().equals("[全部身体]"));
        clickItem(first, "鼻部");
        waitFor(() -> texts(second).toString().equals("[全部鼻部, 隆鼻, 鼻翼缩小]"));
        clickItem(second, "隆鼻");
        waitFor(() -> names(offers).equals("假体隆鼻"));
        assertTrue(texts(offers.findViewById(R.id.menu)).contains("隆鼻"));
    }

    /** The sort menu's rules reorder the results; distance sends the phone's position. */
    @Test
    public void sortMenuOrdersByDistance() {
        // The phone's last stored position is in Shanghai, nearer to the Shanghai hospital.
        PreferenceUtil.putFloat("PREFERENCE_KEY_LNG", 121.47f);
        // Both coordinates are stored as floats under these keys before the search so that
        // distance sorting can use them.
        PreferenceUtil.putFloat("PREFERENCE_KEY_LAT", 31.23f);
        MXProjectListLayout offers = offersFor("隆鼻");
        assertEquals("假体隆鼻|自体软骨隆鼻", names(offers));
        ListView rules = openMenu(offers, 2);
        waitFor(() -> rules.getChildCount() == 4);
        assertEquals("[智能排序, 效果最好, 人气最高, 距离最近]", texts(rules).toString());
        clickItem(rules, "距离最近");
        // Sorting by distance puts the Shanghai offer first, the reverse of the default order.
        waitFor(() -> names(offers).equals("自体软骨隆鼻|假体隆鼻"));
    }

    /** The offers screen's city opens the picker; tapping a city stores it and the list follows. */
    @Test
    public void cityPickerStoresCity() {
        // The controllers are kept so that both activities can be destroyed at the end.
        ActivityController<MXTehuiActivity> offers = Robolectric.buildActivity(MXTehuiActivity.class).setup();
        MXTehuiActivity tehui = offers.get();
        tehui.findViewById(R.id.tv_org_address).performClick();
        ActivityController<MXLocationActivity> picking =
                Robolectric.buildActivity(MXLocationActivity.class, started()).setup();
        MXLocationActivity picker = picking.get();
        ListView cities = (ListView) picker.findViewById(R.id.list);
        // The city list shows only after its data arrives, and at least eight rows must be laid
        // out before the checks.
        waitFor(() -> cities.isShown() && cities.getChildCount() >= 8);
        assertEquals("当前定位城市", texts(cities).get(0));
        // Only the tail is compared; the first row is the current-location header checked above.
        assertTrue(texts(cities).toString().endsWith("全国, 全国, 全部城市, 北京, 上海, 广州]"));
        assertFalse(picker.findViewById(R.id.networ_error).isShown());
        clickItem(cities, "上海");
        // Picking a city stores it in preferences; in the test data Shanghai has id 2.
        assertEquals("2", PreferenceUtil.getCity().getId());
        assertTrue(picker.isFinishing());
        // The offers screen updates its city label without being recreated.
        assertEquals("上海", ((TextView) tehui.findViewById(R.id.tv_org_address)).getText().toString());
        picking.destroy();
        offers.destroy();
    }

    /** The web page shows its title and url; the page's bridge acts for the app's domains only. */
    @Test
    public void webPageAndItsBridge() {
        WebActivity web = web(TRUSTED, "规则");
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("规则", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals(TRUSTED, shadowOf(view).getLastLoadedUrl());
        // The bridge acts according to the page the web client last saw start, so that start is
        // reported before any bridge call.
        shadowOf(view).getWebViewClient().onPageStarted(view, TRUSTED, null);
        // The page reaches the bridge under this JavaScript name.
        WebActivity.JavaScriptInterface bridge =
                (WebActivity.JavaScriptInterface) shadowOf(view).getJavascriptInterface("mx_AndroidFunction");

        // copy puts the text on the clipboard as the first item of the primary clip and shows a
        // toast.
        bridge.copy("ABC123");
        assertEquals("ABC123", ((ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(web.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        // Each recommend type opens its own screen: SERVICE passes the id as the service id,
        // COMMENT as the comment id, and WEB passes the value as the URL.
        bridge.onClickRecommend("3", "SERVICE");
        assertEquals("3", started().getStringExtra("id_extra"));
        bridge.onClickRecommend("1", "COMMENT");
        assertEquals("1", started().getStringExtra("comment_id"));
        bridge.onClickRecommend("http://i.reviewnet.example/e.html", "WEB");
        assertEquals("http://i.reviewnet.example/e.html", started().getStringExtra(WebActivity.EXTRA_URL));
        // The category list gets the type and the id as string extras.
        bridge.startServiceListActivity("21", "隆鼻");
        Intent intent = started();
        assertEquals("category_id", intent.getStringExtra("EXTRA_TYPE"));
        assertEquals("21", intent.getStringExtra("EXTRA_ID"));

        // Once the page leaves the app's domains, the bridge does nothing.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://other.example/", null);
        bridge.onClickRecommend("3", "SERVICE");
        assertNull(started());
        // A page outside the app's domains gets no bridge at all.
        WebActivity other = web("http://other.example/page.html", "x");
        assertNull(shadowOf((WebView) other.findViewById(R.id.web_view)).getJavascriptInterface("mx_AndroidFunction"));
    }

    /** B10: the share icon offers WeChat friend, moments and Weibo; each gets the page. */
    @Test
    public void shareWebPage() {
        WebActivity web = web(TRUSTED, "规则");
        // The share icon opens a dialog with one button per target.
        web.findViewById(R.id.share_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_share_weixin_friend).performClick();
        // The WeChat API keeps the last request sent, and its type and fields are read from it.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        // Scene 0 sends to a friend; the moments button below sends scene 1.
        assertEquals(0, req.scene);
        assertEquals("规则", req.message.title);
        assertEquals(TRUSTED, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // Choosing a target dismisses the dialog, so the icon is tapped again for each later
        // target.
        assertFalse(dialog.isShowing());

        web.findViewById(R.id.share_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_share_weixin_cycle).performClick();
        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.getLastRequest()).scene);

        web.findViewById(R.id.share_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_share_sina).performClick();
        // Sharing to Weibo starts an intent aimed at that package, with the title, a space and the
        // URL as its text.
        Intent sina = started();
        assertEquals("com.sina.weibo", sina.getPackage());
        assertEquals("规则 " + TRUSTED, sina.getStringExtra(Intent.EXTRA_TEXT));

        // A page opened without share hides the icon.
        Intent intent = new Intent(web, WebActivity.class).putExtra(WebActivity.EXTRA_URL, TRUSTED)
                .putExtra(WebActivity.EXTRA_SHARE, false);
        WebActivity plain = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // With EXTRA_SHARE false the icon is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.share_icon).getVisibility());
    }

    // ---- helpers

    private static Activity homeWithFeed() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The test waits until the review author's name shows, so the category, hospital and
        // review rows can all be found.
        waitFor(() -> text(home.getWindow().getDecorView()).contains("小美"));
        return home;
    }

    private static WebActivity web(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, url).putExtra(WebActivity.EXTRA_TITLE, title);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    private static MXSearchActivity searchFor(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXSearchActivity.class)
                .putExtra(MXSearchActivity.KEY_CATEGORY, MXSearchActivity.Catagory.TEHUI);
        MXSearchActivity search = Robolectric.buildActivity(MXSearchActivity.class, intent).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Idling runs the main looper's pending messages, so the results layout exists on return
        // even though its rows may still be loading.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return search;
    }

    private static MXProjectListLayout offersFor(String keyword) {
        MXSearchActivity search = searchFor(keyword);
        // The offers results layout is returned as its MXProjectListLayout supertype, which
        // openMenu and names take.
        MXProjectListLayout offers = find(search.getWindow().getDecorView(), MXSearchTehuiListLayout.class);
        // The helper waits until at least one named row has loaded.
        waitFor(() -> !names(offers).isEmpty());
        return offers;
    }

    /** Taps the list's menu block {@code index} and returns the list of the menu that opens. */
    private static ListView openMenu(MXProjectListLayout layout, int index) {
        ViewGroup blocks = (ViewGroup) layout.findViewById(R.id.menu_layout);
        // Menu blocks sit at even child positions of the menu bar, so index 2 taps child 4.
        blocks.getChildAt(index * 2).performClick();
        // The menu that opens is the first shown ListView in the layout other than the results
        // list itself.
        ListView list = find(layout, ListView.class, l -> l != layout.getListView() && l.isShown());
        assertNotNull(list);
        return list;
    }

    /** The names of the service rows (or the texts of other rows) in the list, in order. */
    private static String names(MXProjectListLayout layout) {
        ListView list = layout.getListView();
        StringBuilder out = new StringBuilder();
        // A hidden list counts as empty, so the waits keep polling until it shows.
        if (!list.isShown()) {
            return "";
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a name view, or with an empty name, are skipped; rows named A and B
            // give A|B.
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().length() > 0) {
                out.append(out.length() > 0 ? "|" : "").append(name.getText());
            }
        }
        return out.toString();
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static View row(ListView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any text in its subtree equals the content exactly; only rows
            // that are laid out are searched.
            if (texts(list.getChildAt(i)).contains(content)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content + " in " + texts(list));
    }

    private static void clickItem(AdapterView<?> list, String content) {
        View row = row((ListView) list, content);
        // The adapter position is the first visible position plus the child's index, so with
        // position 0 first visible, the third child is position 2.
        int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    private static TextView withText(View root, String content) {
        // The whole text must match, not just part of it.
        return find(root, TextView.class, t -> content.equals(t.getText().toString()));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, v -> true);
    }

    private static <T extends View> T find(View root, Class<T> type, Function<T, Boolean> test) {
        // The root is tested first, then its children in order, depth-first; the first match wins,
        // and null means none.
        if (type.isInstance(root) && test.apply(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
