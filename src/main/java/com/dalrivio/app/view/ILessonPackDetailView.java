/*
 * Contract for the lesson pack detail screen with payment support; it receives the pack info, an
 * expert URL and two lesson lists, one for downloads and one for display.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.LessonPackDetailInfo;
import com.dalrivio.app.bean.LessonPackLessonDetail;

import java.util.List;

public interface ILessonPackDetailView extends IPayBaseView {
    public void setLessonPackDetailInfo(LessonPackDetailInfo lessonPackInfo);

    public void setExpertUrl(String url);

    public void setDownloadList(List<LessonPackLessonDetail> lessonList);

    public void setLessonList(List<LessonPackLessonDetail> lessonList);
}
