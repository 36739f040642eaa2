/*
 * Holds one download entry that ORMLite maps to the tb_download_record table. Only the six
 * @DatabaseField fields are stored: id, downloadId, lessonId, downloadUrl, pic and name.
 * downloadState, progress and isCheck exist only in memory, so a record read back from the table
 * has them at 0, 0 and false.
 */
package com.dalrivio.app.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载记录持久化对象
 */
@DatabaseTable(tableName = "tb_download_record")
public class DownloadRecordBean {
    /**
     * generatedId lets the database assign this key on insert. There is no getter or setter for
     * it, so ORMLite reads and writes the field directly.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "downloadId")
    private long downloadId;
    @DatabaseField(columnName = "lessonId")
    private String lessonId;
    @DatabaseField(columnName = "downloadUrl")
    private String downloadUrl;//下载地址
    @DatabaseField(columnName = "pic")
    private String pic;//封面
    @DatabaseField(columnName = "name")
    private String name;//课程名称
    /**
     * This field and the two below have no annotation, so their values are lost whenever a record
     * is reloaded from the table.
     */
    private int downloadState;//下载状态
    private int progress;//下载进度
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

}
