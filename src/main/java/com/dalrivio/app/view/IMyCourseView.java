/*
 * Contract for the my-courses screen: it receives own lessons, lesson packs, search results and
 * hidden lesson names; XiuXiu state arrives as a boolean and the outcome of a change as a result
 * string.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.HideLessonNameList;
import com.dalrivio.app.bean.MyLessonListBean;
import com.dalrivio.app.bean.MyLessonPackList;

import java.util.List;

public interface IMyCourseView extends IBaseView {
    public void setMyLessonList(MyLessonListBean myLessonBeans);

    public void setMyLessonPackList(MyLessonPackList myLessonPackList);

    public void setSearchMyLessonList(MyLessonListBean myLessonBeans);

    public void setHideLessonNameList(List<HideLessonNameList.HideLessonName> hideLessonNameList);

    public void setXiuXiuState(boolean ishide);

    public void setChangeXiuXiuStateResult(String result);
}
