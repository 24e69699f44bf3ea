/*
 * Builds a non-cancelable loading dialog from the load_dialog layout that plays an animated GIF
 * and offers one tappable text. Builder.create inflates the layout, starts the GIF load into
 * image_log, routes taps on text_produce to the caller's callback, and returns the dialog for the
 * caller to show. onCreate makes the window background transparent when the dialog is first
 * created.
 */
package com.selnonex.sora.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnonex.sora.R;

public class LoadDialog extends Dialog {
    public LoadDialog(Context context) {
        super(context);
    }

    public LoadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    protected LoadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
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

        public LoadDialog create(itemClick click) {
            LoadDialog dialog = new LoadDialog(mContext, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.load_dialog, null, false);
            dialog.setContentView(layout);
            // Cancel is off and nothing in this class calls dismiss, so the dialog stays up until
            // the caller dismisses it.
            dialog.setCancelable(false);
            ImageView image = layout.findViewById(R.id.image_log);
            TextView text = layout.findViewById(R.id.text_produce);

            // asGif makes Glide decode the resource as an animated GIF, so it plays instead of
            // showing one frame. The request follows mContext's lifecycle.
            Glide.with(mContext)
                    .asGif()
                    .load(R.mipmap.ai)
                    .into(image);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClickListen();
                }
            });
            return dialog;
        }
    }
}
