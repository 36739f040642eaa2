/*
 * Shows the stored download records in a list and lets the user start downloads, open finished
 * lessons and delete checked records. The controller loads the records and hands them back through
 * setList, which builds the adapter and registers the download state listener. Listener callbacks
 * change the shared beans in place and post messages to the handler, so row and storage refreshes
 * run on the handler's thread, which is the main thread because the handler is built while the
 * activity is constructed. Deletion runs on a worker thread and reports back with message 2.
 */
package com.dalrivio.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrivio.app.adapter.BaseRecyclerAdapter;
import com.dalrivio.app.adapter.DownloadRecordAdapter;
import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.customdivider.RecyclerViewItemDecoration;
import com.dalrivio.app.customview.NetworkTipWindow;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.dalrivio.app.view.IDownloadRecordsView;
import com.dalrivio.app.viewcontroller.DownloadRecordsController;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载记录
 */
public class DownRecordActivity extends BaseActivity implements OnClickListener, IDownloadRecordsView {

    private RecyclerView listView = null;
    private LinearLayout ll_image_back = null;
    private DownloadRecordsController controller = null;
    private DownloadRecordAdapter adapter = null;
    private RelativeLayout ll_content;
    private LinearLayout ll_list_view;
    private TextView txt_sd_size;
    private LinearLayout ll_sd_size_tip;
    private LinearLayout ll_bottom_bar;
    private TextView txt_cancel;
    private ImageView img_delete;
    private TextView txt_empty_tip;
    private Button btn_delete;
    private RelativeLayout rll_loading_bg;
    /**
     * Stays null until setList receives a non-empty list; the same list object is given to the
     * adapter and is then changed by deletion and by listener callbacks.
     */
    private List<DownloadRecordBean> list;
    /**
     * When true, tapping a row toggles its check mark instead of opening the lesson.
     */
    private boolean isDeleteModel = false;
    /**
     * Message codes: 0 carries a MsgBean and redraws just that row; 1 re-reads the storage sizes;
     * 2 ends a deletion by closing the progress dialog, rebinding the list, leaving delete mode
     * and showing the empty tip if nothing remains.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    MsgBean msgBean = (MsgBean) msg.obj;
                    adapter.notifyItemChanged(msgBean.position);
                    break;

                case 1:
                    refreshSize();
                    break;

                case 2:
                    dismissProgress();
                    adapter.setDatas(list);
                    changeDelMode(false);
                    // After every record is deleted the list is empty but not null, so this is the
                    // branch that replaces the list with the empty tip.
                    if (list == null || list.size() == 0) {
                        ll_list_view.setVisibility(View.GONE);
                        txt_empty_tip.setVisibility(View.VISIBLE);
                    }
                    refreshSize();
                    break;
            }
        }
    };
    private NetworkTipWindow networkDialog;
    /**
     * Once the user confirms downloading without Wi-Fi, this stays true for the life of this
     * activity, so later starts skip the dialog.
     */
    private boolean isShowWarning = false;

