/*
 * Shows, in one text view, one line per category with the level PreferenceUtils stores for it. The
 * text is rebuilt on resume and again whenever the pager reports this page as visible.
 */
package com.quavafen.link;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quavafen.base.net.bearhttp.PreferenceUtils;

/**
 * "我的": the level each category has reached, read again whenever the page shows.
 */
public class MyFragment extends Fragment {

    private static final String[] CATEGORIES = {"成语", "拼音", "数学", "英语"};

    private TextView mLevels;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mLevels = view.findViewById(R.id.my_levels);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showLevels();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 在 ViewPager 里切到本页时调用
        if (isVisibleToUser && mLevels != null) {
            showLevels();
        }
    }

    private void showLevels() {
        StringBuilder text = new StringBuilder();
        for (String category : CATEGORIES) {
            text.append(getString(R.string.my_level, category, PreferenceUtils.getInventedKey(category))).append('\n');
        }
        // trim drops the newline appended after the last category line.
        mLevels.setText(text.toString().trim());
    }
}
