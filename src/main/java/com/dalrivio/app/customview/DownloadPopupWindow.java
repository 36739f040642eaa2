/*
 * Shows a bottom sheet that lists the lessons of a pack, each with a download state, and lets the
 * user start, resume or cancel single downloads or start all of them at once. setDownloadList must
 * be called before showDialog. It fills the shared lesson list, restores each lesson's saved
 * download id from the ORMLite record table, and registers downloadStateListener. That listener is
 * unregistered when the window closes. Download callbacks change the lesson beans and post a
 * message to handler, which refreshes the adapter. Off Wi-Fi, a NetworkTipWindow asks for
 * confirmation once, and isShowDownTip then skips the prompt for the rest of this instance's life.
 */
package com.dalrivio.app.customview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrivio.app.DownRecordActivity;
import com.dalrivio.app.R;
import com.dalrivio.app.adapter.DownPopListAdapter;
import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.bean.LessonPackLessonDetail;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class DownloadPopupWindow implements View.OnClickListener
{
    private PopupWindow popupwindow;

    private RecyclerView listView;

    /**
     * Created before the window views so findViewById and setDownloadList can use it; it holds the
     * same bean objects as list, so state changes made by the callbacks show after a refresh.
     */
    final DownPopListAdapter adapter;

    private Activity activity = null;

    private Button btn_buy = null;

    private TextView txt_to_download_view = null;

    /**
     * Becomes true once the user confirms the mobile-network prompt, after which downloads start
     * off Wi-Fi without asking again.
     */
    private boolean isShowDownTip = false;

    /**
     * Bound to the looper of the thread that builds this object. what 0 redraws the list; 1 closes
     * the loading dialog and redraws after a batch started tasks; 2 closes it and shows a toast
     * when the batch started none.
     */
    private Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    if (loadingDialog != null)
                    {
                        loadingDialog.dismiss();
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    if (loadingDialog != null)
                    {
                        loadingDialog.dismiss();
                    }
                    CommonUtils.showToast(activity, "已经在下载记录里了");
                    break;
            }
        }
    };

    private NetworkTipWindow networkDialog = null;

    private List<LessonPackLessonDetail> list;

    private ProgressDialog loadingDialog;

    public DownloadPopupWindow(Activity context)
    {
        activity = context;

        adapter = new DownPopListAdapter(activity);

        initmPopupWindowView(context);
    }

    public boolean isShowing()
    {
        // Reports false when the window has not been built rather than failing.
        return popupwindow == null ? false : popupwindow.isShowing();
    }

    private void initmPopupWindowView(Activity context)
    {
        View customView = context.getLayoutInflater().inflate(R.layout.popview_download_file, null, false);

        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupwindow.setAnimationStyle(R.style.AnimationBottomFade);

        popupwindow.setFocusable(true);

        popupwindow.setOutsideTouchable(true);

        popupwindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        // Stops download callbacks once the sheet is closed; setDownloadList registers the
        // listener again.
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                DownloadManagerUtils.unRegisterDownloadStateListener(downloadStateListener);
                popWindowDismiss();
            }
        });
        findViewById(customView);
    }

    /**
     * Creates the tip dialog once and reuses it, and skips showing it when it is already up so
     * repeated taps don't stack dialogs. Cancel only closes it; the confirm action passed in must
     * close it itself.
     */
    private void showNetWindows(View.OnClickListener onPlayConfirmClick)
    {
        if (networkDialog == null)
        {
            networkDialog = new NetworkTipWindow();
        }
        if (!networkDialog.isShowing())
        {
            networkDialog.showDialog(activity, new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    networkDialog.dismiss();
                }
            }, onPlayConfirmClick);
        }
    }

    /**
     * Linear search by download id over the list from setDownloadList; returns null for a null or
     * empty list or when no lesson matches, and the callbacks then ignore the event.
     */
    private LessonPackLessonDetail findLessonBean(long downloadId)
    {
        if (list == null || list.size() == 0)
        {
            return null;
        }
        for (LessonPackLessonDetail lesson : list)
        {
            if (downloadId == lesson.getDownLoadId())
            {
                return lesson;
            }
        }
        return null;
    }

    // Download states: 0 none, 1 running, 2 paused or failed, 3 pending, 4 complete
    DownloadManagerUtils.IDownloadStateListener downloadStateListener = new DownloadManagerUtils.IDownloadStateListener()
    {
        // Each callback finds the lesson by id, sets its state and posts what 0 so the redraw
        // happens on the handler's thread. For example, onRunning(45, id) stores progress 45 and
        // state 1.
        @Override
        public void onRunning(int progress, long downloadID)
        {
            LessonPackLessonDetail bean = findLessonBean(downloadID);
            if (bean != null)
            {
                bean.setProgress(progress);
                bean.setDownloadState(1);
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onPause(long downloadID)
        {
            LessonPackLessonDetail bean = findLessonBean(downloadID);
            if (bean != null)
            {
                bean.setDownloadState(2);
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onPending(long downloadID)
        {
            LessonPackLessonDetail bean = findLessonBean(downloadID);
            if (bean != null)
            {
                bean.setDownloadState(3);
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onComplete(long downloadID)
        {
            LessonPackLessonDetail bean = findLessonBean(downloadID);
            if (bean != null)
            {
                bean.setDownloadState(4);
                handler.sendEmptyMessage(0);
            }
        }

        // Failure uses the same state 2 as pause, so the icon click treats a failed lesson as
        // resumable.
        @Override
        public void onFaild(long downloadID)
        {
            LessonPackLessonDetail bean = findLessonBean(downloadID);
            if (bean != null)
            {
                bean.setDownloadState(2);
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Only raises lessons to state 4 when the file named from the media URL already exists; other
     * lessons keep their state. It runs after addDatas, but the adapter shares these beans and is
     * redrawn at the end of setDownloadList.
     */
    private void checkDownloadState(List<LessonPackLessonDetail> list)
    {
        for (LessonPackLessonDetail bean : list)
        {
            String fileName = CommonUtils.getFileName(bean.getMedia_url());
            boolean isExist = DownloadManagerUtils.checkDownloadFileExist(activity, fileName);
            if (isExist)
            {
                bean.setDownloadState(4);
            }
        }
    }

    /**
     * Deleting and then creating keeps one record per lessonId, holding the newest download id.
     * Each SQLException is only printed, so a failed delete still goes on to the create.
     */
    private void addRecord(LessonPackLessonDetail bean)
    {
        DatabaseHelper helper = DatabaseHelper.getHelper(activity);
        try
        {
            List<DownloadRecordBean> existBeanList = helper.getDownloadRecord().queryForEq("lessonId", bean.getId());
            helper.getDownloadRecord().delete(existBeanList);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        DownloadRecordBean recordBean = new DownloadRecordBean();
        recordBean.setName(bean.getName());
        recordBean.setDownloadId(bean.getDownLoadId());
        recordBean.setDownloadUrl(bean.getMedia_url());
        recordBean.setPic(bean.getPic());
        recordBean.setLessonId(String.valueOf(bean.getId()));
        try
        {
            helper.getDownloadRecord().create(recordBean);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes every record for this lesson, so setDownloadId will no longer give it a download id.
     */
    private void deleteRecord(LessonPackLessonDetail bean)
    {
        DatabaseHelper helper = DatabaseHelper.getHelper(activity);
        try
        {
            DeleteBuilder deleteBuilder = helper.getDownloadRecord().deleteBuilder();
            deleteBuilder.where().eq("lessonId", bean.getId());
            deleteBuilder.delete();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The state is set to 1 before the request so the row shows as running at once. The returned
     * id is stored so the callbacks can match this lesson, and it is saved so later sessions can
     * restore it. It is called on the main thread and from the worker thread in downLoadAllLesson.
     */
    private void addDownloadTask(LessonPackLessonDetail bean)
    {
        bean.setDownloadState(1);
        long downLoadId = DownloadManagerUtils.downLoadFile(activity, bean.getMedia_url(), CommonUtils.getFileName(bean.getMedia_url()));
        bean.setDownLoadId(downLoadId);
        addRecord(bean);
    }

    /**
     * Maps saved records by lessonId and copies each download id onto the lesson with the same id.
     * For example, a record with lessonId "12" and downloadId 87 sets 87 on the lesson whose
     * getId() is 12. If two records share a lessonId, the later one in the query result wins.
     */
    private void setDownloadId()
    {
        List<DownloadRecordBean> downloadList = null;
        DatabaseHelper helper = DatabaseHelper.getHelper(activity);
        try
        {
            downloadList = helper.getDownloadRecord().queryForAll();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        if (downloadList != null && list != null)
        {
            HashMap<String, DownloadRecordBean> downloadMap = new HashMap<>();
            for (DownloadRecordBean downloadRecordBean : downloadList)
            {
                downloadMap.put(downloadRecordBean.getLessonId(), downloadRecordBean);
            }

            for (LessonPackLessonDetail lessonPackLessonDetail : list)
            {
                DownloadRecordBean downloadRecordBean = downloadMap.get(String.valueOf(lessonPackLessonDetail.getId()));
                if (downloadRecordBean != null)
                {
                    lessonPackLessonDetail.setDownLoadId(downloadRecordBean.getDownloadId());
                }
            }
        }
    }

    /**
     * The list is stored first because setDownloadId and findLessonBean read this.list. Download
     * ids are restored before listeners or actions can refer to them.
     */
    public void setDownloadList(List<LessonPackLessonDetail> list)
    {
        this.list = list;

        DownloadManagerUtils.registerDownloadStateListener(downloadStateListener);

        setDownloadId();

        adapter.clear();
        adapter.addDatas(list);

        checkDownloadState(list);

        adapter.setOnImageStateClick(new DownPopListAdapter.OnImageStateClick()
        {
            @Override
            public void onClick(int position, final Object data)
            {
                final LessonPackLessonDetail bean = (LessonPackLessonDetail) data;
                // Only state 0 (none) or 2 (paused or failed) starts a download; taps on running,
                // pending or complete rows do nothing. On Wi-Fi or after an earlier confirmation
                // the download starts at once; otherwise it starts from the prompt's confirm
                // button.
                if (bean.getDownloadState() == 0 || bean.getDownloadState() == 2)
                {
                    if (isShowDownTip || CommonUtils.isWifi(activity))
                    {
                        addDownloadTask(bean);
                    }
                    else
                    {
                        showNetWindows(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                isShowDownTip = true;
                                networkDialog.dismiss();

                                addDownloadTask(bean);
                            }
                        });
                    }
                }
            }
        });
        adapter.setOnProgressClick(new DownPopListAdapter.OnImageStateClick()
        {
            @Override
            public void onClick(int position, Object data)
            {
                LessonPackLessonDetail bean = (LessonPackLessonDetail) data;
                // Cancels a running or pending download. It removes the task, resets the row to
                // state 0 and deletes its record, so the next session will not restore an id for
                // it.
                if (bean.getDownloadState() == 1 || bean.getDownloadState() == 3)
                {
                    DownloadManagerUtils.removeDownloadTask(activity, bean.getDownLoadId(), bean.getMedia_url());
                    bean.setDownloadState(0);
                    deleteRecord(bean);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(activity));
        listView.setAdapter(adapter);
        listView.addItemDecoration(new RecyclerViewItemDecoration(0, activity.getResources().getColor(R.color.color_view_divider), 1));

        adapter.notifyDataSetChanged();
    }

    /**
     * Fades the activity to 40% opacity with the dim flag and shows the sheet at the bottom centre
     * of parent's window; popWindowDismiss reverses the fade.
     */
    public void showDialog(View parent)
    {
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupwindow.setBackgroundDrawable(cd);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupwindow.update();
        popupwindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Restores full opacity and clears the dim flag set by showDialog.
     */
    private void popWindowDismiss()
    {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void findViewById(View customView)
    {
        txt_to_download_view = (TextView) customView.findViewById(R.id.txt_to_download_view);
        btn_buy = (Button) customView.findViewById(R.id.btn_buy);
        listView = (RecyclerView) customView.findViewById(R.id.list_view);

        // Both views route to this class's onClick, which switches on their ids.
        txt_to_download_view.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
    }

    public void dismiss()
    {
        popupwindow.dismiss();
    }

    /**
     * The loading dialog is created once and reused. The worker thread starts every lesson still
     * in state 0; lessons in state 2 are not restarted here. For example, states [0, 2, 4] start
     * only the first lesson and post 1, while [2, 4] start nothing and post 2.
     */
    private void downLoadAllLesson()
    {
        if (loadingDialog == null)
        {
            // Indeterminate and not cancelable, so it stays up until handler closes it on message
            // 1 or 2.
            loadingDialog = ProgressDialog.show(activity, "", "请稍候...", true, false);
        }
        loadingDialog.show();
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isHasNoneDownloadTask = false;
                for (LessonPackLessonDetail bean : adapter.getmDatas())
                {
                    if (bean.getDownloadState() != 4 && bean.getDownloadState() == 0)
                    {
                        isHasNoneDownloadTask = true;
                        addDownloadTask(bean);
                    }
                }

                Message message = new Message();
                if (isHasNoneDownloadTask)
                {
                    message.what = 1;
                }
                else
                {
                    message.what = 2;
                }
                // Posted to handler so the dialog and the list are touched on the handler's thread
                // rather than on this worker thread.
                handler.sendMessage(message);
            }
        });
        thread.start();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_buy:
                if (isShowDownTip || CommonUtils.isWifi(activity))
                {
                    downLoadAllLesson();
                }
                else
                {
                    showNetWindows(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            isShowDownTip = true;
                            networkDialog.dismiss();

                            downLoadAllLesson();
                        }
                    });
                }
                break;
            case R.id.txt_to_download_view:
                DownRecordActivity.startActivity(activity);
                break;
        }
    }
}
