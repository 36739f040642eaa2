/*
 * Adds only a constructor; all of the measuring comes from LinearLayoutManager.
 */
package com.dalrivio.app.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a wrap_content list inside a ScrollView. The ScrollView
 * measures its content with an unbounded height, and this manager's auto-measure then lays out
 * and measures every row, so the list is as tall as all of its rows.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * The single-argument super constructor gives a vertical, non-reversed layout.
     */
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
