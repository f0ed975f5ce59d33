/*
 * Builds a centered notice dialog with a title and a single OK tap. The constructor inflates the
 * layout and wires OK to a click listener. That listener dismisses the dialog and then calls
 * onConfirm through the package-private listener field when one is set. onCreate attaches the view
 * on first show, sizes it against the activity and makes the dialog non-cancelable, so OK is the
 * only way to close it.
 */
package com.jaltevel.smarthome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.helper.CommonUtils;

public class SingleConfirmDialog extends Dialog {

    private View contentView;
    private Context context;

    private TextView titleView;
    private TextView okView;

    /**
     * Null is allowed; OK then only dismisses the dialog.
     */
    SingleConfirmListener listener;

    public SingleConfirmDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_single_confirm, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        okView.setOnClickListener(new SingleConfirmClickListener(this));
    }

    public void setListener(SingleConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String content) {
        titleView.setText(content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // The cast means this dialog must be constructed with an Activity context.
        CommonUtils.setDialogLayout((Activity) context, this, 0.7f, 0f, Gravity.CENTER);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_out_in);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);
    }

    public interface SingleConfirmListener {
        void onConfirm();
    }
}
