/*
 * Builds a centered text-entry dialog with a title, an edit field, a cancel tap and an OK tap. The
 * constructor inflates the layout and wires both taps to click listeners that read contentEdit and
 * listener directly, which is why those two fields are package-private. Cancel dismisses the
 * dialog and reports onCancel. OK passes only non-blank text to onInput and does not dismiss, so
 * the caller must close the dialog itself after accepting the input. onCreate attaches the view on
 * first show, sizes it against the activity and turns off back-key cancel.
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
import com.jaltevel.smarthome.view.ContainsEmojiEditext;

public class InputDialog extends Dialog {

    private View contentView;
    private Context context;

    private TextView titleView;
    private TextView cancelView;
    private TextView okView;
    private View lineView;
    /**
     * Read by InputOkClickListener to fetch the typed text when OK is tapped.
     */
    ContainsEmojiEditext contentEdit;

    InputListener listener;

    public InputDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_input_content, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        contentEdit = (ContainsEmojiEditext) contentView.findViewById(R.id.et_content);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
        okView = (TextView) contentView.findViewById(R.id.tv_ok);
        lineView = contentView.findViewById(R.id.view_line);
        cancelView.setOnClickListener(new InputCancelClickListener(this));
        okView.setOnClickListener(new InputOkClickListener(this));
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setCancelVisible(boolean b) {
        cancelView.setVisibility(b ? View.VISIBLE : View.GONE);
        lineView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setContentText(String content) {
        // A null argument leaves the field's current text unchanged.
        if (content != null) {
            contentEdit.setText(content);
            int len = content.length();
            // Places the cursor at the end of the text, but at most at index 50. For example, a
            // 12-character string puts the cursor at 12, while a 60-character string puts it at
            // 50.
            if (len > 50) {
                len = 50;
            }
            contentEdit.setSelection(len);
        }
    }

    public void setOkText(String okStr) {
        okView.setText(okStr);
    }

    public void setCancelText(String cancelStr) {
        cancelView.setText(cancelStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // The context must be an Activity for this cast. This dialog passes 0.8f, whereas the
        // confirm dialog passes 0.7f.
        CommonUtils.setDialogLayout((Activity) context, this, 0.8f, 0f, Gravity.CENTER);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_out_in);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back-key cancel is off, so the dialog closes only through cancel or through a dismiss by
        // the caller.
        setCancelable(false);
    }

    public interface InputListener {
        void onInput(String content);

        void onCancel();
    }
}
