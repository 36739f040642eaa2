/*
 * Drives HomeActivity under Robolectric against the local BackendServer and checks the banners,
 * the last-lesson card, the paged lesson lists, the category popup, the member state and how
 * failures are shown. setUp starts the server and installs the seed token before every test.
 * open() builds a fresh activity into controller and home, which the text, fragment, list and tap
 * helpers then read. Server-side state is changed through the app's own requests via send(), which
 * blocks until either callback fires; the test then pauses and resumes the activity so it loads
 * again. Asynchronous results are always awaited with TestSupport.waitFor, never asserted straight
 * after a tap.
 */
package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.backend.BackendServer;
import com.dalrivio.app.customview.CategoryPopupWindow;
import com.dalrivio.app.fragment.HomeLessonFrame;
import com.dalrivio.app.fragment.HomeMemberFragment;
import com.dalrivio.app.fragment.ScrollAbleFragment;
import com.dalrivio.app.server.HomeRequest;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Kept so a test can pause, resume or destroy the same activity it opened; every open()
     * replaces both fields.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The seed token makes the server accept the screen's requests; serverMessageOnRefusal
        // swaps it for an unknown one after this runs.
        TestSupport.useToken(TestSupport.SEED_TOKEN);
    }

    /** Brings the server back after a test that stopped it (same port). */
    @After
    public void restartServer() {
        BackendServer.start();
    }

    @Test
    public void bannerTapTracksAndOpensByType() throws Exception {
        open();
        final ViewPager banners = (ViewPager) home.findViewById(R.id.vp_banner);
        // The pager adapter is set only once the server has answered, so the test waits for
        // exactly the four banners before tapping.
        TestSupport.waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4);
        String base = System.getProperty(BackendServer.PROPERTY);
        // Indexed by banner position: the screen each banner's type is expected to open, in the
        // order the server lists them.
        Class<?>[] targets = {CourseDetailActivity.class, LessonPackDetailActivity.class, WebViewActivity.class, MemberInfoActivity.class};
        for (int i = 0; i < 4; i++) {
            banners.setCurrentItem(i, false);
            // Jumping without smooth scroll and then idling the main looper for 50 ms lets the
            // pager lay the new page out before it is searched for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The pager also keeps neighbouring pages as children, so only the child whose left
            // edge equals scrollX is the page on screen; with 360 px pages, item 2 sits at left
            // 720 and scrollX becomes 720.
            for (int c = 0; c < banners.getChildCount(); c++) {
                if (banners.getChildAt(c).getLeft() == banners.getScrollX()) banners.getChildAt(c).performClick();
            }
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // Only the first two banner types carry an id extra and only the third a url, which is
            // built from the server base stored in the system property.
            if (i < 2) assertEquals(i == 0 ? "101" : "201", next.getStringExtra("id"));
            if (i == 2) assertEquals(base + "/page/event.html", next.getStringExtra("url"));
        }
        // each tap is counted on the server
        TestSupport.waitFor(() -> ((Map<?, ?>) BackendServer.state("$.clicks")).size() == 4);
    }

    @Test
    public void lastLessonCardOpensTheLessonAtItsPercentOrThePack() throws Exception {
        // Reports 150 seconds of lesson 101 before the screen opens; the pack screen lists lesson
        // 101 as five minutes, so this matches the 50% asserted below.
        send(cb -> HomeRequest.lessonPlaying("101", 150, RuntimeEnvironment.getApplication(), cb));
        open();
        final View card = home.findViewById(R.id.rll_last_lesson);
        TestSupport.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("学会倾听", text(R.id.txt_last_lesson_name));
        assertEquals("已学习50%", text(R.id.txt_last_lesson_percent));
        card.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        // The lesson screen receives the progress as an int percent, not as seconds.
        assertEquals(50, next.getIntExtra("percent", -1));

        send(cb -> HomeRequest.lessonPackPlaying("201", "102", 60, home, cb));
        // Pausing and resuming makes the screen ask for the last lesson again, so the card now
        // shows pack 201 after the pack-lesson report.
        controller.pause().resume();
        TestSupport.waitFor(() -> "亲密关系四步曲".equals(text(R.id.txt_last_lesson_name)));
        card.performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(LessonPackDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void upcomingLessonsPageToTheLastAndOpenOnlineOnes() throws Exception {
        // Five extra lessons give the list more than one page: the first page fills 10 rows and
        // the second brings the total to 13.
        TestSupport.addLessons(5);
        open();
        final RecyclerView list = list(HomeLessonFrame.class);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // Under this screen size the description lines up with the name's left edge in the first
        // row.
        assertEquals(first.findViewById(R.id.txt_lesson_desc).getLeft(), first.findViewById(R.id.txt_lesson_name).getLeft());
        // Scrolling far past the end reaches the last row, which makes the list ask for the next
        // page.
        list.scrollBy(0, 100000);
        // the 13 lessons of pages 0 and 1, then "no more"
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertTrue(((BaseRecyclerAdapter) list.getAdapter()).isFooter(13));
        // Row 7 starts no screen, while row 0 opens lesson 101.
        tap(list, 7);
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(list, 0);
        assertEquals("101", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

        // the list's view made anew starts again at the first page
        Fragment lessons = fragment(HomeLessonFrame.class);
        // commitNow detaches and reattaches at once, so the fragment's view is rebuilt before
        // list() is called again; the old RecyclerView is no longer shown.
        home.getSupportFragmentManager().beginTransaction().detach(lessons).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(lessons).commitNow();
        final RecyclerView again = list(HomeLessonFrame.class);
        TestSupport.waitFor(() -> again.getAdapter().getItemCount() == 10);
    }

    @Test
    public void categoryWindowUndimsTheScreenBesideItsOwnersListener() {
        open();
        // A one-element array lets the lambda record the call.
        final boolean[] told = new boolean[1];
        CategoryPopupWindow window = new CategoryPopupWindow(home);
        window.setOnDismissListener(() -> told[0] = true);
        window.showDialog(home.findViewById(R.id.txt_category));
        // Showing the window dims the activity to alpha 0.4; dismissing it must restore 1 and
        // still reach the listener set by the window's owner, so the window's own restore does not
        // replace that listener.
        assertEquals(0.4f, home.getWindow().getAttributes().alpha, 0f);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(1f, home.getWindow().getAttributes().alpha, 0f);
        assertTrue(told[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void memberLessonsPageAndReloadForThePickedCategory() throws Exception {
        // Three extra lessons make the member grid's first page 10 items and, after scrolling, 13
        // lessons plus the footer at 13.
        TestSupport.addLessons(3);
        open();
        home.findViewById(R.id.txt_tab_member).performClick();
        final RecyclerView grid = list(HomeMemberFragment.class);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 10);
        grid.scrollBy(0, 100000);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 14 && ((BaseRecyclerAdapter) grid.getAdapter()).isFooter(13));

        home.findViewById(R.id.txt_category).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView categories = (RecyclerView) popup.getContentView().findViewById(R.id.listview);
        // The category list arrives from the server, so the test waits for its three entries
        // before tapping.
        TestSupport.waitFor(() -> categories.getAdapter().getItemCount() == 3);
        tap(categories, 1);
        // Picking entry 1 relabels the category text with its name and a ▼, then reloads the grid
        // for that category only: four lessons and the footer at position 4, starting with lesson
        // 105.
        assertEquals("职场 ▼", text(R.id.txt_category));
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 5 && ((BaseRecyclerAdapter) grid.getAdapter()).isFooter(4));
        tap(grid, 0);
        assertEquals("105", shadowOf(home).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void memberStateShowsTheMemberViewOrTheWayToJoin() throws Exception {
        open();
        final View join = home.findViewById(R.id.btn_join_member);
        // The seed user is not a member, so the join button appears once the member state has
        // loaded.
        TestSupport.waitFor(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        assertEquals(MemberInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Buys a platinum membership paid by weixin for 52900, then marks that first order paid on
        // the server so the reload after resume finds a member.
        send(cb -> LessonRequest.buyMember("platinum", "weixin", 52900, home, cb));
        BackendServer.markPaid((String) BackendServer.state("$.orders[0].orderId"));
        controller.pause().resume();
        TestSupport.waitFor(() -> home.findViewById(R.id.txt_member_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, join.getVisibility());
    }

    @Test
    public void serverMessageOnRefusal() throws Exception {
        // An unknown token makes the server refuse, and the refusal's message ("请先登录") is shown as
        // a toast.
        TestSupport.useToken("unknown-token");
        open();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownShowsTheCachedPageAndTheNetworkToast() throws Exception {
        open();
        // The first open, with the server up, shows nine lessons; the second open below finds the
        // server stopped yet must still list those nine from what was kept locally, beside the
        // network-failure toast.
        TestSupport.waitFor(() -> list(HomeLessonFrame.class).getAdapter().getItemCount() == 9);
        controller.pause().stop().destroy();
        // The stopped server is started again by restartServer after this test.
        BackendServer.stop();
        open();
        TestSupport.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitFor(() -> list(HomeLessonFrame.class).getAdapter().getItemCount() == 9);
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so its views exist when the
        // test reads them.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given type and fails the test with an
        // AssertionError naming the type if none is attached.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type);
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        // Assumes the fragment implements ScrollAbleFragment and that its scrollable view is a
        // RecyclerView; the cast fails otherwise.
        return (RecyclerView) ((ScrollAbleFragment) fragment(type)).getScrollableView();
    }

    private static void tap(final RecyclerView list, final int pos) throws Exception {
        // An off-screen row has no view holder, so the list is scrolled there and the holder is
        // awaited before its item view is clicked.
        list.scrollToPosition(pos);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /**
     * Lets each test pass any of the app's request methods as one lambda that receives the
     * callback.
     */
    interface Request {
        void send(ServerInterface.ServerAskCallBack cb);
    }

    /** Sends one of the app's requests and waits for its reply. */
    private static void send(Request r) throws Exception {
        // Either callback sets the flag, so send returns on a failed reply too; the reply itself
        // is not checked.
        final boolean[] done = new boolean[1];
        r.send(new ServerInterface.ServerAskCallBack() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            public void onFaild(String result) {
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
    }
}
