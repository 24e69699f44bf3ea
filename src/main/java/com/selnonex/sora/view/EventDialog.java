/*
 * Builds a non-cancelable confirmation dialog from the event_dialog layout with two text buttons.
 * Builder.create inflates the layout, sends taps on text_produce to the caller's itemClick
 * callback, makes taps on text_abandon dismiss the dialog, and returns the dialog unshown for the
 * caller to show. When the dialog is first created, onCreate clears the window background so only
 * the layout's own drawing is visible.
 */
package com.selnonex.sora.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selnonex.sora.R;

public class EventDialog extends Dialog {
    public EventDialog(Context context) {
        super(context);
    }

    public EventDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // This runs after the theme has given the window its background, so this call is what
        // makes the area around the layout transparent.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    protected EventDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public interface itemClick {
            void onItemClickListen();
        }

        public EventDialog create(itemClick click) {
            EventDialog dialog = new EventDialog(mContext, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.event_dialog, null, false);
            dialog.setContentView(layout);
            // Neither the back key nor taps outside can close it; here only the abandon text
            // dismisses it.
            dialog.setCancelable(false);
            TextView produce = layout.findViewById(R.id.text_produce);
            TextView abandon = layout.findViewById(R.id.text_abandon);

            produce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog stays open after this callback, so the callback must dismiss it
                    // if needed. click must be non-null, or the tap throws.
                    click.onItemClickListen();
                }
            });

            abandon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
