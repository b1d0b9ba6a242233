/*
 * Draws a line of fixed thickness after each item of a linear RecyclerView. getItemOffsets
 * reserves size pixels below each item (vertical) or to its right (horizontal). onDraw then fills
 * exactly that gap with the shared paint. A change to size or color only shows on the next layout
 * or draw pass.
 */
package com.talvemex.fqgamesdk.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的分割线
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * Thickness in pixels, default 1.
     */
    private int size = 1;
    /**
     * Draws black, Paint's default colour, until setColor is called.
     */
    private final Paint paint = new Paint();

    /**
     * @param orientation LinearLayoutManager.VERTICAL 或 HORIZONTAL
     */
    public RecyclerViewDivider(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any value other than VERTICAL is treated as horizontal. The last item gets the gap too.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Spans the parent's padded width from the child's bottom edge. For example, a
                // child ending at 200 with size 2 gets a bar from 200 to 202.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
