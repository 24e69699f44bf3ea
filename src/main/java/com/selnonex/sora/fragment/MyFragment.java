/*
 * Offers four entries. Two start activities directly. The user agreement and privacy policy go
 * through openPage, which passes WebViewActivity a config key and a title rather than a page
 * address, so WebViewActivity resolves the address itself.
 */
package com.selnonex.sora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnonex.sora.ConfigKey.ConfigKey;
import com.selnonex.sora.R;
import com.selnonex.sora.activity.IntroduceActivity;
import com.selnonex.sora.activity.VideoActivity;
import com.selnonex.sora.activity.WebViewActivity;

/**
 * 我的: the tutorial video, the app's introduction, the user agreement and the privacy policy.
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        view.findViewById(R.id.my_video).setOnClickListener(this);
        view.findViewById(R.id.my_introduce).setOnClickListener(this);
        view.findViewById(R.id.my_protocol).setOnClickListener(this);
        view.findViewById(R.id.my_privacy).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only these four views get this listener; any other id falls to the default branch and
        // nothing opens.
        switch (v.getId()) {
            case R.id.my_video:
                startActivity(new Intent(getActivity(), VideoActivity.class));
                break;
            case R.id.my_introduce:
                startActivity(new Intent(getActivity(), IntroduceActivity.class));
                break;
            case R.id.my_protocol:
                openPage(ConfigKey.APP_PROTOCOL_URL, "用户协议");
                break;
            case R.id.my_privacy:
                openPage(ConfigKey.APP_PRIVACY_URL, "隐私政策");
                break;
            default:
                break;
        }
    }

    /**
     * configKey receives ConfigKey constants; MainActivityTest shows they are keys such as
     * "app.protocol.url", not addresses.
     */
    private void openPage(String configKey, String title) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The title is sent in Chinese as shown to the user: "用户协议" for the agreement and "隐私政策"
        // for the privacy policy.
        intent.putExtra("configKey", configKey);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
