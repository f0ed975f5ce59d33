/*
 * Builds a centered dialog that offers two labelled choices plus a cancel tap under a title. The
 * constructor inflates the layout and gives each of the three taps its own click listener. Each
 * listener dismisses the dialog, then calls onOptionOne, onOptionTwo or onCancel on the
 * package-private listener field if it is set. The option labels are set with setOptionOneText and
 * setOptionTwoText, and they can be set before show because the views exist from construction.
 * onCreate attaches the view on first show, sizes it against the activity and disables back-key
 * cancel.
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

public class ThirdConfirmDialog extends Dialog {

    private View contentView;
    private Context context;

    private TextView titleView;
    private TextView optionOneView;
    private TextView optionTwoView;
    private TextView cancelView;

    /**
     * Null is allowed; the taps then only dismiss the dialog.
     */
    ThirdConfirmListener listener;

    public ThirdConfirmDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_third_confirm, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        optionOneView = (TextView) contentView.findViewById(R.id.tv_option_one);
        optionTwoView = (TextView) contentView.findViewById(R.id.tv_option_two);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        optionOneView.setOnClickListener(new ThirdOptionOneClickListener(this));
        optionTwoView.setOnClickListener(new ThirdOptionTwoClickListener(this));
        cancelView.setOnClickListener(new ThirdCancelClickListener(this));
    }

    public void setListener(ThirdConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setOptionOneText(String text) {
        optionOneView.setText(text);
    }

    public void setOptionTwoText(String text) {
        optionTwoView.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // The context must be an Activity for this cast. This dialog passes 0.8f, as the input
        // dialog does.
        CommonUtils.setDialogLayout((Activity) context, this, 0.8f, 0f, Gravity.CENTER);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_out_in);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);
    }

    public interface ThirdConfirmListener {
        void onOptionOne();

        void onOptionTwo();

        void onCancel();
    }
}
