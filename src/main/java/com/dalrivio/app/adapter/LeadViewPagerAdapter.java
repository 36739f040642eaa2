/*
 * Pager adapter in which each page is a view supplied ahead of time. instantiateItem adds the
 * stored view to the container and returns it as the page key. isViewFromObject matches by
 * identity, and destroyItem removes the view again.
 */
package com.dalrivio.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页ViewPager适配器, 每页一个View
 */
public class LeadViewPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    public LeadViewPagerAdapter(Context context) {
    }

    /** The caller notifies the change after adding its pages. */
    public void addViewToAdapter(View view) {
        views.add(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object comes back each time its page is shown, so destroyItem must have
        // detached it first.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