    /**
     * Starts a download only when the record's state is 0 or 2; every other state is ignored. On
     * Wi-Fi, or after an earlier confirmation, it starts at once; otherwise the confirm button of
     * the tip dialog sets the flag, closes the dialog and then starts the download.
     */
    private DownloadRecordAdapter.OnImageStateClick imageStateClick = new DownloadRecordAdapter.OnImageStateClick() {
        @Override
        public void onClick(int position, Object data) {
            final DownloadRecordBean bean = (DownloadRecordBean) data;
            if (bean.getDownloadState() == 0 || bean.getDownloadState() == 2) {
                if (CommonUtils.isWifi(DownRecordActivity.this) || isShowWarning) {
                    addDownloadTask(bean);
                } else {
                    showNetworkTip(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isShowWarning = true;
                            networkDialog.dismiss();
                            addDownloadTask(bean);
                        }
                    });

                }
            }
        }
    };

    private DownloadRecordAdapter.OnImageStateClick onprogressClick = new DownloadRecordAdapter.OnImageStateClick() {
        @Override
        public void onClick(int position, Object data) {
            final DownloadRecordBean bean = (DownloadRecordBean) data;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_records);
        findViewById();
        setListener();
        // Storage text is filled in before the records arrive, so it is visible while loading.
        refreshSize();
        controller = new DownloadRecordsController(this, this);
        // The result comes back asynchronously through setList.
        controller.getDownloadRecords();
    }

    /**
     * 根据id找到view
     */
    private void findViewById() {
        TextView txt_title = (TextView) this.findViewById(R.id.txt_title);
        txt_title.setText("下载记录");
        ll_image_back = (LinearLayout) this.findViewById(R.id.ll_image_back);
        ll_content = (RelativeLayout) this.findViewById(R.id.ll_content);
        ll_list_view = (LinearLayout) this.findViewById(R.id.ll_list_view);
        rll_loading_bg = (RelativeLayout) this.findViewById(R.id.rll_loading_bg);
        ll_sd_size_tip = (LinearLayout) this.findViewById(R.id.ll_sd_size_tip);
        txt_empty_tip = (TextView) this.findViewById(R.id.txt_empty_tip);
        txt_sd_size = (TextView) this.findViewById(R.id.txt_sd_size);
        txt_cancel = (TextView) this.findViewById(R.id.txt_cancel);
        img_delete = (ImageView) this.findViewById(R.id.img_delete);
        ll_bottom_bar = (LinearLayout) this.findViewById(R.id.ll_bottom_bar);
        btn_delete = (Button) this.findViewById(R.id.btn_delete);

        listView = (RecyclerView) findViewById(R.id.list_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        listView.addItemDecoration(new RecyclerViewItemDecoration(0,
                getResources().getColor(R.color.color_view_divider), 1));
        ((SimpleItemAnimator) listView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    private void refreshSize() {
        // Total and remaining storage sizes both come from CommonUtils, joined into one label.
        txt_sd_size.setText("总空间" + CommonUtils.getSDCardSize() + "/剩余" + CommonUtils.getLeftSDCardSize());
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DownRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置事件监听器
     */
    private void setListener() {
        ll_image_back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        txt_cancel.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
    }

    /**
     * Does nothing until an adapter exists, which happens only after a non-empty list is loaded.
     */
    private void setAdapterEditMode(boolean isDeleteModel) {
        if (adapter != null) {
            adapter.setIsDelteMode(isDeleteModel);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checked records are collected first and removed afterwards, so the list is not changed while
     * it is being iterated. Each one has its download task removed and its database row deleted;
     * an SQL failure is only printed, and the bean is still dropped from the list. Example: 5
     * records with 2 checked leave 3.
     */
    private void deleteAllRecord() {
        List<DownloadRecordBean> delList = new ArrayList<>();
        for (DownloadRecordBean bean : list) {
            if (bean.isCheck()) {
                delList.add(bean);
            }
        }
        if (delList.size() > 0) {
            for (DownloadRecordBean bean : delList) {
                DownloadManagerUtils.removeDownloadTask(this, bean.getDownloadId(), bean.getDownloadUrl());
                try {
                    DatabaseHelper.getHelper(this).getDownloadRecord().delete(bean);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            list.removeAll(delList);
        }
    }

    /**
     * Does nothing when no records were loaded. Otherwise it shows a blocking progress dialog,
     * runs the deletion off the main thread, and message 2 restores the UI.
     */
    private void deleteRecord() {
        if (list != null) {
            showProgress();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteAllRecord();
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            });
            thread.start();

        }
    }

    /**
     * Delete mode shows the cancel text and the bottom delete bar and hides the delete icon and
     * the storage tip; normal mode reverses all four. Then it passes the flag to the adapter.
     */
    private void changeDelMode(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
        if (isDeleteModel) {//删除模式
            txt_cancel.setVisibility(View.VISIBLE);
            img_delete.setVisibility(View.GONE);
            ll_bottom_bar.setVisibility(View.VISIBLE);
            ll_sd_size_tip.setVisibility(View.GONE);
        } else {
            img_delete.setVisibility(View.VISIBLE);
            txt_cancel.setVisibility(View.GONE);
            ll_bottom_bar.setVisibility(View.GONE);
            ll_sd_size_tip.setVisibility(View.VISIBLE);
        }
        setAdapterEditMode(isDeleteModel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_image_back:
                finish();
                break;

            case R.id.img_delete:
                // The list is null only when nothing was loaded; an emptied list after deletion
                // still enters delete mode.
                if (list == null) {
                    Toast.makeText(this, "没有记录可以删除！", Toast.LENGTH_SHORT).show();
                } else {
                    changeDelMode(true);
                }
                break;

            case R.id.txt_cancel:
                changeDelMode(false);
                break;

            case R.id.btn_delete:
                deleteRecord();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog is created lazily once and reused. If it is already showing, the new confirm
     * listener is not applied. Cancel only dismisses it.
     */
    private void showNetworkTip(OnClickListener onPlayConfirmClick) {
        if (networkDialog == null) {
            networkDialog = new NetworkTipWindow();
        }
        if (!networkDialog.isShowing()) {
            networkDialog.showDialog(DownRecordActivity.this, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    networkDialog.dismiss();
                }
            }, onPlayConfirmClick);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Marks the bean as state 1 before enqueuing. A returned id of -1 only shows a toast and
     * leaves the database row untouched. Otherwise the new download id is stored and persisted;
     * that id is what findBean later matches listener callbacks against.
     */
    private void addDownloadTask(DownloadRecordBean bean) {
        bean.setDownloadState(1);
        long downLoadId = DownloadManagerUtils.downLoadFile(this, bean.getDownloadUrl(),
                CommonUtils.getFileName(bean.getDownloadUrl()));

        if (downLoadId == -1) {
            showToast("正在下载中");
        } else {
            bean.setDownloadId(downLoadId);
            try {
                DatabaseHelper.getHelper(this).getDownloadRecord().update(bean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The whole list is redrawn so the row shows its new running state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is created here, and the download listener registered here, only once a
     * non-empty list arrives; onDestroy unregisters the listener.
     */
    private void initListView(List<DownloadRecordBean> list) {
        adapter = new DownloadRecordAdapter(this);
        adapter.addDatas(list);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Object data) {
                DownloadRecordBean selData = (DownloadRecordBean) data;
                if (isDeleteModel) {
                    selData.setCheck(!selData.isCheck());
                    adapter.notifyDataSetChanged();
                } else {
                    // State 4 is the value onComplete sets.
                    if (selData.getDownloadState() == 4) {//已完成
                        CourseDetailActivity.startActivity(DownRecordActivity.this, selData.getLessonId());
                    }
                }
            }
        });
        adapter.setOnImageStateClick(imageStateClick);
        adapter.setOnProgressClick(onprogressClick);
        DownloadManagerUtils.registerDownloadStateListener(downloadStateListener);
    }

    private void sendMessage(MsgBean bean) {
        Message msg = new Message();
        msg.obj = bean;
        msg.what = 0;
        handler.sendMessage(msg);
    }

    /**
     * Linear search by download id that returns the record together with its list index. It
     * returns null when the list is null or empty, or when no record has that id.
     */
    private MsgBean findBean(long downloadId) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                DownloadRecordBean bean = list.get(i);
                if (downloadId == bean.getDownloadId()) {
                    MsgBean bean1 = new MsgBean();
                    bean1.setPosition(i);
                    bean1.setBean(bean);
                    return bean1;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Each callback looks up the record by download id, updates its bean in place, and posts
     * message 0 to redraw that row.
     */
    DownloadManagerUtils.IDownloadStateListener downloadStateListener = new DownloadManagerUtils.IDownloadStateListener() {
        @Override
        public void onRunning(int progress, long downloadID) {
            MsgBean bean = findBean(downloadID);
            if (bean != null) {
                // A message is sent only when the percentage changes; a second report of 42 after
                // 42 sends nothing, which keeps the handler from being flooded.
                if (bean.getBean().getProgress() != progress) {
                    bean.getBean().setProgress(progress);
                    bean.getBean().setDownloadState(1);
                    sendMessage(bean);
                    handler.sendEmptyMessage(1);
                }
            }
        }

        @Override
        public void onPause(long downloadID) {
            MsgBean bean = findBean(downloadID);
            if (bean != null) {
                bean.getBean().setDownloadState(3);
                sendMessage(bean);
            }
        }

        @Override
        public void onPending(long downloadID) {
            MsgBean bean = findBean(downloadID);
            if (bean != null) {
                // Pending and paused both map to state 3, so an already paused record sends no
                // redraw.
                if (bean.getBean().getDownloadState() != 3) {
                    bean.getBean().setDownloadState(3);
                    sendMessage(bean);
                }
            }
        }

        @Override
        public void onComplete(long downloadID) {
            // The observer for this id is unregistered before the lookup, so that happens even
            // when no row matches.
            DownloadManagerUtils.unRegisterObserver(DownRecordActivity.this, downloadID);
            MsgBean bean = findBean(downloadID);
            if (bean != null) {
                bean.getBean().setDownloadState(4);
                sendMessage(bean);
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onFaild(long downloadID) {
            DownloadManagerUtils.unRegisterObserver(DownRecordActivity.this, downloadID);
            MsgBean bean = findBean(downloadID);
            if (bean != null) {
                // Going back to state 0 lets the image click start the download again.
                bean.getBean().setDownloadState(0);
                sendMessage(bean);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks from reaching this activity after it is destroyed.
        DownloadManagerUtils.unRegisterDownloadStateListener(downloadStateListener);
    }

    @Override
    public void setList(List<DownloadRecordBean> list) {
        rll_loading_bg.setVisibility(View.GONE);
        ll_content.setVisibility(View.VISIBLE);
        if (list == null || list.size() == 0) {
            listView.setVisibility(View.GONE);
            txt_empty_tip.setVisibility(View.VISIBLE);
        } else {
            this.list = list;
            initListView(list);
        }
    }

    @Override
    public void showProgress() {
        // Indeterminate, non-cancelable dialog that blocks touches until message 2 calls
        // dismissProgress.
        loadingDialog = ProgressDialog.show(this, "", "请稍候...", true, false);
        loadingDialog.show();
    }

    /**
     * Pairs a record with its list index so the handler can notify exactly that row.
     */
    private static class MsgBean {
        private DownloadRecordBean bean;

        private int position;

        public DownloadRecordBean getBean() {
            return bean;
        }

        public void setBean(DownloadRecordBean bean) {
            this.bean = bean;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
