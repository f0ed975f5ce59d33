/*
 * Card view that always sizes itself to a 16:9 box from the width it is given, and looks up its
 * name text, icon image and bottom row once inflation is finished.
 */
package com.jaltevel.smarthome.monitor;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltevel.hankhome.R;

public class MonitorCardView extends CardView {

    private float ratio = 0.75f;
    private TextView nameView = null;
    private ImageView iconView = null;
    private Context context;
    private LinearLayout bottomLayout;

    public MonitorCardView(Context context) {
        super(context);
        this.context = context;
    }

    public MonitorCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MonitorCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups work only after inflation, when the layout's child views have been added.
        nameView = (TextView) findViewById(R.id.txtName);
        iconView = (ImageView) findViewById(R.id.imageView);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom);
    }

    // Keeps a 16:9 aspect ratio based on the measured width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 320 gives a height of (int)(9 × 320 / 16) = 180; the first
        // measure pass only serves to learn the width.
        int w = getMeasuredWidth();

        // Measuring again with EXACTLY specs fixes both sizes, so the parent's height constraint
        // is not used.
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec((int) (9f * w / 16f), MeasureSpec.EXACTLY));
    }
}
