/*
 * Runs a timed pair-matching game for one subject inside a fragment: a level's left items, right
 * items and answer strings are read from a JSON asset named by the category, laid into a 30-cell
 * grid, and the player taps two cells to form a pair. initParams runs once, when the view is first
 * inflated; it sets the colour and title, builds the grid through initGridContent and starts a
 * one-second Handler tick that counts the 90-second level time down while mIsCal is true. Each
 * match raises mCurrentCount, the progress bar and the stars. Finishing all pairs or running out
 * of time opens InventedDialog, whose choices call againLevel to replay or advance, and the level
 * reached in each category is kept through PreferenceUtils.
 */
package com.quavafen.link;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.base.utils.AssetsUtils;
import com.quavafen.link.widget.InventedDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventedFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated once and reused, so later onCreateView calls return the same tree with
     * its game state intact.
     */
    private View view;
    private BaseAdapter mAdapter = null;
    /**
     * Left and right texts of the loaded level, aligned by index; the size of mLeftItems is the
     * number of pairs needed to clear the level.
     */
    private ArrayList<String> mLeftItems = null;
    private ArrayList<String> mRightItems = null;
    /**
     * Answer strings of the loaded level; a tapped pair counts when one of them contains both cell
     * texts.
     */
    private ArrayList<String> mAnswers = null;
    private int mCurrentCount = 0;     //当前关已配对的数量
    private ImageView mStar1, mStar2, mStar3;
    private ProgressBar mProgressBar;
    /**
     * Cell view tapped first and still waiting for a partner, or null when nothing is selected;
     * its tags hold its text and its grid position.
     */
    private View mFirstItem;
    private TextView mTime, mTipView;
    private String mCategory;    //科目
    private String mBg;          //背景色
    /**
     * Drives the countdown with message 10000.
     */
    private Handler mHander;
    private AlphaAnimation mAlphaAnimation;
    /**
     * Seconds left in the level; againLevel resets it to 90, and each tick lowers it by one while
     * mIsCal is true.
     */
    private int mLevelTime = 90;
    /**
     * Whether the countdown runs: it follows visibility, is cleared when a result dialog opens and
     * is set again after a dialog choice.
     */
    private boolean mIsCal = false;
    private int mCurrentLevel = 1;    //当前的关数
    /**
     * Drawable ids chosen by category in initGridContent; a category that no case names keeps the
     * previous ids, which are 0 before any case has run.
     */
    private int mTimeBg,mStarBg,mTipBg,mItemBg,mItemSelectedBg,mProgressBg;  //各个资源文件背景图

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initParams needs both strings: bg must be a colour that Color.parseColor accepts, such as
     * "#FF8800", and category picks the asset file, the drawables and the saved level.
     */
    public static InventedFragment newInstance(String bg,String category) {
        InventedFragment fragment = new InventedFragment();
        Bundle args = new Bundle();
        args.putString("bg",bg);
        args.putString("category",category);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only once keeps the grid, timer and selection when the view is requested
        // again; the listeners and initParams are set up only on that first pass.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_layout, container, false);
            mTime = view.findViewById(R.id.time);
            mStar1 = view.findViewById(R.id.star1);
            mStar2 = view.findViewById(R.id.star2);
            mStar3 = view.findViewById(R.id.star3);
            mTipView = view.findViewById(R.id.tips);
            mProgressBar = view.findViewById(R.id.star_progress);
            view.findViewById(R.id.chengyu).setOnClickListener(this);
            view.findViewById(R.id.pinyin).setOnClickListener(this);
            view.findViewById(R.id.shuxue).setOnClickListener(this);
            view.findViewById(R.id.yingyu).setOnClickListener(this);
            initParams();
        }
        return view;
    }

    /**
     * Does nothing without arguments, so in that case no grid, animation or countdown is created.
     */
    private void initParams() {
        if (getArguments() != null) {
            mBg = getArguments().getString("bg");
            mCategory = getArguments().getString("category");
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            view.setBackgroundColor(Color.parseColor(mBg));
            ((TextView)view.findViewById(R.id.title)).setText(mCategory + "连连看");
            initGridContent();

            // The tip fades in over one second each time a pair is matched; the listener shows it
            // at the start and hides it again when the fade ends.
            mAlphaAnimation = new AlphaAnimation(0,1);
            mAlphaAnimation.setDuration(1000);
            mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mTipView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTipView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // A Handler built without a looper binds to the creating thread's looper, here the
            // main thread, so the view updates in handleMessage run there.
            mHander = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Example: with mLevelTime at 90, the first counted tick shows 89s; at 0 with
                    // fewer matches than pairs the fail dialog opens, and because that clears
                    // mIsCal the count stays at 0 instead of going negative.
                    if (msg.what == 10000 && mIsCal) {
                        mLevelTime --;
                        mTime.setText(mLevelTime+"s");
                        if (mLevelTime <= 0 && mCurrentCount < mLeftItems.size()) {   //时间到
                            //不通关，提示失败
                            showFailDialog();
                        }
                    }
                    // The tick re-posts itself on every message, so it stops only when the fragment
                    // is destroyed; pausing is done only through mIsCal, which decides whether a
                    // tick counts down.
                    mHander.sendEmptyMessageDelayed(10000,1000);
                }
            };
            // First tick comes after two seconds, later ones every second.
            mHander.sendEmptyMessageDelayed(10000,2000);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The countdown only counts while the host reports the fragment as visible to the user.
        mIsCal = isVisibleToUser;
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chengyu:  //成语
                mCategory = "成语";
                break;
            case R.id.pinyin:  //拼音
                mCategory = "拼音";
                break;
            case R.id.shuxue:
                mCategory = "数学";
                break;
            case R.id.yingyu:
                mCategory = "英语";
                break;
        }
        // Switching category reloads the grid with that category's saved level, started afresh.
        initGridContent();
        // initGridContent has already set mCurrentLevel to the category's saved level, or the
        // nearest lower one with data, so againLevel resets the timer, score and stars and stores
        // that level back.
        againLevel(mCurrentLevel);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initGridContent() {
        switch (mCategory) {
            case "成语":
                mTimeBg = R.drawable.time_chengyu_countdown;
                mStarBg = R.drawable.star_chengyu;
                mTipBg = R.drawable.invented_chengyu_tips;
                mItemBg = R.drawable.item_chengyu_bg;
                mItemSelectedBg = R.drawable.item_chengyu_selector;
                mProgressBg = R.drawable.progressbar_chengyu_bg;
                break;
            case "拼音":
                mTimeBg = R.drawable.time_hanzi_countdown;
                mStarBg = R.drawable.star_hanzi;
                mTipBg = R.drawable.invented_hanzi_tips;
                mItemBg = R.drawable.item_hanzi_bg;
                mItemSelectedBg = R.drawable.item_hanzi_selector;
                mProgressBg = R.drawable.progressbar_hanzi_bg;
                break;
            case "数学":
                mTimeBg = R.drawable.time_shuxue_countdown;
                mStarBg = R.drawable.star_shuxue;
                mTipBg = R.drawable.invented_shuxue_tips;
                mItemBg = R.drawable.item_shuxue_bg;
                mItemSelectedBg = R.drawable.item_shuxue_selector;
                mProgressBg = R.drawable.progressbar_shuxue_bg;
                break;
            case "英语":
                mTimeBg = R.drawable.time_yingyu_countdown;
                mStarBg = R.drawable.star_yingyu;
                mTipBg = R.drawable.invented_yingyu_tips;
                mItemBg = R.drawable.item_yingyu_bg;
                mItemSelectedBg = R.drawable.item_yingyu_selector;
                mProgressBg = R.drawable.progressbar_yingyu_bg;
                break;
        }

        mTime.setBackgroundResource(mTimeBg);
        mStar1.setImageResource(mStarBg);
        mStar2.setImageResource(mStarBg);
        mStar3.setImageResource(mStarBg);
        mTipView.setBackgroundResource(mTipBg);
        mProgressBar.setProgressDrawable(getResources().getDrawable(mProgressBg));

        //读取保存的当前关
        mCurrentLevel = PreferenceUtils.getInventedKey(mCategory);
        // Cleared first because getCurrentLevelInfo assigns the lists only when it finds the
        // level, so null afterwards means the level was missing.
        mLeftItems = null;
        getCurrentLevelInfo(mCurrentLevel);
        // A level saved past the last one in the data has no entry: the last level is played
        // again, as it was in the session that saved it.
        while (mLeftItems == null && mCurrentLevel > 1) {
            // Example: saved level 7 with data up to level 5 tries 6, then 5, and stops there; at
            // level 1 the loop stops even if nothing was found.
            getCurrentLevelInfo(--mCurrentLevel);
        }

        GridView gridView = view.findViewById(R.id.grid_content);
        //构造30个数据
        ArrayList<String> nums = new ArrayList<>();
        // Thirty cells, where null marks an empty cell that the adapter hides.
        for (int i = 0 ;i < 30;i++) {
            nums.add(null);
        }
        if (mLeftItems != null && mLeftItems.size() > 0) {
            for (int index = 0;index<mLeftItems.size();index ++) {
                // Pair index i goes to cells 5(i+1)+1 and 5(i+1)+3: index 0 fills 6 and 8, index 1
                // fills 11 and 13, and index 4 fills 26 and 28, the last index whose cells lie
                // within the 30.
                nums.set((index+1)*5+1,mLeftItems.get(index));
                nums.set((index+1)*5+3,mRightItems.get(index));
            }
        }
        // The adapter is built once; later calls only push the new cell list into it.
        if (null == mAdapter) {
            mAdapter = new MyAdapter<String>(nums,R.layout.invented_item_view) {
                @Override
                public void bindView(ViewHolder holder, String obj) {
                    View item = holder.getItemView();
                    //记录下所设置的值
                    item.setTag(R.string.inventend_item_1, obj);
                    item.setBackgroundResource(mItemBg);
                    // Every bound cell starts unselected, so rebinding drops any highlight that
                    // was shown before.
                    holder.setImageResource(R.id.item_content,mItemSelectedBg);
                    holder.getView(R.id.item_content).setSelected(false);
                    if (null == obj) {
                        holder.setViewVisible(R.id.item_content, View.INVISIBLE);
                    } else {
                        holder.setViewVisible(R.id.item_content, View.VISIBLE);
                    }
                    holder.setText(R.id.item_name,obj);
                }
            };
        } else {
            setData(nums);
        }
        gridView.setAdapter(mAdapter);
        // The listener is replaced on each call, and it reads the current fields at the moment of
        // each tap.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object objTemp = view.getTag(R.string.inventend_item_1);
                // Taps on empty cells do nothing apart from tracking.
                if (null == objTemp) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                // The position tag lets a later tap compare the two cells and pass both positions
                // to the adapter.
                view.setTag(R.string.inventend_item_2, position);
                String currentObj = objTemp.toString();
                if (mFirstItem == null) {
                    mFirstItem = view;
                    if (null != view) {
                        view.findViewById(R.id.item_content).setSelected(true);
                    }
                } else {
                    //当前位置不为空,如果是自身则return
                    if (position == Integer.parseInt(mFirstItem.getTag(R.string.inventend_item_2).toString())) {
                        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                        return;
                    }
                    boolean isSamePair = false;
                    for (int i = 0 ;i < mAnswers.size();i++) {
                        String temp = mAnswers.get(i);
                        // Substring match in either order: an answer string must contain both
                        // texts, so the order of the two taps does not matter.
                        if (temp.contains(currentObj) && temp.contains(mFirstItem.getTag(R.string.inventend_item_1).toString())) {
                            isSamePair = true;
                            mCurrentCount ++ ;
                            mTipView.clearAnimation();
                            mTipView.startAnimation(mAlphaAnimation);
                            // Progress rises by 33 per pair, so one pair gives 33, two give 66 and
                            // three give 99; only the first three matches light a star.
                            mProgressBar.setProgress(mCurrentCount*33);
                            switch (mCurrentCount) {
                                case 1:  //显示一颗星
                                    mStar1.setSelected(true);
                                    break;
                                case 2:  //显示二颗星
                                    mStar2.setSelected(true);
                                    break;
                                case 3:  //显示三颗星
                                    mStar3.setSelected(true);
                                    break;
                            }
                            // Stops at the first answer that fits, so one pair of taps is counted
                            // only once.
                            break;
                        }
                    }

                    if (isSamePair) {
                        //调用Adapter里面的数值替换
                        ((MyAdapter)mAdapter).resetData(Integer.parseInt(mFirstItem.getTag(R.string.inventend_item_2).toString()),position);
                        mFirstItem = null;
                        //如果全部找到，则进入下一关
                        nextLevel();
                    } else {
                        // A wrong pair does not count: the highlight moves to the new cell, which
                        // becomes the first cell of the next attempt.
                        mFirstItem.findViewById(R.id.item_content).setSelected(false);
                        view.findViewById(R.id.item_content).setSelected(true);
                        mFirstItem = view;
                    }
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * 设置数据
     */
    public void setData (ArrayList<String> nums) {
        // Before the adapter exists the call does nothing.
        if (null != mAdapter) {
            ((MyAdapter)mAdapter).resetData(nums);
        }
    }

    //获取当前关信息
    private void getCurrentLevelInfo(int level) {
        // Reads the whole asset named by mCategory on every call and scans all of data; if several
        // entries share the level, the last one wins, and a level that is not present leaves all
        // three lists as they were.
        String jsonStr = AssetsUtils.getString(mCategory, getContext());
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray array = (JSONArray) json.get("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                int levelTemp = Integer.parseInt(obj.get("Level").toString());
                if (level == levelTemp) {
                    JSONArray left = (JSONArray) obj.get("Left");
                    JSONArray right = (JSONArray) obj.get("Right");
                    JSONArray answer = (JSONArray) obj.get("Answer");
                    mLeftItems = new ArrayList<>();
                    for (int index = 0; index < left.length(); index++) {
                        mLeftItems.add(left.get(index).toString());
                    }
                    mRightItems = new ArrayList<>();
                    for (int index = 0; index < right.length(); index++) {
                        mRightItems.add(right.get(index).toString());
                    }
                    mAnswers = new ArrayList<>();
                    for (int index = 0; index < answer.length(); index++) {
                        mAnswers.add(answer.get(index).toString());
                    }
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the stack trace is printed and the lists keep whatever they held.
            e.printStackTrace();
        }
    }

    //计时器到0，没有通关,展示失败弹窗
    private void showFailDialog() {
        // Stops the countdown while the dialog is open; both dialog choices restart it.
        mIsCal = false;
        InventedDialog dialog = new InventedDialog(getActivity(),false);
        dialog.setAgreeListener(new InventedDialog.OnAgreeListener() {
            @Override
            public void onAgain() {  //再来一局
                againLevel(mCurrentLevel);
                mIsCal = true;
            }

            @Override
            public void onNextLevel() {  //下一关
                // After a failure the player may still move on, and the level advances without all
                // pairs having been found.
                mCurrentLevel = mCurrentLevel + 1;
                againLevel(mCurrentLevel);
                mIsCal = true;
            }
        });
        dialog.show();
    }

    //如果找到全部的，进入下一关
    private void nextLevel() {
        // Called after every match, but only acts once the match count equals the number of pairs,
        // for example on the third match of a three-pair level.
        if (mCurrentCount == mLeftItems.size()) {
            mIsCal = false;
            //展示通关弹窗
            InventedDialog dialog = new InventedDialog(getActivity(),true);
            dialog.setAgreeListener(new InventedDialog.OnAgreeListener() {
                @Override
                public void onAgain() {  //再来一局
                    againLevel(mCurrentLevel);
                    mIsCal = true;
                }

                @Override
                public void onNextLevel() {  //下一关
                    // againLevel saves the incremented level even if the data has no entry for it;
                    // initGridContent later falls back to the last level that exists.
                    mCurrentLevel = mCurrentLevel + 1;
                    againLevel(mCurrentLevel);
                    mIsCal = true;
                }
            });
            dialog.show();
        }
    }

    /** 开始指定关卡  */
    private void againLevel (int level) {
        // Saving first makes the chosen level the one initGridContent reads back the next time
        // this category is loaded.
        PreferenceUtils.setInventedKey(mCategory,level);
        //重置计数器
        mLevelTime = 90;
        // Drops any half-made selection from the previous round.
        mFirstItem = null;
        mCurrentCount = 0;
        mProgressBar.setProgress(0);
        mTime.setText("90s");
        mStar1.setSelected(false);
        mStar2.setSelected(false);
        mStar3.setSelected(false);
        // If no entry has this level, the lists keep the previous level's items, so that level is
        // laid out again.
        getCurrentLevelInfo(level);
        //构造30个数据
        ArrayList<String> nums = new ArrayList<>();
        for (int i = 0 ;i < 30;i++) {
            nums.add(null);
        }
        if (mLeftItems != null && mLeftItems.size() > 0) {
            for (int index = 0;index<mLeftItems.size();index ++) {
                nums.set((index+1)*5+1,mLeftItems.get(index));
                nums.set((index+1)*5+3,mRightItems.get(index));
            }
        }
        ((MyAdapter)mAdapter).resetData(nums);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ticks until the fragment goes; without arguments there is none.
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
    }

    /**
     * These overrides only add analytics tracking on top of the default lifecycle behaviour.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
