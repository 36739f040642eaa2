/*
 * Holds one lesson inside a pack: its descriptive and media fields plus mutable playback and
 * download fields, all changed through plain setters. One instance can therefore carry both the
 * fetched values and the state changed while it is shown, and LessonPackLessonList exposes a list
 * of these objects.
 */
package com.dalrivio.app.bean;

/**
 * 课程包里的课程，play 以下为本地状态
 */
public class LessonPackLessonDetail {
    /**
     * id is an int here, while LessonBean and LessonPackBean use String ids, so comparing across
     * them needs a conversion.
     */
    private int id;
    private String name;
    private String pic;
    /**
     * No unit is enforced for duration; duration and study_percent both read 0 when never set.
     */
    private int duration;
    private int study_percent;
    private String media_type;
    private String media_url;
    /**
     * play, loadingBuffer and progress start at false, false and 0 for every new instance, so each
     * fresh object begins not playing, not buffering and with progress 0.
     */
    private boolean play;
    private boolean loadingBuffer;
    private int progress;
    /**
     * downloadState is an int with no fixed set of values here. downLoadId is a long that reads 0
     * until set, so this class alone cannot tell an id of 0 from an unset one.
     */
    private int downloadState;
    private long downLoadId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getStudy_percent() {
        return study_percent;
    }

    public void setStudy_percent(int study_percent) {
        this.study_percent = study_percent;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isLoadingBuffer() {
        return loadingBuffer;
    }

    public void setLoadingBuffer(boolean loadingBuffer) {
        this.loadingBuffer = loadingBuffer;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getDownLoadId() {
        return downLoadId;
    }

    public void setDownLoadId(long downLoadId) {
        this.downLoadId = downLoadId;
    }
}
