/*
 * Adds even gaps around RecyclerView items laid out by a LinearLayoutManager; other layout
 * managers get no offsets. In a horizontal list each item gets a gap on its right and only the
 * first item also gets one on its left, so neighbours are split by one gap, not two. Vertical
 * lists apply the same rule to top and bottom, and also pad both sides.
 */
package com.velvalia.angel.views;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);

        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Only position 0 gets the leading gap. With spacing 8, the first item gets left 8
                // and right 8, and the second gets only right 8.
                if (itemPosition == 0) {
                    outRect.left = spacing;
                }

                outRect.right = spacing;
            } else {
                if (itemPosition == 0) {
                    outRect.top = spacing;
                }

                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;
            }
        }
    }
}
