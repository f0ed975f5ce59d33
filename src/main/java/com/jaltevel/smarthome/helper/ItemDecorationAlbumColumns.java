/*
 * Computes left, right and top spacing for each cell of a RecyclerView grid so that columns share
 * a fixed gap. The column comes from the adapter position modulo spanCount. The pendingSplit field
 * carries state from the previous cell's call into the next one.
 */
package com.jaltevel.smarthome.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean pendingSplit;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With no columns there is nothing to divide, and returning here also avoids dividing by
        // zero below.
        if (this.spanCount <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        float twoSideSpacing = (float) this.spacing*(this.spanCount-1);

        int width = parent.getWidth();
        int itemWidth = (int)((width-twoSideSpacing)/this.spanCount);
        // diff is how far each column's share of the width exceeds the item width; e.g. width 300,
        // spanCount 3, spacing 10 give twoSideSpacing 20, itemWidth 93 and diff 7.
        int diff = parent.getWidth()/this.spanCount-itemWidth;
        int adapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        // The first row gets no top gap, and every later row gets spacing.
        if(adapterPosition<this.spanCount) {
            outRect.top = 0;
        }
        else {
            outRect.top = this.spacing;
        }

        //first column
        if((adapterPosition)%this.spanCount==0) {
            outRect.left = 0;
            outRect.right = diff;

            this.pendingSplit = true;
        }

        //last column
        else if((adapterPosition+1)%this.spanCount==0) {
            this.pendingSplit = false;
            outRect.right = 0;
            outRect.left = diff;
        }

        //middle columns
        else {

            // Continuing the example, position 1 after a first column gets left 3 and, being
            // penultimate, right 3; position 2 then gets left 7 and right 0.
            if(this.pendingSplit) {
                this.pendingSplit = false;
                outRect.left = this.spacing - diff;

                //penultimate column
                if ((adapterPosition + 2) % this.spanCount == 0)
                {
                    outRect.right = this.spacing - diff;
                }

                else {
                    outRect.right = this.spacing/2;
                }
            }

            else {
                //penultimate column
                if ((adapterPosition + 2) % this.spanCount == 0) {
                    this.pendingSplit = false;
                    outRect.left = this.spacing/2;
                    outRect.right = this.spacing - diff;
                }
                else {
                    this.pendingSplit = false;
                    outRect.left = this.spacing/2;
                    outRect.right = this.spacing/2;
                }
            }
        }

        outRect.bottom = 0;
    }
}
