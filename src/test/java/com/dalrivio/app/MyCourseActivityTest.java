package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivio.app.backend.BackendServer;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My lessons and packs, as the "me" tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {
    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    private static MyCourseActivity start(boolean fromMe) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class).putExtra("fromme", fromMe);
        return Robolectric.buildActivity(MyCourseActivity.class, i).setup().get();
    }

    private static RecyclerView list(MyCourseActivity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.listview)).getRecyclerView();
    }

    private static View row(RecyclerView rv, int pos) throws Exception {
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String rowText(RecyclerView rv, int pos, int id) throws Exception {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    private static void back(MyCourseActivity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myLessonsPageByPageOpenAtTheirProgressAndLeaveAsFromMeSays() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        ((JSONArray) BackendServer.state("$.users[0].lessons")).addAll(TestSupport.addLessons(5));
        MyCourseActivity a = start(true);
        final RecyclerView rv = list(a);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals("学会倾听", rowText(rv, 0, R.id.txt_name));
        assertEquals("已学习50%", rowText(rv, 0, R.id.txt_study_percent));
        row(rv, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
        assertEquals(50, next.getIntExtra("percent", -1));
        rv.scrollBy(0, 10000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 11);
        back(a);
        assertTrue(a.isFinishing());

        MyCourseActivity other = start(false);
        back(other);
        Intent main = shadowOf(other).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("selIdx", -1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void myLessonsPageAgainAfterTheEmptyPackTab() throws Exception {
        TestSupport.signInNewUser("lessons-only");
        ((JSONObject) BackendServer.state("$.users[1]")).put("lessons", TestSupport.addLessons(14));
        MyCourseActivity a = start(true);
        final RecyclerView rv = list(a);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        a.findViewById(R.id.rll_freetest).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_empty_tip).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rll_freevideo).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollBy(0, 10000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 14);
    }

    @Test
    public void myPacksListAndOpen() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        MyCourseActivity a = start(true);
        final RecyclerView rv = list(a);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6);
        a.findViewById(R.id.rll_freetest).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("亲密关系四步曲", rowText(rv, 0, R.id.txt_name));
        row(rv, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonPackDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("id"));
    }

    @Test
    public void withNothingOwnedRecommendedLessonsAndPacksShow() throws Exception {
        TestSupport.signInNewUser("fresh-openid");
        MyCourseActivity a = start(true);
        final RecyclerView rv = list(a);
        TestSupport.waitFor(() -> a.findViewById(R.id.ll_empty_tip).getVisibility() == View.VISIBLE);
        assertEquals("有2个闺蜜正在学习课\n程，你咋还没开始学习呢?", ((TextView) a.findViewById(R.id.txt_empty_tip)).getText().toString());
        assertEquals(11, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        assertEquals("101", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        a.findViewById(R.id.rll_freetest).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_empty_tip).getVisibility());
        row(rv, 1).performClick();
        Intent pack = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonPackDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("201", pack.getStringExtra("id"));
    }

    @Test
    public void searchFindsMyLessonsShowsTheEmptyViewAndClearingReloads() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        MyCourseActivity a = start(true);
        final RecyclerView rv = list(a);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6);
        EditText search = (EditText) a.findViewById(R.id.edit_search);
        search.setText("职场");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("职场沟通", rowText(rv, 0, R.id.txt_name));

        search.setText("瑜伽");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.waitFor(() -> a.findViewById(R.id.txt_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.listview).getVisibility());

        a.findViewById(R.id.iv_del).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.txt_empty_view).getVisibility());
    }

    @Test
    public void hidingLessonNamesTipsOnceEachWayThenTogglesAndReloads() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        MyCourseActivity a = start(true);
        final RecyclerView rv = list(a);
        final View icon = a.findViewById(R.id.img_xiuxiu_state);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6 && icon.getBackground() != null);
        assertEquals(R.drawable.icon_xiuxiu_open, shadowOf(icon.getBackground()).getCreatedFromResId());

        icon.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, open.findViewById(R.id.ll_open_xiuxiu_tip).getVisibility());
        open.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6 && "第一课".equals(rowText(rv, 0, R.id.txt_name)));
        assertEquals(R.drawable.icon_xiuxiu_close, shadowOf(icon.getBackground()).getCreatedFromResId());

        icon.performClick();
        Dialog close = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, close.findViewById(R.id.ll_close_xiuxiu_tip).getVisibility());
        close.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 6 && "学会倾听".equals(rowText(rv, 0, R.id.txt_name)));

        icon.performClick();
        assertSame(close, ShadowDialog.getLatestDialog());
        TestSupport.waitFor(() -> R.drawable.icon_xiuxiu_close == shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
