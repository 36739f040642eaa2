/*
 * Contract for a screen that receives the full list of stored download records.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.DownloadRecordBean;

import java.util.List;

public interface IDownloadRecordsView extends IBaseView {
    public void setList(List<DownloadRecordBean> recordsList);
}
