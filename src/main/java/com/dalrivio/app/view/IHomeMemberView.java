/*
 * Contract for a member lesson list screen that receives a parsed page and is told when
 * pull-loading ends.
 */
package com.dalrivio.app.view;

import com.dalrivio.app.bean.MemberLessonList;

public interface IHomeMemberView extends IBaseView {
    public void setMemberLessonList(MemberLessonList courseList);

    public void setPullLoadMoreCompleted();
}
