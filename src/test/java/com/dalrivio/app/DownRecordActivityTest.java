/*
 * Tests the download records screen over records the test builds itself. Each record starts a
 * DownloadManager request through DownloadManagerUtils, is moved to a status by
 * DeviceDownloadManager and is stored in the app's database. The screen is then opened and waited
 * on until its rows appear. The tests check each row's state view, restarting a failed download,
 * deleting checked records together with their requests, progress when the size is unknown, and
 * that a destroyed screen stops following downloads.
 */
package com.dalrivio.app;

import android.net.ConnectivityManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalrivio.app.adapter.DownloadRecordAdapter;
import com.dalrivio.app.bean.DownloadRecordBean;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceDownloadManager.class)
public class DownRecordActivityTest {
    /**
     * The application context shared by the record helper and the download manager lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private String base;

    @Before
    public void setUp() {
        base = TestSupport.startServer();
        // as in a new process: the tests share one JVM, and the download ids start again
        ((Map<?, ?>) ReflectionHelpers.getStaticField(DownloadManagerUtils.class, "observerMap")).clear();
        TestSupport.useToken(TestSupport.SEED_TOKEN);
        TestSupport.useNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** A lesson's download as the download list stores it, moved by the device to the given status. */
    private long record(String lessonId, int status, int percent) throws Exception {
        String url = base + "/files/" + lessonId + ".mp3";
        // The returned id is the DownloadManager id that both set and the record refer to.
        long id = DownloadManagerUtils.downLoadFile(app, url, lessonId + ".mp3");
        // The total is always 100 bytes, so the bytes done equal the percent: 30 gives 30 of 100.
        DeviceDownloadManager.set(id, status, percent, 100);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            // A finished download also needs its file in the download folder, as the device would
            // leave it.
            assertTrue(new File(DownloadManagerUtils.getDownloadFilePath(app), lessonId + ".mp3").createNewFile());
        }
        DownloadRecordBean b = new DownloadRecordBean();
        b.setLessonId(lessonId);
        b.setName("第" + lessonId + "课");
        b.setDownloadUrl(url);
        b.setDownloadId(id);
        // The record is written straight to the database, as the detail screen's download does.
        DatabaseHelper.getHelper(app).getDownloadRecord().create(b);
        return id;
    }

    private static ActivityController<DownRecordActivity> open(int rows) throws Exception {
        final ActivityController<DownRecordActivity> c = Robolectric.buildActivity(DownRecordActivity.class).setup();
        final RecyclerView rv = list(c.get());
        // With rows 0 the wait is for the empty tip; otherwise it is for the list to have exactly
        // that many child views.
        TestSupport.waitFor(() -> rows == 0 ? c.get().findViewById(R.id.txt_empty_tip).getVisibility() == View.VISIBLE
                : rv.getChildCount() == rows);
        return c;
    }

    private static RecyclerView list(DownRecordActivity a) {
        return (RecyclerView) a.findViewById(R.id.list_view);
    }

    private static View row(DownRecordActivity a, int position, int id) {
        View item = list(a).findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row, which a click on the row itself needs.
        return id == 0 ? item : item.findViewById(id);
    }

    private static boolean shown(DownRecordActivity a, int position, int id) {
        RecyclerView.ViewHolder h = list(a).findViewHolderForAdapterPosition(position);
        // Returns false rather than failing while the row's holder isn't bound yet, so it can be
        // polled.
        return h != null && h.itemView.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<DownloadRecordBean> beans(DownRecordActivity a) {
        return ((DownloadRecordAdapter) list(a).getAdapter()).getmDatas();
    }

    @Test
    public void listsRecordsWithTheirStatesRestartsAFailedOneAndOpensAFinishedOne() throws Exception {
        record("101", DownloadManager.STATUS_SUCCESSFUL, 100);
        record("102", DownloadManager.STATUS_RUNNING, 30);
        record("104", DownloadManager.STATUS_PENDING, 0);
        record("105", DownloadManager.STATUS_FAILED, 0);
        // Rows follow the order the records were created in.
        final DownRecordActivity a = open(4).get();
        assertEquals(View.VISIBLE, row(a, 0, R.id.img_finish_state).getVisibility());
        assertEquals(View.VISIBLE, row(a, 1, R.id.progress_percent).getVisibility());
        // A running row's progress is its bytes done over its total: 30 of 100 gives 30.
        assertEquals(30, beans(a).get(1).getProgress());
        assertEquals(View.VISIBLE, row(a, 2, R.id.progerss_pending).getVisibility());
        assertEquals(View.VISIBLE, row(a, 3, R.id.img_restart).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.txt_sd_size)).getText().toString().matches("总空间.*G/剩余.*G"));

        row(a, 3, R.id.img_restart).performClick();
        // Read after the click, since a restart starts a new request with a new id.
        long restarted = beans(a).get(3).getDownloadId();
        DeviceDownloadManager.set(restarted, DownloadManager.STATUS_RUNNING, 60, 100);
        TestSupport.waitFor(() -> shown(a, 3, R.id.progress_percent));
        assertEquals(60, beans(a).get(3).getProgress());
        // opened again, the records know the new download
        final DownRecordActivity again = open(4).get();
        assertEquals(View.VISIBLE, row(again, 3, R.id.progress_percent).getVisibility());

        // The first screen is still alive, and its finished row opens that lesson's detail.
        row(a, 0, 0).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("101", i.getStringExtra("id"));
    }

    @Test
    public void emptyRecordsShowTheTipAndNothingToDelete() throws Exception {
        DownRecordActivity a = open(0).get();
        a.findViewById(R.id.img_delete).performClick();
        assertEquals("没有记录可以删除！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesTheCheckedRecordsAndTheirDownloads() throws Exception {
        record("101", DownloadManager.STATUS_SUCCESSFUL, 100);
        long running = record("102", DownloadManager.STATUS_RUNNING, 30);
        final DownRecordActivity a = open(2).get();
        // The delete icon switches the rows to selection mode, with checkboxes and a bottom bar.
        a.findViewById(R.id.img_delete).performClick();
        TestSupport.waitFor(() -> shown(a, 1, R.id.cbx_state));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bottom_bar).getVisibility());
        // Clicking a row in selection mode checks it.
        row(a, 1, 0).performClick();
        a.findViewById(R.id.btn_delete).performClick();
        TestSupport.waitFor(() -> list(a).getChildCount() == 1);
        // Deleting a record also removes its request from the download manager.
        assertNull(shadowOf(app.getSystemService(DownloadManager.class)).getRequest(running));
        List<DownloadRecordBean> left = DatabaseHelper.getHelper(app).getDownloadRecord().queryForAll();
        assertEquals(1, left.size());
        assertEquals("101", left.get(0).getLessonId());
    }

    @Test
    public void aDownloadOfUnknownSizeShowsNoProgressYet() throws Exception {
        long id = record("102", DownloadManager.STATUS_RUNNING, 30);
        final DownRecordActivity a = open(1).get();
        // A total of -1 marks an unknown size; progress drops to 0 rather than using the 40 bytes
        // done.
        DeviceDownloadManager.set(id, DownloadManager.STATUS_RUNNING, 40, -1);
        TestSupport.waitFor(() -> beans(a).get(0).getProgress() != 30);
        assertEquals(0, beans(a).get(0).getProgress());
        DeviceDownloadManager.set(id, DownloadManager.STATUS_RUNNING, 40, 0);
        // A total of 0 also gives 0 progress, checked on a freshly opened screen.
        assertEquals(0, beans(open(1).get()).get(0).getProgress());
    }

    @Test
    public void aDestroyedScreenHearsNoMoreDownloads() throws Exception {
        record("105", DownloadManager.STATUS_FAILED, 0);
        ActivityController<DownRecordActivity> c = open(1);
        row(c.get(), 0, R.id.img_restart).performClick();
        // Taken after the restart, so the bean holds the new download's id.
        DownloadRecordBean bean = beans(c.get()).get(0);
        c.pause().stop().destroy();
        // A change after destroy must not reach the bean, whose progress stays at the 0 it had.
        DeviceDownloadManager.set(bean.getDownloadId(), DownloadManager.STATUS_RUNNING, 60, 100);
        assertEquals(0, bean.getProgress());
    }
}
