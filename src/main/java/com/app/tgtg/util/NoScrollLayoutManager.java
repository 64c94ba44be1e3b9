/*
 * Reports no vertical scrolling, leaving it to the enclosing page while the vertical
 * LinearLayoutManager still lays out the items.
 */
package com.app.tgtg.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical list that does not scroll itself, for lists inside a scrolling page.
 */
public class NoScrollLayoutManager extends LinearLayoutManager {

    public NoScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
