/*
 * Loads all stored download records on a worker thread and refreshes each record's state from the
 * file system and the download manager. It then posts the list through a Handler to the view. Each
 * getDownloadRecords call starts its own thread for the query and the state check. If the query
 * throws, no list is sent.
 */
package com.dalrivio.app.viewcontroller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalrivio.app.bean.DownloadRecordBean;
import com.dalrivio.app.utils.CommonUtils;
import com.dalrivio.app.utils.DatabaseHelper;
import com.dalrivio.app.utils.DownloadManagerUtils;
import com.dalrivio.app.view.IDownloadRecordsView;

import java.sql.SQLException;
import java.util.List;

public class DownloadRecordsController {
    private Activity context;
    private IDownloadRecordsView view;

    public DownloadRecordsController(IDownloadRecordsView view, Activity context) {
        this.view = view;
        this.context = context;
    }

    public void getDownloadRecords() {
        // A new thread starts on every call, so quick repeated calls each query and post
        // separately.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    DatabaseHelper helper = DatabaseHelper.getHelper(context);
                    final List<DownloadRecordBean> records = helper.getDownloadRecord().queryForAll();
                    // checkDownloadState changes the bean objects in place before they are put
                    // into the message.
                    checkDownloadState(records);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = records;
                    handler.sendMessage(msg);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the controller; handleMessage ignores msg.what and casts obj back to the record
     * list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.setList((List<DownloadRecordBean>) msg.obj);
        }
    };

    //设置下载状态，判断是否已经下载在记录表,包括等待中或下载中
    private void checkDownloadState(List<DownloadRecordBean> records) {
        // For each record: if a file named after its download URL already exists, state 4 is set;
        // otherwise the download manager entry for its download id decides the state.
        for (final DownloadRecordBean bean : records) {
            String fileName = CommonUtils.getFileName(bean.getDownloadUrl());
            boolean isExist = DownloadManagerUtils.checkDownloadFileExist(context, fileName);
            if (isExist) {
                bean.setDownloadState(4);
            } else {
                // Listener mapping: failed or paused gives 0, pending gives 3, and running gives 1
                // along with its progress; complete leaves the stored state as it was.
                DownloadManagerUtils.queryDownloadStatus(context, bean.getDownloadId(),
                        new DownloadManagerUtils.IDownloadStateListener() {

                            @Override
                            public void onComplete(long downloadID) {
                            }

                            @Override
                            public void onFaild(long downloadID) {
                                bean.setDownloadState(0);
                            }

                            @Override
                            public void onPause(long downloadID) {
                                bean.setDownloadState(0);
                            }

                            @Override
                            public void onPending(long downloadID) {
                                bean.setDownloadState(3);
                            }

                            @Override
                            public void onRunning(int progress, long downloadID) {
                                bean.setProgress(progress);
                                bean.setDownloadState(1);
                            }

                        });
            }
        }
    }
}
