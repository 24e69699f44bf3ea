/*
 * Gates app use behind a one-time privacy consent dialog. showYsDialog reads the "ysxy"
 * preference. If the value is not "1", it builds and shows a consent dialog through Builder;
 * otherwise it calls listen.success at once. In the dialog, the agree button stores "1" and
 * reports success, so later launches skip the dialog. The other button reports error and leaves
 * the stored value unchanged. The description ends with two clickable titles that open
 * WebViewActivity with the matching config key and page title.
 */
package com.selnonex.sora.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selnonex.sora.ConfigKey.ConfigKey;
import com.selnonex.sora.R;
import com.selnonex.sora.activity.WebViewActivity;
import com.blankj.utilcode.util.SPUtils;

public class YsDialog extends Dialog {
    private Activity activity;
    private liteListen listen;

    public YsDialog(Activity activity) {
        super(activity);
    }

    private YsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The instance created here only runs the check; the dialog that is shown is a separate one
     * built by Builder.
     */
    public static void getInstance(Activity activity, liteListen listen) {
        new YsDialog(activity).showYsDialog(activity, listen);
    }

    public void showYsDialog(Activity activity, liteListen listen) {
        this.listen = listen;
        this.activity = activity;
        // "1" marks that the privacy agreement was already accepted
        if (!SPUtils.getInstance().getString("ysxy", "0").equals("1")) {
            new YsDialog.Builder(activity, listen).create().show();
        } else {
            listen.success();
        }
    }

    public static class Builder {
        private TextView mClose;
        private TextView mFinish;
        private TextView mDescribe;
        private View mLayout;
        private Activity mContext;
        private YsDialog mDialog;
        private liteListen listen;

        public Builder(Activity context, liteListen listen) {
            this.mContext = context;
            this.listen = listen;
            mDialog = new YsDialog(context, R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mLayout = inflater.inflate(R.layout.dialog_yinsi, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mClose = mLayout.findViewById(R.id.tv_close);
            mFinish = mLayout.findViewById(R.id.tv_finish);
            mDescribe = mLayout.findViewById(R.id.tv_desc);
        }

        public YsDialog create() {
            mClose.setOnClickListener(v -> {
                mDialog.dismiss();
                // "1" is stored before success is called, so anything the callback reads from the
                // preference already sees consent.
                SPUtils.getInstance().put("ysxy", "1");
                listen.success();
            });
            mFinish.setOnClickListener(v -> {
                // The dialog is not dismissed here; it stays on screen, and listen.error decides
                // what happens next.
                listen.error();
            });

            // setText replaces any earlier text. The two linked titles below are appended after
            // this sentence rather than placed inside it.
            mDescribe.setText("欢迎使用本产品！\n\n我们非常重视您的个人信息和隐私保护,请您先阅读《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击同意表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
            mDialog.setContentView(mLayout);
            // The back key can still cancel the dialog, and that calls neither success nor error.
            // Taps outside are ignored.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            SpannableString s = new SpannableString("《隐私政策》");
            SpannableString z = new SpannableString("《用户协议》");
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the default link colour set by super but removes the underline.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext,WebViewActivity.class);
                    intent.putExtra("configKey", ConfigKey.APP_PRIVACY_URL);
                    intent.putExtra("title","隐私政策");
                    mContext.startActivity(intent);
                }
            };
            ClickableSpan protocolSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext,WebViewActivity.class);
                    intent.putExtra("configKey", ConfigKey.APP_PROTOCOL_URL);
                    intent.putExtra("title","用户协议");
                    mContext.startActivity(intent);
                }
            };
            // Spanning the whole string makes each bracketed title clickable end to end.
            s.setSpan(privacySpan, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            z.setSpan(protocolSpan, 0, z.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The text ends with the privacy link, then the joining word, then the agreement link.
            // Each create call appends them again, so calling create twice on one Builder shows
            // them twice.
            mDescribe.append(s);
            mDescribe.append("和");
            mDescribe.append(z);
            // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, and
            // the links would do nothing.
            mDescribe.setMovementMethod(LinkMovementMethod.getInstance());
            return mDialog;
        }
    }

    public interface liteListen {
        void success();
        void error();
    }
}
