/*
 * Moves a floating action button down as the app bar scrolls away, in proportion to how far the
 * bar has moved. The constructor reads the theme's action bar height once, and layoutDependsOn
 * adds AppBarLayout to the base dependencies. onDependentViewChanged turns the bar's y position
 * into a translation.
 */
package com.jaltevel.smarthome.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.jaltevel.hankhome.R;

public class ScrollingFABBehavior extends FloatingActionButton.Behavior {
    private int actionBarHeight;

    /**
     * The Context and AttributeSet constructor lets the behavior be created from a layout
     * attribute.
     */
    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        this.actionBarHeight = readActionBarHeight(context);
    }

    private int readActionBarHeight(Context context) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        int actionBarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return actionBarHeight;
    }

    public boolean dependsOnAppBar(CoordinatorLayout parent, FloatingActionButton child, View dependency)
    {
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependsOnAppBar(parent, (FloatingActionButton) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean result = super.onDependentViewChanged(parent, child, dependency);

        if (dependency instanceof AppBarLayout) {
            float dependencyPosition = dependency.getY();

            // Offset child
            FloatingActionButton button = child;
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) button.getLayoutParams();
            // E.g. with bottomMargin 16, height 56, bar height 56 and bar y of -28, the offset is
            // 72 × -0.5 = -36, so the button moves down 36; at y -56 it moves down 72, just past
            // its margin.
            float offset = (float) (layoutParams.bottomMargin + button.getHeight()) * (dependencyPosition / (float) this.actionBarHeight);
            child.setTranslationY(-offset);
        }

        return result;
    }
}
