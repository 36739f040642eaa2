package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivio.app.backend.BackendServer;
import com.dalrivio.app.server.LessonRequest;
import com.dalrivio.app.server.ServerInterface;
import com.dalrivio.app.server.ServerUrlConfig;
import com.dalrivio.app.utils.PreferenceUtils;
import com.dalrivio.app.utils.WXShareResultObverse;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The "me" tab and the screens its rows open: messages, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.startServer();
    }

    private static MeActivity loadedMe(ActivityController<MeActivity> c) throws Exception {
        final MeActivity a = c.setup().get();
        TestSupport.waitFor(() -> a.findViewById(R.id.rll_loading_bg).getVisibility() == View.GONE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String startedClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void profileOfANonMemberShowsTheJoinButton() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        MeActivity a = loadedMe(Robolectric.buildActivity(MeActivity.class));
        assertEquals("ID:1", text(a, R.id.txt_user_id));
        assertEquals("小雨", text(a, R.id.txt_user_name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_member_info).getVisibility());
        a.findViewById(R.id.btn_join_member).performClick();
        assertEquals(MemberInfoActivity.class.getName(), startedClass(a));
    }

    @Test
    public void profileOfAMemberShowsLevelNumberAndEndDate() throws Exception {
        TestSupport.signInNewUser("member-openid");
        final String[] reply = new String[1];
        LessonRequest.buyMember("platinum", "wx", 52900, RuntimeEnvironment.getApplication(), new ServerInterface.ServerAskCallBack() {
            public void onSuccess(String r) {
                reply[0] = r;
            }

            public void onFaild(String r) {
                reply[0] = r;
            }
        });
        TestSupport.waitFor(() -> reply[0] != null);
        BackendServer.markPaid((String) BackendServer.state("$.orders[0].orderId"));
        MeActivity a = loadedMe(Robolectric.buildActivity(MeActivity.class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_member_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_join_member).getVisibility());
        assertEquals(R.drawable.bojinhuiyuan, shadowOf(a.findViewById(R.id.img_member_level).getBackground()).getCreatedFromResId());
        assertEquals("会员编号:10002", text(a, R.id.txt_member_id));
        assertTrue(text(a, R.id.txt_end_date).matches("到期时间:\\d{4}年\\d+月\\d+日"));
        a.findViewById(R.id.txt_renew).performClick();
        assertEquals(MemberInfoActivity.class.getName(), startedClass(a));
    }

    @Test
    public void rowsOpenTheirScreensAndReadingMessagesClearsTheBadge() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        ActivityController<MeActivity> c = Robolectric.buildActivity(MeActivity.class);
        final MeActivity a = loadedMe(c);
        TestSupport.waitFor(() -> ReflectionHelpers.getField(a, "badgeView") != null);
        final View badge = ReflectionHelpers.getField(a, "badgeView");
        assertEquals(6, (int) ReflectionHelpers.getField(badge, "count"));
        assertNotNull(badge.getParent());

        a.findViewById(R.id.rll_mycourse).performClick();
        Intent course = shadowOf(a).getNextStartedActivity();
        assertEquals(MyCourseActivity.class.getName(), course.getComponent().getClassName());
        assertTrue(course.getBooleanExtra("fromme", false));
        a.findViewById(R.id.rll_download_records).performClick();
        assertEquals(DownRecordActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.rll_myopinion).performClick();
        assertEquals(MyOpinionActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.rll_setting).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass(a));
        a.findViewById(R.id.rll_service).performClick();
        Intent service = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("联系客服", service.getStringExtra("title"));
        assertEquals(base + "/page/service.html", service.getStringExtra("url"));

        a.findViewById(R.id.rll_msg).performClick();
        Intent msg = shadowOf(a).getNextStartedActivity();
        final MsgActivity m = Robolectric.buildActivity(MsgActivity.class, msg).setup().get();
        TestSupport.waitFor(() -> m.findViewById(R.id.list_data).getVisibility() == View.VISIBLE);
        c.pause().resume();
        TestSupport.waitFor(() -> badge.getParent() == null);
    }

    @Test
    public void shareOpensThePopupAndSharesThroughUmeng() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        MeActivity a = loadedMe(Robolectric.buildActivity(MeActivity.class));
        TestSupport.waitFor(() -> ReflectionHelpers.getField(a, "shareInfo") != null);
        final int[] result = {0};
        WXShareResultObverse.getInstance().registerObverse((r, to) -> result[0] = r, "wx");
        a.findViewById(R.id.rll_share).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.img_share_wx).performClick();
        assertFalse(pop.isShowing());
        TestSupport.waitFor(() -> result[0] == 200);
    }

    @Test
    public void withoutShareInfoShareOnlyTells() throws Exception {
        final MeActivity a = Robolectric.buildActivity(MeActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 4);
        a.findViewById(R.id.rll_share).performClick();
        assertEquals("未获取到分享内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void backKeyAsksBeforeQuitting() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        MeActivity a = loadedMe(Robolectric.buildActivity(MeActivity.class));
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("确定要退出吗？", shadowOf(d).getMessage().toString());
        assertFalse(a.isFinishing());
        // other keys, volume among them, are left to the system
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anEmptyLaterPageOfMessagesEndsTheLoading() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        JSONArray messages = (JSONArray) BackendServer.state("$.messages");
        for (int i = 0; i < 5; i++) messages.add(new JSONObject().fluentPut("id", "m" + i).fluentPut("content", "旧消息" + i));
        MsgActivity m = Robolectric.buildActivity(MsgActivity.class).setup().get();
        ViewGroup list = (ViewGroup) m.findViewById(R.id.list_data);
        final RecyclerView rv = ((PullLoadMoreRecyclerView) list).getRecyclerView();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        BackendServer.clear("messages");
        rv.scrollBy(0, 10000);
        final View footer = list.getChildAt(1);
        assertEquals(View.VISIBLE, footer.getVisibility());
        TestSupport.waitFor(() -> footer.getVisibility() == View.GONE);
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void messagesListPageByPageAndOpenByClickType() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        JSONArray messages = (JSONArray) BackendServer.state("$.messages");
        for (int i = 0; i < 5; i++) messages.add(0, new JSONObject().fluentPut("id", "m" + i).fluentPut("content", "旧消息" + i));
        MsgActivity m = Robolectric.buildActivity(MsgActivity.class).setup().get();
        final RecyclerView rv = ((PullLoadMoreRecyclerView) m.findViewById(R.id.list_data)).getRecyclerView();
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("职场进阶包更新", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("课堂小助手", ((TextView) row.findViewById(R.id.txt_server_tip)).getText().toString());
        assertEquals("10月8日", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());

        row.performClick();
        Intent pack = shadowOf(m).getNextStartedActivity();
        assertEquals(LessonPackDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("202", pack.getStringExtra("id"));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent lesson = shadowOf(m).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("109", lesson.getStringExtra("id"));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent link = shadowOf(m).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals(base + "/page/member.html", link.getStringExtra("url"));
        rv.scrollBy(0, 10000);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void noMessagesShowTheEmptyTip() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        BackendServer.clear("messages");
        final MsgActivity m = Robolectric.buildActivity(MsgActivity.class).setup().get();
        TestSupport.waitFor(() -> m.findViewById(R.id.txt_empty_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, m.findViewById(R.id.rll_loading_bg).getVisibility());
    }

    @Test
    public void feedbackNeedsTextThenIsSentAndCloses() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        final MyOpinionActivity o = Robolectric.buildActivity(MyOpinionActivity.class).setup().get();
        o.findViewById(R.id.txt_send).performClick();
        assertEquals("请写上你要吐槽的内容", ShadowToast.getTextOfLatestToast());
        assertFalse(o.isFinishing());
        ((EditText) o.findViewById(R.id.edit_msg)).setText("声音有点小");
        o.findViewById(R.id.txt_send).performClick();
        TestSupport.waitFor(o::isFinishing);
        assertEquals("吐槽成功", ShadowToast.getTextOfLatestToast());
        assertEquals("声音有点小", BackendServer.state("$.opinions[0].content"));
    }

    @Test
    public void settingsShowVersionAndPushStateAndOpenTheAgreement() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("版本1.0.0", text(s, R.id.txt_version));
        final ToggleButton tb = (ToggleButton) s.findViewById(R.id.tb_status);
        TestSupport.waitFor(tb::isChecked);
        tb.performClick();
        TestSupport.waitFor(() -> Integer.valueOf(0).equals(BackendServer.state("$.users[0].push_status")));
        TestSupport.waitFor(() -> ReflectionHelpers.getField(s, "url") != null);
        s.findViewById(R.id.txt_user_term).performClick();
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(base + "/page/protocol.html", web.getStringExtra("url"));
    }

    @Test
    public void cacheIsClearedThroughTheDialogAndNotAtZero() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前缓存 0MB", text(s, R.id.txt_cache_tip));
        s.findViewById(R.id.rll_clear_cache).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        File f = new File(s.getCacheDir(), "a.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[1024 * 1024]);
        }
        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前缓存 1MB", text(s, R.id.txt_cache_tip));
        s.findViewById(R.id.rll_clear_cache).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
        assertFalse(d.isShowing());
        assertFalse(f.exists());
        assertEquals("当前缓存 0MB", text(s, R.id.txt_cache_tip));
    }

    @Test
    public void logoutSignsOutAndOpensTheSignIn() throws Exception {
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rll_logout).performClick();
        assertEquals("", ServerUrlConfig.token);
        assertEquals("", PreferenceUtils.getloginToken());
        assertTrue(s.isFinishing());
        assertEquals(LeadActivity.class.getName(), startedClass(s));
    }
}
