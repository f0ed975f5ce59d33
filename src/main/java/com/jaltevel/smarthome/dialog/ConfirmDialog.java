/*
 * Builds a centered two-button dialog with a title, a warning line, a cancel tap and an OK tap,
 * all taken from one inflated layout. The constructor inflates the views and wires cancel and OK
 * to separate click listeners. Each of these dismisses the dialog and then reports through the
 * package-private listener field. Because the views exist from construction, the text and
 * visibility setters may be called before show. onCreate runs on first show, where it attaches the
 * content, sizes the window against the activity and makes the dialog non-cancelable, so the two
 * taps are the only way to close it.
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

public class ConfirmDialog extends Dialog {

    private View contentView;
    private Context context;

    private TextView titleView;
    private TextView warningView;
    private TextView cancelView;
    private TextView okView;
    private View lineView;

    /**
     * Package-private so the click listeners in this package can read it. It may stay null, in
     * which case a tap only dismisses.
     */
    ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_confirm, null);
        warningView = (TextView) contentView.findViewById(R.id.tv_warning);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        lineView = contentView.findViewById(R.id.view_line);

        cancelView.setOnClickListener(new ConfirmCancelClickListener(this));
        okView.setOnClickListener(new ConfirmOkClickListener(this));

    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setWarningText(String warningStr) {
        warningView.setText(warningStr);
    }

    /**
     * The cancel tap and lineView are always shown or hidden together, so one flag controls both.
     */
    public void setCancelVisible(boolean b) {
        cancelView.setVisibility(b ? View.VISIBLE : View.GONE);
        lineView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setWarningVisible(boolean b) {
        warningView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setOkText(String okStr) {
        okView.setText(okStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // Casts the constructor's context to Activity, so this dialog must be created with an
        // Activity context or the cast throws ClassCastException on show.
        CommonUtils.setDialogLayout((Activity) context, this, 0.7f, 0f, Gravity.CENTER);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_out_in);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // With cancel disabled, the back key cannot close the dialog and no onCancel is reported
        // that way.
        setCancelable(false);
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
