package com.dalrivio.app.fragment;

import com.scrollablelayout.ScrollableHelper;

/**
 * 可滚动的基础framgment
 */
public abstract class ScrollAbleFragment extends BaseFrame implements ScrollableHelper.ScrollableContainer {
}
