/*
 * Shows four entries that each open ListActivity. onClick maps the tapped view's id to one of the
 * keys "one" to "four", passed as "biaoshi". The entry's own label goes with it as "title".
 */
package com.selnonex.sora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selnonex.sora.R;
import com.selnonex.sora.activity.ListActivity;

/**
 * 发现: the four bundled video lists.
 */
public class ClassFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class, container, false);
        view.findViewById(R.id.class_one).setOnClickListener(this);
        view.findViewById(R.id.class_two).setOnClickListener(this);
        view.findViewById(R.id.class_three).setOnClickListener(this);
        view.findViewById(R.id.class_four).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every path of the switch assigns biaoshi, so it is always set before the intent is
        // built.
        String biaoshi;
        switch (v.getId()) {
            case R.id.class_one:
                biaoshi = "one";
                break;
            case R.id.class_two:
                biaoshi = "two";
                break;
            case R.id.class_three:
                biaoshi = "three";
                break;
            // Only the four entries get this listener, so the default branch in practice stands
            // for class_four.
            default:
                biaoshi = "four";
                break;
        }
        Intent intent = new Intent(getActivity(), ListActivity.class);
        intent.putExtra("biaoshi", biaoshi);
        // The cast needs each entry to be a TextView; the title is its visible label, for example
        // "风景" for class_one.
        intent.putExtra("title", ((TextView) v).getText().toString());
        startActivity(intent);
    }
}
