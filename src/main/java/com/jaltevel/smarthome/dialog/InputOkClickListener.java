/*
 * Handles the OK tap of an InputDialog. It reads the typed text and passes it to onInput only when
 * a listener is set and the text is neither empty nor whitespace-only. The dialog stays open in
 * every case.
 */
package com.jaltevel.smarthome.dialog;

import android.text.TextUtils;
import android.view.View;

class InputOkClickListener implements View.OnClickListener {

    final InputDialog dialog;

    InputOkClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = dialog.contentEdit.getText().toString();
        if (dialog.listener != null) {
            if (!TextUtils.isEmpty(content) && content.trim().length() != 0) {
                dialog.listener.onInput(content);
            }
        }
    }
}
