/*
 * RecyclerView decoration that gives every item the same inset on all four sides, in pixels,
 * either passed directly or read from a dimension resource.
 */
package com.sm.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;
    public ItemOffsetDecoration(int itemOffset) {
        mItemOffset = itemOffset;
    }
    public ItemOffsetDecoration(Context context, @DimenRes int dimenResId) {
        this(context.getResources().getDimensionPixelSize(dimenResId));
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every side of every item gets the offset, so neighbours end up twice the value apart.
        // For example, 8 px gives 16 px between items and 8 px at the list edges.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }

}
