package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/** Stand-in for promptlibrary's dialog (not served here): a plain loading dialog with its text. */
public class PromptDialog {
    private final Dialog dialog;
    private final TextView text;

    public PromptDialog(Activity activity) {
        dialog = new Dialog(activity);
        text = new TextView(activity);
        text.setPadding(48, 48, 48, 48);
        dialog.setContentView(text);
    }

    public void showLoading(String message) {
        text.setText(message);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
