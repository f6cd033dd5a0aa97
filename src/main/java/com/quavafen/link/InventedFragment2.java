/*
 * Shows one of four InventedViewGroup panels at a time, picked with four tab-like TextViews.
 * onCreateView inflates the layout once and caches it. It gives each panel a color and label,
 * prepares an underline drawable per tab, then clicks the first tab so a selection always exists.
 * onClick swaps panel visibility, moves the underline, repaints the root background and tab text,
 * and stores the chosen panel in mCurrentGroup, which setUserVisibleHint later shows or hides.
 * Lifecycle callbacks also forward events to the SensorsData tracking helper.
 */
package com.quavafen.link;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class InventedFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Tab labels; clicking any of them routes to onClick through this fragment as listener.
     */
    private TextView mChengYuSwitch, mPinYinSwitch, mShuXueSwitch, mYingYuSwitch;

    /**
     * Root view kept across onCreateView calls, so panels, drawables and the selected tab are
     * built only once.
     */
    private View view;
    /**
     * mCurrentGroup is null until the first onClick runs, and after that always points at the one
     * visible panel.
     */
    private InventedViewGroup mCurrentGroup, mChengYu, mPinYin, mShuXue, mYingYu;
    private Drawable mChengyuDrawable, mPinYinDrawable, mShuXueDrawable, mYingyuDrawable;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static InventedFragment2 newInstance() {
        return new InventedFragment2();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is returned as is, keeping whichever tab was last
        // selected.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_layout, container, false);
            mChengYuSwitch = view.findViewById(R.id.chengyu);
            mChengYuSwitch.setOnClickListener(this);
            mPinYinSwitch = view.findViewById(R.id.pinyin);
            mPinYinSwitch.setOnClickListener(this);
            mShuXueSwitch = view.findViewById(R.id.shuxue);
            mShuXueSwitch.setOnClickListener(this);
            mYingYuSwitch = view.findViewById(R.id.yingyu);
            mYingYuSwitch.setOnClickListener(this);
            mChengYu = view.findViewById(R.id.chenyu_layout);
            // Each panel's color here matches the root background set for its tab in onClick, e.g.
            // chenyu_layout and #F2E5BE.
            mChengYu.setParams("#F2E5BE", "成语");
            mPinYin = view.findViewById(R.id.pinyin_layout);
            mPinYin.setParams("#FED8E3", "拼音");
            mShuXue = view.findViewById(R.id.shuxue_layout);
            mShuXue.setParams("#BEDCF2", "数学");
            mYingYu = view.findViewById(R.id.yingyu_layout);
            mYingYu.setParams("#D7F2BE", "英语");
            // setCompoundDrawables draws with the drawable's own bounds, so each underline gets
            // explicit bounds of dp_8 wide by dp_4 high, or it would not show.
            mChengyuDrawable = getResources().getDrawable(R.drawable.chengyu_selected);
            mChengyuDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_8), (int) getResources().getDimension(R.dimen.dp_4));
            mPinYinDrawable = getResources().getDrawable(R.drawable.pinyin_selected);
            mPinYinDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_8), (int) getResources().getDimension(R.dimen.dp_4));
            mShuXueDrawable = getResources().getDrawable(R.drawable.shuxue_selected);
            mShuXueDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_8), (int) getResources().getDimension(R.dimen.dp_4));
            mYingyuDrawable = getResources().getDrawable(R.drawable.yingyu_selected);
            mYingyuDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp_8), (int) getResources().getDimension(R.dimen.dp_4));
            // performClick runs onClick at once, so the first tab is selected and mCurrentGroup is
            // set before the view is returned.
            mChengYuSwitch.performClick();
        }

        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the selected panel is toggled; the other three were already made INVISIBLE by
        // onClick, and before the first click nothing changes.
        if (mCurrentGroup != null) {
            if (isVisibleToUser) {
                mCurrentGroup.setVisibility(View.VISIBLE);
            } else {
                mCurrentGroup.setVisibility(View.INVISIBLE);
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each matching branch below sets this to the shared text color for the tabs.
        String color = null;
        int id = view.getId();
        // All four branches follow one pattern: show one panel and hide the other three, put the
        // underline only on the clicked tab, paint the root with that panel's color, and record it
        // as current.
        if (id == R.id.chengyu) {
            mChengYu.setVisibility(View.VISIBLE);
            mPinYin.setVisibility(View.INVISIBLE);
            mShuXue.setVisibility(View.INVISIBLE);
            mYingYu.setVisibility(View.INVISIBLE);
            mChengYuSwitch.setCompoundDrawables(null, null, null, mChengyuDrawable);
            mPinYinSwitch.setCompoundDrawables(null, null, null, null);
            mShuXueSwitch.setCompoundDrawables(null, null, null, null);
            mYingYuSwitch.setCompoundDrawables(null, null, null, null);
            // this.view is needed because the parameter named view is the clicked tab, not the
            // root.
            this.view.setBackgroundColor(Color.parseColor("#F2E5BE"));
            mCurrentGroup = mChengYu;
            color = "#783C08";
        } else if (id == R.id.pinyin) {
            mChengYu.setVisibility(View.INVISIBLE);
            mPinYin.setVisibility(View.VISIBLE);
            mShuXue.setVisibility(View.INVISIBLE);
            mYingYu.setVisibility(View.INVISIBLE);
            mChengYuSwitch.setCompoundDrawables(null, null, null, null);
            mPinYinSwitch.setCompoundDrawables(null, null, null, mPinYinDrawable);
            mShuXueSwitch.setCompoundDrawables(null, null, null, null);
            mYingYuSwitch.setCompoundDrawables(null, null, null, null);
            this.view.setBackgroundColor(Color.parseColor("#FED8E3"));
            mCurrentGroup = mPinYin;
            color = "#621A1A";
        } else if (id == R.id.shuxue) {
            mShuXue.setVisibility(View.VISIBLE);
            mChengYu.setVisibility(View.INVISIBLE);
            mPinYin.setVisibility(View.INVISIBLE);
            mYingYu.setVisibility(View.INVISIBLE);
            mChengYuSwitch.setCompoundDrawables(null, null, null, null);
            mPinYinSwitch.setCompoundDrawables(null, null, null, null);
            mShuXueSwitch.setCompoundDrawables(null, null, null, mShuXueDrawable);
            mYingYuSwitch.setCompoundDrawables(null, null, null, null);
            this.view.setBackgroundColor(Color.parseColor("#BEDCF2"));
            mCurrentGroup = mShuXue;
            color = "#245981";
        } else if (id == R.id.yingyu) {
            mChengYu.setVisibility(View.INVISIBLE);
            mPinYin.setVisibility(View.INVISIBLE);
            mShuXue.setVisibility(View.INVISIBLE);
            mYingYu.setVisibility(View.VISIBLE);
            mChengYuSwitch.setCompoundDrawables(null, null, null, null);
            mPinYinSwitch.setCompoundDrawables(null, null, null, null);
            mShuXueSwitch.setCompoundDrawables(null, null, null, null);
            mYingYuSwitch.setCompoundDrawables(null, null, null, mYingyuDrawable);
            this.view.setBackgroundColor(Color.parseColor("#D7F2BE"));
            mCurrentGroup = mYingYu;
            color = "#3A6116";
        }

        // All four tabs take the same text color, tied to the selection; choosing the pinyin tab,
        // for example, sets every label to #621A1A.
        mChengYuSwitch.setTextColor(Color.parseColor(color));
        mPinYinSwitch.setTextColor(Color.parseColor(color));
        mShuXueSwitch.setTextColor(Color.parseColor(color));
        mYingYuSwitch.setTextColor(Color.parseColor(color));
        // Reports the clicked tab to the tracker after the UI has been updated.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The panels are set in onCreateView, so this relies on the view having been created
        // before the fragment is destroyed.
        mChengYu.onDestroy();
        mPinYin.onDestroy();
        mShuXue.onDestroy();
        mYingYu.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only forwards the hidden state to the tracker; panel visibility is not changed here.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the tracking helper register the fragment's root view once it exists.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
