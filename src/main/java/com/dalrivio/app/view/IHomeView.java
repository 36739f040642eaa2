/*
 * Contract for the home screen, which is fed by separate requests: banner ads, last lesson, lesson
 * types and member state each arrive on their own, and share text is passed in as well.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.Advertisement;
import com.dalrivio.app.bean.LastLessonBean;
import com.dalrivio.app.bean.LessonTypeListBean;

import java.util.List;

public interface IHomeView extends IBaseView {
    //显示广告轮播图
    public void setViewPagerData(List<Advertisement> advertisementList);

    public void setLastLesson(LastLessonBean homeCourse);

    public void setLessonTypeList(List<LessonTypeListBean.LessonType> lessonType);

    public void shareData(String title, String content);

    /**
     * Receives true when the user detail reply carries member info, and false when that info is
     * null.
     */
    public void setMemberState(boolean state);
}
