/*
 * Builds a centered menu dialog with a title and three taps: rename, delete and cancel. The
 * constructor inflates the layout and gives each tap its own click listener. All three listeners
 * dismiss the dialog, and the first two then report onUpdateName or onDelete through the
 * package-private listener field. Cancel reports nothing, because MenuListener declares no cancel
 * method. onCreate runs on first show, attaches the view, sizes the window against the activity
 * and turns off back-key cancel.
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

public class MenuDialog extends Dialog {

    private View contentView;
    private Context context;

    private TextView titleView;
    private TextView updateNameView;
    private TextView deleteView;
    private TextView cancelView;

    /**
     * Read directly by the click listeners in this package. It may stay null, in which case each
     * tap only dismisses.
     */
    MenuListener listener;

    public MenuDialog(Context context) {
        super(context, R.style.common_dialog);
        this.context = context;
        contentView = View.inflate(context, R.layout.dialog_ircontrol_menu, null);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        updateNameView = (TextView) contentView.findViewById(R.id.tv_update_name);
        deleteView = (TextView) contentView.findViewById(R.id.tv_del_control);
        cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);

        updateNameView.setOnClickListener(new MenuUpdateNameClickListener(this));
        deleteView.setOnClickListener(new MenuDeleteClickListener(this));
        cancelView.setOnClickListener(new MenuCancelClickListener(this));
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        // The constructor's context must be an Activity, or this cast throws on first show.
        CommonUtils.setDialogLayout((Activity) context, this, 0.7f, 0f, Gravity.CENTER);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_out_in);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Back-key cancel is off, so one of the three taps must close the dialog.
        setCancelable(false);
    }

    public interface MenuListener {
        void onUpdateName();

        void onDelete();
    }
}
