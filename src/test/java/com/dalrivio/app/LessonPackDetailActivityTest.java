/*
 * Opens LessonPackDetailActivity for a pack against the local server, with DeviceDownloadManager
 * shadowing the download manager and a fixed screen size. open() waits until the pack name is
 * shown, lessons() opens the course tab and waits for its four rows, and row() forces a layout
 * when a row has no holder yet. play() advances the main looper one second at a time, so the
 * player's timers fire, and played() reads the seconds the server has recorded. The tests cover
 * the sign-in redirect, owner and non-owner views, the fading header, audio playback with progress
 * reports, the mobile-data prompt, video, expert and share actions, and downloads.
 */
package com.dalrivio.app;

import android.net.ConnectivityManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrivio.app.adapter.DownPopListAdapter;
import com.dalrivio.app.adapter.LessonPackLessonListAdapter;
import com.dalrivio.app.backend.BackendServer;
import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.bean.LessonPackLessonDetail;
import com.dalrivio.app.utils.AudioPlayUtils;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The shadow lets tests set a download's status and bytes through DeviceDownloadManager.set; the
 * fixed size keeps layout checks such as the expert bar sitting above the buy bar stable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDownloadManager.class, qualifiers = "w360dp-h800dp")
public class LessonPackDetailActivityTest {
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.startServer();
        TestSupport.useToken(TestSupport.SEED_TOKEN);
    }

    private static ActivityController<LessonPackDetailActivity> open(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LessonPackDetailActivity.class).putExtra("id", id);
        final ActivityController<LessonPackDetailActivity> c = Robolectric.buildActivity(LessonPackDetailActivity.class, i).setup();
        // The name text stays empty until the pack detail has arrived, so a non-empty name marks
        // the screen as loaded.
        TestSupport.waitFor(() -> text(c.get().findViewById(R.id.txt_name)).length() > 0);
        return c;
    }

    /** Opens the course tab and returns its rows once listed. */
    private static RecyclerView lessons(final LessonPackDetailActivity a) throws Exception {
        a.findViewById(R.id.rll_freetest).performClick();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.list_lesson_pack_list);
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        return rv;
    }

    private static View row(RecyclerView rv, int position, int id) {
        // When the row has not been laid out, measuring and laying out the list at its current
        // size binds the visible rows; a row outside the list's bounds still has no holder, and
        // the call then throws.
        if (rv.findViewHolderForAdapterPosition(position) == null) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        }
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean shown(RecyclerView rv, int position, int id) {
        // Unlike row() this forces no layout, so a missing holder simply counts as not shown and
        // the check can be polled inside waitFor.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h != null && h.itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static int background(View v) {
        // Returns the drawable resource the background was created from, so it can be compared
        // with an R.drawable id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String started(LessonPackDetailActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Gives, for example, ".CourseDetailActivity 103"; a missing id extra prints as "null".
        return i.getComponent().getShortClassName() + " " + i.getStringExtra("id");
    }

    private static long played(String lessonId) {
        Object s = BackendServer.state("$.users[0].progress." + lessonId);
        // -1 when the server has no progress for the lesson; otherwise the recorded seconds.
        return s == null ? -1 : ((Number) s).longValue();
    }

    private static void play(int seconds) {
        // Advancing second by second lets each periodic tick run in turn rather than in one jump.
        for (int i = 0; i < seconds; i++) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void withoutTokenItClosesAndOpensTheSignIn() {
        TestSupport.useToken("");
        // With an empty token create() alone finishes the screen and starts LeadActivity without
        // an id.
        ActivityController<LessonPackDetailActivity> c = Robolectric.buildActivity(LessonPackDetailActivity.class).create();
        assertTrue(c.get().isFinishing());
        assertEquals(".LeadActivity null", started(c.get()));
        c.destroy();
    }

    @Test
    public void ownerSeesThePackWithItsDownloadIconAndTheHeaderFades() throws Exception {
        LessonPackDetailActivity a = open("201").get();
        assertEquals("亲密关系四步曲", text(a.findViewById(R.id.txt_name)));
        assertEquals("￥99", text(a.findViewById(R.id.txt_price)));
        assertEquals("48人已购买", text(a.findViewById(R.id.txt_user_count)));
        assertEquals("四节课读懂亲密关系", text(((ViewGroup) a.findViewById(R.id.expand_text_lesson_content)).getChildAt(0)));
        assertEquals("周老师主讲", text(a.findViewById(R.id.txt_intro)));
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.list_teacher_info)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(R.drawable.icon_down_white, background(a.findViewById(R.id.img_download)));

        View header = a.findViewById(R.id.mScrollLayout);
        // Scrolling the header by the title bar's height makes its background fully opaque and
        // swaps the download icon to the grey one.
        header.scrollTo(0, a.findViewById(R.id.rll_title).getHeight());
        assertEquals(1f, a.findViewById(R.id.fl_bg_view).getAlpha(), 0f);
        assertEquals(R.drawable.tc_xiazai_gray, background(a.findViewById(R.id.img_download)));
    }

    @Test
    public void nonOwnerSeesTheBuyBarAndLockedLessons() throws Exception {
        // Pack 202 is not owned by the seed user, so the buy bar shows and the download icon is
        // the locked one.
        LessonPackDetailActivity a = open("202").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(R.drawable.kc_icon03, background(a.findViewById(R.id.img_download)));
        RecyclerView rv = lessons(a);
        play(1);
        View buy = a.findViewById(R.id.ll_bottom_bar), expert = a.findViewById(R.id.ll_expert_question);
        // The expert bar must stay on screen above the buy bar, not hidden beneath it.
        assertTrue(buy.isShown() && expert.isShown() && expert.getBottom() <= buy.getTop());
        assertEquals(R.drawable.tc_suo, background(row(rv, 0, R.id.img_play_tip)));
        assertEquals(View.GONE, row(rv, 0, R.id.ll_comment).getVisibility());
        // Tapping a locked lesson starts nothing.
        row(rv, 1, R.id.img_lesson).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // once owned, a video row bound again offers its comments
        LessonPackLessonListAdapter adapter = (LessonPackLessonListAdapter) rv.getAdapter();
        // Only a rebind after setIsOwner(true) changes the row; flipping the flag alone leaves the
        // bound views as they were.
        adapter.setIsOwner(true);
        adapter.onBindViewHolder(rv.findViewHolderForAdapterPosition(1), 1);
        assertEquals(View.VISIBLE, row(rv, 1, R.id.ll_comment).getVisibility());
    }

    @Test
    public void beforeTheDetailHasArrivedTheCourseTabAndDownloadAreSafe() throws Exception {
        ((JSONObject) BackendServer.state("$.member")).remove("specs"); // the detail request fails
        LessonPackDetailActivity a = Robolectric.buildActivity(LessonPackDetailActivity.class,
                new Intent().putExtra("id", "201")).setup().get();
        // The removed "specs" makes the detail request fail; afterwards the download button opens
        // no popup and tapping a lesson starts no audio.
        TestSupport.waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.img_download).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        RecyclerView rv = lessons(a);
        row(rv, 1, R.id.img_lesson).performClick();
        assertFalse(AudioPlayUtils.getInstance().isPlaying());
    }

    @Test
    public void ownerPlaysAudioLessonsInTheirRowsAndReportsProgress() throws Exception {
        // On Wi-Fi playback starts at once; without it a confirmation dialog comes first, as
        // onMobileDataPlayingAsksFirst shows.
        TestSupport.useNetwork(ConnectivityManager.TYPE_WIFI);
        // The player knows this URL as 420000 ms long, which is 7 minutes and shows as "07:00".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/102.mp3"), new ShadowMediaPlayer.MediaInfo(420000, 0));
        ActivityController<LessonPackDetailActivity> c = open("201");
        LessonPackDetailActivity a = c.get();
        RecyclerView rv = lessons(a);
        assertEquals("5分钟 (已学习50%)", text(row(rv, 0, R.id.txt_duration)) + " " + text(row(rv, 0, R.id.txt_study_percent)));
        assertEquals(R.drawable.hy_icon02, background(row(rv, 0, R.id.img_media_type)));
        assertEquals(R.drawable.tc_video, background(row(rv, 2, R.id.img_media_type)));
        row(rv, 0, R.id.ll_comment).performClick();
        assertEquals(".CommentActivity 101", started(a));

        row(rv, 1, R.id.img_lesson).performClick();
        play(2);
        // The first report comes after the first second of playing, so the server holds 1 for
        // lesson 102.
        TestSupport.waitFor(() -> played("102") == 1);
        assertTrue(AudioPlayUtils.getInstance().isPlaying());
        assertEquals(View.VISIBLE, row(rv, 1, R.id.rll_play_info).getVisibility());
        assertEquals(R.drawable.tc_stop, background(row(rv, 1, R.id.img_play_tip)));
        assertEquals("07:00", text(row(rv, 1, R.id.txt_total_duration)));

        play(20);
        row(rv, 1, R.id.img_lesson).performClick();
        // Tapping the playing row stops it, and the stop reports 21 seconds for lesson 102.
        TestSupport.waitFor(() -> played("102") == 21);
        assertFalse(AudioPlayUtils.getInstance().isPlaying());

        // a downloaded lesson plays from its file: only that file is known to the player
        File file = new File(DownloadManagerUtils.getDownloadFilePath(a), "104.mp3");
        assertTrue(file.createNewFile());
        // 360000 ms is 360 seconds; playing 361 seconds runs past the end, and the report equals
        // the full length, 360.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(360000, 0));
        row(rv, 3, R.id.img_lesson).performClick();
        play(361);
        TestSupport.waitFor(() -> played("104") == 360);

        row(rv, 1, R.id.img_lesson).performClick();
        play(3);
        // Destroying the screen while lesson 102 plays reports progress beyond the 21 seconds
        // recorded earlier.
        c.pause().stop().destroy();
        TestSupport.waitFor(() -> played("102") > 21);
    }

    @Test
    public void aRowShowingPlayingAudioReboundToAVideoShowsTheVideo() throws Exception {
        TestSupport.useNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/102.mp3"), new ShadowMediaPlayer.MediaInfo(420000, 0));
        ActivityController<LessonPackDetailActivity> c = open("201");
        RecyclerView rv = lessons(c.get());
        row(rv, 1, R.id.img_lesson).performClick();
        play(2);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.rll_play_info).getVisibility());
        // Binds the holder showing the playing audio with position 2's video data; the row must
        // drop the play info and loading spinner and show the lesson info.
        rv.getAdapter().onBindViewHolder(h, 2);
        assertEquals(View.GONE, h.itemView.findViewById(R.id.rll_play_info).getVisibility());
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.ll_lesson_info).getVisibility());
        assertEquals(View.GONE, h.itemView.findViewById(R.id.loadingProgress).getVisibility());
        c.pause().stop().destroy();
    }

    @Test
    public void progressIsReportedEveryPeriodWhilePlaying() throws Exception {
        TestSupport.useNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/102.mp3"), new ShadowMediaPlayer.MediaInfo(420000, 0));
        // The shared static period is shortened so the timer fires within the five played seconds;
        // finally puts 30000 back even when the test fails, since later tests read the same field.
        Constant.reportProgressScheduleTime = 100;
        try {
            ActivityController<LessonPackDetailActivity> c = open("201");
            row(lessons(c.get()), 1, R.id.img_lesson).performClick();
            play(5);
            // neither the first second nor a stop: the timer's report
            TestSupport.waitFor(() -> played("102") > 1);
            c.pause().stop().destroy();
        } finally {
            Constant.reportProgressScheduleTime = 30000;
        }
    }

    @Test
    public void onMobileDataPlayingAsksFirst() throws Exception {
        // Without useNetwork(TYPE_WIFI) the tap shows a dialog instead of playing; its text is not
        // the download wording, and confirming starts playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/102.mp3"), new ShadowMediaPlayer.MediaInfo(420000, 0));
        ActivityController<LessonPackDetailActivity> c = open("201");
        row(lessons(c.get()), 1, R.id.img_lesson).performClick();
        play(1);
        assertFalse(AudioPlayUtils.getInstance().isPlaying());
        assertFalse(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text)).contains("下载"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(AudioPlayUtils.getInstance().isPlaying());
        c.pause().stop().destroy();
    }

    @Test
    public void videoLessonOpensTheLessonScreenAndExpertOpensTheAskPage() throws Exception {
        LessonPackDetailActivity a = open("201").get();
        row(lessons(a), 2, R.id.img_lesson).performClick();
        // A video row opens the lesson screen with that lesson's id rather than playing in the
        // row.
        assertEquals(".CourseDetailActivity 103", started(a));
        a.findViewById(R.id.btn_expert_confirm).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The expert page's URL is built from the server base and the pack id.
        assertEquals(base + "/page/ask/201.html", web.getStringExtra("url"));
        assertEquals("专家咨询", web.getStringExtra("title"));
    }

    @Test
    public void shareIsReportedAsLessonpack() throws Exception {
        LessonPackDetailActivity a = open("201").get();
        a.findViewById(R.id.img_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.img_share_wx).performClick();
        // Choosing WeChat friends in the share popup makes the server record one share with type
        // "lessonpack".
        TestSupport.waitFor(() -> ((JSONArray) BackendServer.state("$.shares")).size() == 1);
        assertEquals("201 lessonpack wx_friend", BackendServer.state("$.shares[0].id") + " "
                + BackendServer.state("$.shares[0].type") + " " + BackendServer.state("$.shares[0].where"));
    }

    @Test
    public void ownerDownloadsLessonsFromTheDownloadList() throws Exception {
        TestSupport.useNetwork(ConnectivityManager.TYPE_WIFI);
        LessonPackDetailActivity a = open("201").get();
        a.findViewById(R.id.img_download).performClick();
        // The popup appears only once the owner's lesson list has loaded; its four rows come from
        // the server.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final RecyclerView rv = (RecyclerView) popup.getContentView().findViewById(R.id.list_view);
        TestSupport.waitFor(() -> rv.getChildCount() == 4);
        List<LessonPackLessonDetail> rows = ((DownPopListAdapter) rv.getAdapter()).getmDatas();

        // Tapping a row's state icon stores one download record with the lesson id and the
        // manager's download id.
        row(rv, 0, R.id.img_down_state).performClick();
        List<DownloadRecordBean> records = DatabaseHelper.getHelper(a).getDownloadRecord().queryForAll();
        assertEquals(1, records.size());
        assertEquals("101", records.get(0).getLessonId());
        long id = records.get(0).getDownloadId();
        // Setting 40 of 100 bytes as running makes the row show its progress ring and its item
        // progress 40.
        DeviceDownloadManager.set(id, DownloadManager.STATUS_RUNNING, 40, 100);
        TestSupport.waitFor(() -> shown(rv, 0, R.id.progress_percent));
        assertEquals(40, rows.get(0).getProgress());

        DeviceDownloadManager.set(id, DownloadManager.STATUS_SUCCESSFUL, 100, 100);
        TestSupport.waitFor(() -> shown(rv, 0, R.id.img_finish_state));

        // the ring of a running download cancels it
        row(rv, 1, R.id.img_down_state).performClick();
        long second = rows.get(1).getDownLoadId();
        DeviceDownloadManager.set(second, DownloadManager.STATUS_RUNNING, 10, 100);
        TestSupport.waitFor(() -> shown(rv, 1, R.id.progress_percent));
        row(rv, 1, R.id.progress_percent).performClick();
        // Cancelling removes the request from the download manager, and only the finished
        // download's record remains.
        assertNull(shadowOf(a.getSystemService(DownloadManager.class)).getRequest(second));
        assertEquals(1, DatabaseHelper.getHelper(a).getDownloadRecord().queryForAll().size());

        // The download-all button adds records for every lesson, giving four; a second tap finds
        // them and shows "已经在下载记录里了".
        popup.getContentView().findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> DatabaseHelper.getHelper(a).getDownloadRecord().queryForAll().size() == 4);
        popup.getContentView().findViewById(R.id.btn_buy).performClick();
        TestSupport.waitFor(() -> "已经在下载记录里了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Clearing the first pack's lesson list on the server makes the download button toast "下载列表为空"
     * instead of opening the popup.
     */
    @Test
    public void emptyDownloadListIsSaid() throws Exception {
        ((JSONArray) BackendServer.state("$.packs[0].lessons")).clear();
        LessonPackDetailActivity a = open("201").get();
        a.findViewById(R.id.img_download).performClick();
        TestSupport.waitFor(() -> "下载列表为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
