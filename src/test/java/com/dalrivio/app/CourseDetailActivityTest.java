/*
 * Runs the lesson detail screen against the test backend with a seeded signed-in user on Wi-Fi. It
 * checks what owners and non-owners see, audio and video playback, progress reporting, the mobile
 * data prompts, sharing, commenting and downloads. Playback is simulated: media registers the
 * length ShadowMediaPlayer reports for a file URL, and the tests advance the main looper clock to
 * let the players run, report and finish. Progress checks read the backend's per-lesson value for
 * the first user, which counts seconds. The static screen controller holds the most recently
 * started detail screen, for tests that drive its lifecycle.
 */
package com.dalrivio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrivio.app.backend.BackendServer;
import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.utils.AudioPlayUtils;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.Constant;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.dalrivio.app.utils.NetworkCacheUtils;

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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDownloadManager.class)
public class CourseDetailActivityTest {
    /**
     * Base URL of the test backend, used to build the file URLs the players are given.
     */
    private String base;
    /**
     * Replaced on every start call, so after a second open it refers to the newer screen.
     */
    private static ActivityController<CourseDetailActivity> screen;

    @Before
    public void setUp() {
        base = TestSupport.startServer();
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        TestSupport.useNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** The media file as the device's player finds it at the lesson's URL. */
    private ShadowMediaPlayer.MediaInfo media(String file, int ms) {
        // Duration in milliseconds and no preparation delay; the returned info lets a test
        // schedule errors on the file.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/files/" + file), info);
        return info;
    }

    /** Starts the screen as the home lists, my courses and messages do, with a resume percent when one is given. */
    private static CourseDetailActivity start(String id, int percent) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A percent of 0 or less goes through the overload without one, so the intent then carries
        // no resume percent.
        if (percent > 0) {
            CourseDetailActivity.startActivity(host, id, percent);
        } else {
            CourseDetailActivity.startActivity(host, id);
        }
        // The screen is built from the intent the entry point actually sent, so it sees the same
        // extras the app passes.
        screen = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(host).getNextStartedActivity());
        return screen.setup().get();
    }

    private static CourseDetailActivity open(String id, int percent) throws Exception {
        final CourseDetailActivity a = start(id, percent);
        // The scroll view shows once the lesson detail has loaded, from the backend or from the
        // cache.
        TestSupport.waitFor(() -> a.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static long progress(String lessonId) {
        Object v = BackendServer.state("$.users[0].progress." + lessonId);
        // A lesson with no reported progress yet counts as 0; the cast to Number accepts whatever
        // numeric type the JSON holds.
        return v == null ? 0 : ((Number) v).longValue();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs whatever was posted for that span, such as
        // playback ticks and progress reports.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static void toastIs(final String text) throws Exception {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutVisitClosesAndOpensSignIn() {
        TestSupport.useToken("");
        CourseDetailActivity a = start("101", 0);
        // Destroying completes the lifecycle, so the finishing state and the sign-in screen it
        // started can be checked.
        screen.destroy();
        assertTrue(a.isFinishing());
        assertEquals(LeadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerSeesTheLessonItsPacksAndComments() throws Exception {
        media("101.mp3", 300000);
        final CourseDetailActivity a = open("101", 0);
        assertEquals("学会倾听", text(a, R.id.txt_order_num_title));
        assertEquals("\uffe529", text(a, R.id.txt_price));
        assertEquals("120人已购买", text(a, R.id.txt_user_count));
        assertEquals("倾听是亲密关系的起点", text(a, R.id.txt_intro));
        // The teacher view is read through its text field by reflection rather than as a TextView.
        assertEquals("周老师\n心理咨询师，擅长亲密关系", ReflectionHelpers.getField(a.findViewById(R.id.txt_teacher_info), "text").toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rll_progress_info).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_download).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.txt_buy_tip).getVisibility());
        final RecyclerView comments = (RecyclerView) a.findViewById(R.id.list_view_comment);
        TestSupport.waitFor(() -> comments.getAdapter() != null);
        assertEquals(2, comments.getAdapter().getItemCount());

        RecyclerView packs = (RecyclerView) a.findViewById(R.id.list_lesson_pack_list);
        assertEquals(1, packs.getAdapter().getItemCount());
        packs.getChildAt(0).performClick();
        Intent pack = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonPackDetailActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("201", pack.getStringExtra("id"));

        // The header background fades with the scroll offset; at 150 its alpha is about 0.5.
        a.findViewById(R.id.scrollView).scrollTo(0, 150);
        assertEquals(0.5f, a.findViewById(R.id.fl_bg_view).getAlpha(), 0.01f);
    }

    @Test
    public void nonOwnerSeesTheBuyBarAndCannotDownload() throws Exception {
        media("111.mp3", 300000);
        final CourseDetailActivity a = open("111", 0);
        assertEquals("暂无简介", text(a, R.id.txt_intro));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_buy_tip).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rll_progress_info).getVisibility());
        TestSupport.waitFor(() -> a.findViewById(R.id.rll_recomment_empty).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.img_download).performClick();
        assertEquals("购买后才能够下载该课程", ShadowToast.getTextOfLatestToast());
        // The refused download must not reach the backend, whose downloads list is still absent.
        assertEquals(null, BackendServer.state("$.users[0].downloads"));
    }

    @Test
    public void audioResumesPausesAndCompletes() throws Exception {
        media("105.mp3", 480000);
        final CourseDetailActivity a = open("105", 50);
        TestSupport.waitFor(() -> a.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        // The 50 percent resume point is applied before playback starts: half of 08:00 shows as
        // 04:00.
        assertEquals("08:00", text(a, R.id.time));
        assertEquals("04:00", text(a, R.id.time_current));
        View pause = a.findViewById(R.id.pause);
        // The pause view toggles playback; this first click starts it.
        pause.performClick();
        idle(3);
        assertTrue(AudioPlayUtils.getInstance().isPlaying());
        assertEquals(50, ((SeekBar) a.findViewById(R.id.mediacontroller_progress)).getProgress());
        pause.performClick();
        assertFalse(AudioPlayUtils.getInstance().isPlaying());
        // Pausing reports progress: 240 s from the resume point plus about 3 s played, so at least
        // 242.
        TestSupport.waitFor(() -> progress("105") >= 242);

        SeekBar bar = (SeekBar) a.findViewById(R.id.mediacontroller_progress);
        // x lies three quarters across the track inside the padding, so releasing there seeks to
        // about 75 percent.
        float x = bar.getPaddingLeft() + 0.75f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle(1);
        // The touch mapping is not exact, hence a lower bound of 70 rather than 75.
        assertTrue(bar.getProgress() > 70 && bar.isEnabled());
        // The current time is derived from the bar's percent of the 480000 ms length.
        assertEquals(CommonUtils.generateTime(480000L * bar.getProgress() / 100), text(a, R.id.time_current));

        pause.performClick();
        // From about 75 percent, some 120 s of the 480 s remain, so 130 s of clock runs the track
        // to its end.
        idle(130);
        // On completion the full length, 480 s, is reported.
        TestSupport.waitFor(() -> progress("105") == 480);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rll_watch_finish).getVisibility());
        a.findViewById(R.id.img_restart).performClick();
        idle(2);
        assertTrue(AudioPlayUtils.getInstance().isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.rll_watch_finish).getVisibility());
    }

    /** The device's player behind the audio player now in use. */
    private static MediaPlayer devicePlayer() {
        // Reaches through the singleton's mMediaPlayer field to its mp field to get the
        // MediaPlayer whose shadow state can be checked.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(AudioPlayUtils.getInstance(), "mMediaPlayer"), "mp");
    }

    @Test
    public void audioSeeksWhilePlayingAndItsPlayerIsReleasedWhenReplaced() throws Exception {
        media("105.mp3", 480000);
        media("109.mp3", 240000);
        final CourseDetailActivity a = open("105", 0);
        TestSupport.waitFor(() -> a.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.pause).performClick();
        idle(3);
        AudioPlayUtils player = AudioPlayUtils.getInstance();
        assertTrue(player.isPlaying());
        // Seeking to 50 percent while already playing must keep playback going from there.
        player.seekAndPlay(50);
        idle(3);
        assertTrue(((SeekBar) a.findViewById(R.id.mediacontroller_progress)).getProgress() >= 50);

        MediaPlayer first = devicePlayer();
        // The activity's own callback is reused, so the new track reports to the same screen.
        player.playAudio(a, base + "/files/109.mp3", ReflectionHelpers.getField(a, "audioPlayCallback"));
        // END is the state a released MediaPlayer enters, so starting the new track released the
        // old one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void onMobileDataPlayAndDownloadAskFirstAndLeavingReportsProgress() throws Exception {
        // Mobile data makes both playing and downloading ask before they go ahead.
        TestSupport.useNetwork(ConnectivityManager.TYPE_MOBILE);
        media("109.mp3", 240000);
        final CourseDetailActivity a = open("109", 0);
        a.findViewById(R.id.img_download).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btn_cancle).performClick();
        // Cancelling the prompt leaves the device download manager without any request.
        assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        TestSupport.waitFor(() -> a.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.pause).performClick();
        idle(2);
        // On mobile data, the play click only shows the prompt.
        assertFalse(AudioPlayUtils.getInstance().isPlaying());
        tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btn_confirm).performClick();
        idle(3);
        assertTrue(AudioPlayUtils.getInstance().isPlaying());
        // substring(3) drops the mm: part of mm:ss, so this reads seconds alone and holds only
        // while under a minute has played; after about 3 s it is above 1.
        long shown = Long.parseLong(text(a, R.id.time_current).substring(3));
        assertTrue(shown > 1);
        // Leaving the screen reports the position, which must equal the seconds shown.
        screen.pause().stop().destroy();
        TestSupport.waitFor(() -> progress("109") == shown);
    }

    @Test
    public void videoPlaysFullScreenReportsEvery30sAndReconnects() throws Exception {
        // Shortens the report interval so reports arrive within a few seconds of play; it is set
        // back to 30000 below for the rest of the test.
        Constant.reportProgressScheduleTime = 200;
        // The video fails with an IO error 8 s into playback, to exercise reconnecting.
        media("103.mp4", 600000).scheduleErrorAtOffset(8000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        final CourseDetailActivity a = open("103", 0);
        TestSupport.waitFor(() -> a.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.pause).performClick();
        idle(3);
        assertFalse("00:00".equals(text(a, R.id.time_current)));
        TestSupport.waitFor(() -> progress("103") >= 2);
        // Roughly 3 s of clock has run, so the reported position lies between 2 and 3 s.
        assertTrue(progress("103") <= 3);
        Constant.reportProgressScheduleTime = 30000;

        // Full screen turns the screen landscape and hides the lesson info; back undoes both
        // without finishing the screen.
        a.findViewById(R.id.img_quanpin).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.include_video_info).getVisibility());
        a.findViewById(R.id.ll_image_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_video_info).getVisibility());
        assertFalse(a.isFinishing());

        // About 3 s played before plus 6 s now passes the 8 s error offset, so the reconnect toast
        // shows.
        idle(6);
        assertEquals("正在重连...", ShadowToast.getTextOfLatestToast());
        idle(2);
        // After reconnecting, the screen stays open and the video plays again.
        assertFalse(a.isFinishing());
        assertTrue(((com.pili.pldroid.player.widget.PLVideoView) a.findViewById(R.id.VideoView)).isPlaying());
    }

    @Test
    public void finishedVideoReplaysWithItsControls() throws Exception {
        media("103.mp4", 5000);
        final CourseDetailActivity a = open("103", 0);
        TestSupport.waitFor(() -> a.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.pause).performClick();
        // 7 s of clock passes the 5 s length, so the finish controls are up.
        idle(7);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_restart).getVisibility());
        a.findViewById(R.id.img_restart).performClick();
        idle(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pause).getVisibility());
        assertTrue(a.findViewById(R.id.mediacontroller_progress).isEnabled());
        assertTrue(((com.pili.pldroid.player.widget.PLVideoView) a.findViewById(R.id.VideoView)).isPlaying());
    }

    @Test
    public void shareReachesTheBackendAndNeedsShareInfo() throws Exception {
        media("101.mp3", 300000);
        CourseDetailActivity a = open("101", 0);
        a.findViewById(R.id.img_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_share_wx_circle).performClick();
        // The share is recorded on the backend with the lesson id, the type and the target.
        TestSupport.waitFor(() -> BackendServer.state("$.shares[0]") != null);
        assertEquals("101", BackendServer.state("$.shares[0].id"));
        assertEquals("lesson", BackendServer.state("$.shares[0].type"));
        assertEquals("wx_timeline", BackendServer.state("$.shares[0].where"));

        // A lesson the backend doesn't know never loads, so the screen has no share info for its
        // share button.
        CourseDetailActivity missing = start("999", 0);
        toastIs("课程不存在");
        missing.findViewById(R.id.img_share).performClick();
        assertEquals("未获取分享信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentPlaysTheBossVoiceAndShowsInTheList() throws Exception {
        media("105.mp3", 480000);
        media("boss.mp3", 30000);
        CourseDetailActivity detail = open("105", 0);
        detail.findViewById(R.id.btn_question).performClick();
        // The question button opens the comment screen; building it from that intent keeps the
        // lesson id it was sent.
        final CommentActivity c = Robolectric.buildActivity(CommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The 30 s boss voice shows its length and starts playing with its GIF running.
        TestSupport.waitFor(() -> "30\"".equals(text(c, R.id.txt_minute)));
        GifDrawable gif = (GifDrawable) ((GifImageView) c.findViewById(R.id.gif_play_audio)).getDrawable();
        assertTrue(AudioPlayUtils.getInstance().isPlaying() && gif.isRunning());
        // 31 s of clock runs past the end, which stops both the audio and the GIF.
        idle(31);
        assertFalse(AudioPlayUtils.getInstance().isPlaying() || gif.isRunning());

        c.findViewById(R.id.ll_rating_4).performClick();
        ((EditText) c.findViewById(R.id.edit_msg)).setText("受益匪浅");
        c.findViewById(R.id.txt_send).performClick();
        toastIs("感谢评价");
        assertTrue(c.isFinishing());
        // The backend is seeded with two comments, so the new one is the third, at index 2.
        assertEquals(4, BackendServer.state("$.comments[2].star"));

        final CourseDetailActivity again = open("105", 0);
        TestSupport.waitFor(() -> ((RecyclerView) again.findViewById(R.id.list_view_comment)).getAdapter() != null);
        // The new comment is the only one listed for lesson 105.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.list_view_comment)).getAdapter().getItemCount());
    }

    @Test
    public void playAfterTheCommentScreenClosesKeepsTheLessonOpen() throws Exception {
        media("105.mp3", 480000);
        media("boss.mp3", 30000);
        final CourseDetailActivity a = open("105", 0);
        TestSupport.waitFor(() -> a.findViewById(R.id.pause).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.pause).performClick();
        idle(2);
        a.findViewById(R.id.btn_question).performClick();
        ActivityController<CommentActivity> comment = Robolectric.buildActivity(CommentActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // The comment screen takes over the shared AudioPlayUtils instance for its own voice.
        TestSupport.waitFor(() -> AudioPlayUtils.getInstance().isPlaying());
        comment.get().findViewById(R.id.ll_image_back).performClick();
        comment.pause().stop().destroy();
        // Playing the lesson again after the comment screen is gone must not close the lesson
        // screen.
        a.findViewById(R.id.pause).performClick();
        idle(2);
        assertFalse(a.isFinishing());
    }

    @Test
    public void commentWithoutStarIsNotSent() throws Exception {
        media("boss.mp3", 30000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Started through its entry point from a plain host, with lesson id 101.
        CommentActivity.startActivity("101", host);
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ((EditText) c.findViewById(R.id.edit_msg)).setText("还行");
        c.findViewById(R.id.txt_send).performClick();
        assertEquals("请选择对课程的满意度", ShadowToast.getTextOfLatestToast());
        // Gives any background send real time to land, then a looper pass for its callbacks,
        // before checking that the backend still has only its two seeded comments.
        Thread.sleep(300);
        idle(1);
        assertEquals(2, ((List<?>) BackendServer.state("$.comments")).size());
        assertFalse(c.isFinishing());
    }

    @Test
    public void downloadIsRecordedStoredAndShownOffline() throws Exception {
        media("105.mp3", 480000);
        final CourseDetailActivity a = open("105", 0);
        a.findViewById(R.id.img_download).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The download is reported to the backend as the lesson id.
        TestSupport.waitFor(() -> BackendServer.state("$.users[0].downloads[0]") != null);
        assertEquals("105", BackendServer.state("$.users[0].downloads[0]"));
        List<DownloadRecordBean> records = DatabaseHelper.getHelper(a).getDownloadRecord().queryForEq("lessonId", "105");
        assertEquals(1, records.size());
        // The detail is cached under the lesson's key, which lets the screen open later with the
        // backend stopped.
        assertTrue(NetworkCacheUtils.getCacheData("LESSON_DETAIL_105", "").contains("职场沟通"));

        // the device finishes the download
        DeviceDownloadManager.set(records.get(0).getDownloadId(), DownloadManager.STATUS_SUCCESSFUL, 100, 100);
        // The finished file is put where the app looks for downloads, as a completed download
        // would leave it.
        assertTrue(new File(DownloadManagerUtils.getDownloadFilePath(a), "105.mp3").createNewFile());
        a.findViewById(R.id.img_download).performClick();
        // A second click on a recorded download starts nothing new and shows the already-recorded
        // toast.
        assertEquals("已经在下载记录里了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rll_down_complete).getVisibility());

        BackendServer.stop();
        // With the backend stopped, the detail comes from the network cache.
        final CourseDetailActivity offline = open("105", 0);
        assertEquals("职场沟通", text(offline, R.id.txt_order_num_title));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.rll_down_complete).getVisibility());
        // The icon is checked after scrolling down and back to the top, where the white download
        // icon is expected.
        offline.findViewById(R.id.scrollView).scrollTo(0, 200);
        offline.findViewById(R.id.scrollView).scrollTo(0, 0);
        assertEquals(R.drawable.icon_down_white, shadowOf(offline.findViewById(R.id.img_down_state).getBackground()).getCreatedFromResId());
    }
}
