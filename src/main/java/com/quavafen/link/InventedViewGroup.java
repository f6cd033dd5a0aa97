/*
 * Runs a timed pair-matching game inside a LinearLayout. After inflation, initView finds the
 * timer, star, tip and progress views. setParams must then be called with a category: it themes
 * those views, loads the saved level's Left, Right and Answer lists from an asset named by the
 * category, lays them into a 30-cell GridView, and starts a Handler that ticks once a second.
 * Tapping two cells whose texts both appear in one answer counts a match and stores a four-point
 * path that onDraw strokes between them; a second later the cells are reset and level completion
 * is checked. The countdown runs only while mIsCal is true, which setVisibility and the dialogs
 * switch, and onDestroy stops the ticks and later dialogs.
 */
package com.quavafen.link;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.base.utils.AssetsUtils;
import com.quavafen.link.widget.InventedDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventedViewGroup extends LinearLayout {
    //展示GridView
    private GridView mGridView;
    /**
     * Created once by initGridContent; later level loads push new item lists into the same adapter
     * through setData or resetData instead of replacing it.
     */
    private BaseAdapter mAdapter = null;

    //剩余时间
    private TextView mTime;

    //Grid 中左边所有内容
    private ArrayList<String> mLeftItems = null;
    //Grid 中右边所有内容
    private ArrayList<String> mRightItems = null;
    /**
     * Answer strings for the current level; a tapped pair matches when both cell texts are
     * substrings of the same entry.
     */
    private ArrayList<String> mAnswers = null;

    //匹配成功提示
    private TextView mTipView;

    //三颗星，记录当前关卡的匹配进度
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    //匹配成功提示动画
    private AlphaAnimation mAlphaAnimation;

    //Grid 中第一个选中的item
    private View mFirstItem;
    //当前关卡已匹配成功的数量
    private int mCurrentCount = 0;
    //关卡剩余时间 单位s
    private int mLevelTime = 90;
    //是否开始倒计时
    private boolean mIsCal = false;

    /**
     * Gains 33 per match, so one, two and three matches show 33, 66 and 99.
     */
    private ProgressBar mProgressBar;

    /**
     * Category name, used as the theme key in initGridContent, as the asset name read by
     * getCurrentLevelInfo and as the preference key for the saved level.
     */
    private String mCategory;

    /**
     * Cleared for the one second between a match and its reset, during which onItemClick ignores
     * taps.
     */
    private boolean mIsCanClick = true;

    //当前关卡  默认为1
    private int mCurrentLevel = 1;
    //一些配色的值
    private int mTimeBg;
    /**
     * Drawable ids chosen by category in initGridContent; they stay 0 for a category outside its
     * four cases.
     */
    private int mStarBg;
    private int mTipBg;
    private int mItemBg;
    private int mItemSelectedBg;
    private int mProgressBg;

    //两个item之间连线的坐标路径
    private ArrayList<JsonObject> mPath = null;
    /**
     * Stroke paint for the match line, coloured with the category's text colour and 3 px wide.
     */
    private Paint mPaint;

    /**
     * Set by onDestroy; showFailDialog and nextLevel return early once it is true.
     */
    private boolean mIsDestory;

    public InventedViewGroup(@NonNull Context context) {
        super(context);
        // A ViewGroup skips onDraw unless setWillNotDraw(false) is called, and the match line is
        // drawn in onDraw, so every constructor makes this call.
        setWillNotDraw(false);
    }

    public InventedViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public InventedViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation, so the lookups happen here rather than in the
        // constructors; initGridContent later relies on these fields being set.
        initView();
    }

    //管理倒数计时等数据
    private Handler mHander;



    /**
     * Must be called after inflation and before play. It themes and fills the grid first, then
     * builds the tip fade and the countdown Handler, whose first tick comes two seconds later.
     */
    public void setParams(String fetch, String category){
        mCategory = category;
        initGridContent();
        // A one-second fade-in whose listener shows the tip at the start and hides it at the end,
        // so the tip flashes once per match.
        mAlphaAnimation = new AlphaAnimation(0, 1);
        mAlphaAnimation.setDuration(1000);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mTipView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTipView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Each message 10000 subtracts one second while mIsCal is true, and every message
        // schedules the next tick, so the loop keeps running while paused and only the removal in
        // onDestroy ends it.
        mHander = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //开始倒数
                if(msg.what == 10000 && mIsCal){
                    mLevelTime --;
                    mTime.setText(mLevelTime + "s");
                    // At zero with pairs left, the fail dialog opens and turns mIsCal off, which
                    // stops further decrements; when every pair is matched, nextLevel has already
                    // handled the end of the level.
                    if(mLevelTime <= 0){
                        if(mCurrentCount < mLeftItems.size()){
                            showFailDialog();
                        }
                    }
                }
                mHander.sendEmptyMessageDelayed(10000, 1000);
            }
        };
        mHander.sendEmptyMessageDelayed(10000, 2000);
    }

    /**
     * Visibility drives the countdown: showing the view resumes it and any other state pauses it.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            mIsCal = true;
        }else {
            mIsCal = false;
        }
    }

    private void initView(){
        mTime = findViewById(R.id.time);
        mStar1 = findViewById(R.id.star1);
        mStar2 = findViewById(R.id.star2);
        mStar3 = findViewById(R.id.star3);
        mTipView = findViewById(R.id.tips);
        // The tip starts hidden and only appears during its fade animation.
        mTipView.setVisibility(INVISIBLE);
        mProgressBar = findViewById(R.id.star_progress);
    }

    private void initGridContent() {
        String textColor = "#3A6116";
        // Only these four category names set the drawables and line colour; any other name keeps
        // the default colour and zero drawable ids.
        switch (mCategory) {
            case "数学":
                textColor = "#245981";
                mTimeBg = R.drawable.time_shuxue_countdown;
                mStarBg = R.drawable.star_shuxue;
                mTipBg = R.drawable.invented_shuxue_tips;
                mItemBg = R.drawable.item_shuxue_bg;
                mItemSelectedBg = R.drawable.item_shuxue_selector;
                mProgressBg = R.drawable.progressbar_shuxue_bg;
                break;
            case "英语":
                textColor = "#3A6116";
                mTimeBg = R.drawable.time_yingyu_countdown;
                mStarBg = R.drawable.star_yingyu;
                mTipBg = R.drawable.invented_yingyu_tips;
                mItemBg = R.drawable.item_yingyu_bg;
                mItemSelectedBg = R.drawable.item_yingyu_selector;
                mProgressBg = R.drawable.progressbar_yingyu_bg;
                break;
            case "拼音":
                textColor = "#C47A7A";
                mTimeBg = R.drawable.time_hanzi_countdown;
                mStarBg = R.drawable.star_hanzi;
                mTipBg = R.drawable.invented_hanzi_tips;
                mItemBg = R.drawable.item_hanzi_bg;
                mItemSelectedBg = R.drawable.item_hanzi_selector;
                mProgressBg = R.drawable.progressbar_hanzi_bg;
                break;
            case "成语":
                textColor = "#BB733A";
                mTimeBg = R.drawable.time_chengyu_countdown;
                mStarBg = R.drawable.star_chengyu;
                mTipBg = R.drawable.invented_chengyu_tips;
                mItemBg = R.drawable.item_chengyu_bg;
                mItemSelectedBg = R.drawable.item_chengyu_selector;
                mProgressBg = R.drawable.progressbar_chengyu_bg;
                break;
        }
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor(textColor));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);

        mTime.setBackgroundResource(mTimeBg);
        mStar1.setImageResource(mStarBg);
        mStar2.setImageResource(mStarBg);
        mStar3.setImageResource(mStarBg);
        mTipView.setBackgroundResource(mTipBg);
        mProgressBar.setProgressDrawable(getResources().getDrawable(mProgressBg));
        // Saved level for this category, written by againLevel whenever a level is started from a
        // dialog.
        mCurrentLevel = PreferenceUtils.getInventedKey(mCategory);
        getCurrentLevelInfo(mCurrentLevel);
        // A level saved past the last one in the data has no entry: the last level is played
        // again, as it was in the session that saved it.
        while (mLeftItems == null && mCurrentLevel > 1) {
            getCurrentLevelInfo(--mCurrentLevel);
        }


        mGridView = findViewById(R.id.grid_content);
        // Thirty cells, all blank at first. Pair j goes to positions 5*(j+1)+1 and +3, so with
        // five cells per row pair 0 lands at 6 and 8 and pair 1 at 11 and 13, in columns 1 and 3
        // from row 1 down; row 0 and the other columns stay blank.
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(null);
        }
        if (mLeftItems != null && mLeftItems.size() > 0) {
            for (int j = 0; j < mLeftItems.size(); j++) {
                items.set(5 * (j + 1) + 1, mLeftItems.get(j));
                items.set(5 * (j + 1) + 3, mRightItems.get(j));
            }
        }
        // Built only on the first call; a repeated call swaps the item list into the existing
        // adapter.
        if(mAdapter == null){
            mAdapter = new MyAdapter<String>(items, R.layout.invented_item_view) {
                @Override
                public void bindView(ViewHolder holder, String obj) {
                    View itemView = holder.getItemView();
                    // Each cell carries its text as a tag, null for blank cells, and the tap
                    // handler reads it back to decide whether a tap counts.
                    itemView.setTag(R.string.inventend_item_1, obj);
                    itemView.setBackgroundResource(mItemBg);
                    // Every bind resets the cell's content to unselected, so a data refresh clears
                    // any highlight left from earlier taps.
                    holder.setImageResource(R.id.item_content, mItemSelectedBg);
                    holder.getView(R.id.item_content).setSelected(false);
                    if (obj == null) {
                        holder.setViewVisible(R.id.item_content, View.INVISIBLE);
                    } else {
                        holder.setViewVisible(R.id.item_content, View.VISIBLE);
                    }
                    holder.setText(R.id.item_name, obj);
                }
            };
        }else {
            setData(items);
        }
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Blank cells have a null tag and are skipped.
                Object object = view.getTag(R.string.inventend_item_1);
                // While a matched pair waits out its second, taps are ignored.
                if (object != null && mIsCanClick) {
                    String content = object.toString();

                    // The position is stored on the view so a later tap can compare against it and
                    // compute line coordinates from it.
                    view.setTag(R.string.inventend_item_2, position);
                    // The first tap of a pair only highlights the cell.
                    if (mFirstItem == null) {
                        mFirstItem = view;
                        if(view != null){
                            View item = view.findViewById(R.id.item_content);
                            item.setSelected(true);
                        }
                    } else {
                        // A second tap on the same position keeps the selection and does nothing
                        // else.
                        if (position == Integer.parseInt(mFirstItem.getTag(R.string.inventend_item_2).toString())) {
                            SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                            return;
                        }
                        boolean isSuccess = false;
                        // Matching tests text only: the pair counts if any answer contains both
                        // strings, in either order. For example, an answer "A=B" matches cells "A"
                        // and "B" whichever is tapped first.
                        for (int i = 0; i < mAnswers.size(); i++) {
                            String answer = mAnswers.get(i);
                            if (answer.contains(content) && answer.contains(mFirstItem.getTag(R.string.inventend_item_1).toString())) {
                                //匹配相同

                                mIsCanClick = false;
                                //成功动画
                                mCurrentCount++;
                                mTipView.clearAnimation();
                                mTipView.startAnimation(mAlphaAnimation);

                                mProgressBar.setProgress(mCurrentCount * 33);
                                // Stars light for the first three matches only; higher counts
                                // change no star.
                                switch (mCurrentCount){
                                    case 1:
                                        mStar1.setSelected(true);
                                        break;
                                    case 2:
                                        mStar2.setSelected(true);
                                        break;
                                    case 3:
                                        mStar3.setSelected(true);
                                        break;
                                }
                                view.findViewById(R.id.item_content).setSelected(true);

                                //计算两个item之间的连线路径
                                int firstPosition = Integer.parseInt(mFirstItem.getTag(R.string.inventend_item_2).toString());
                                int secondPosition = Integer.parseInt(view.getTag(R.string.inventend_item_2).toString());
                                int line1 = firstPosition / 5;
                                int row1 = firstPosition % 5;

                                int line2 = secondPosition / 5;
                                int row2 = secondPosition % 5;
                                int width = view.getWidth();
                                int height = view.getHeight();
                                JsonObject jsonObject1 = new JsonObject();
                                // A cell centre is column*width + width/2 + column*horizontal
                                // spacing, offset by the first child's position. With width 100,
                                // height 60, spacings 10 and child 0 at (0,0), position 6 gives
                                // (160, 100).
                                jsonObject1.addProperty("x", row1 * width + width * 0.5 + (row1 * mGridView.getHorizontalSpacing()) + mGridView.getChildAt(0).getX());
                                jsonObject1.addProperty("y", line1 * height + height * 0.5 + (line1 * mGridView.getVerticalSpacing()) + mGridView.getChildAt(0).getY());

                                JsonObject jsonObject2 = new JsonObject();
                                // Both bend points use x = 2.5 widths plus the first cell's column
                                // spacing, so the path runs across, then up or down to the second
                                // cell's row, then across. Continuing the example with a second
                                // cell at position 13: (260,100), (260,170), then (380,170).
                                jsonObject2.addProperty("x", width * 2.5 + (row1 * mGridView.getHorizontalSpacing()) + mGridView.getChildAt(0).getX());
                                jsonObject2.addProperty("y", line1 * height + height * 0.5 + (line1 * mGridView.getVerticalSpacing()) + mGridView.getChildAt(0).getY());

                                JsonObject jsonObject3 = new JsonObject();
                                jsonObject3.addProperty("x", width * 2.5 + (row1 * mGridView.getHorizontalSpacing()) + mGridView.getChildAt(0).getX());
                                jsonObject3.addProperty("y", line2 * height + height * 0.5 + (line2 * mGridView.getVerticalSpacing()) + mGridView.getChildAt(0).getY());

                                JsonObject jsonObject4 = new JsonObject();
                                jsonObject4.addProperty("x", row2 * width + width * 0.5 + (row2 * mGridView.getHorizontalSpacing()) + mGridView.getChildAt(0).getX());
                                jsonObject4.addProperty("y", line2 * height + height * 0.5 + (line2 * mGridView.getVerticalSpacing()) + mGridView.getChildAt(0).getY());

                                // The points are relative to the grid, and onDraw adds the grid's
                                // own offset.
                                mPath = new ArrayList<>();
                                mPath.add(jsonObject1);
                                mPath.add(jsonObject2);
                                mPath.add(jsonObject3);
                                mPath.add(jsonObject4);
                                view.postInvalidate();
                                // Taken now: mFirstItem is cleared when the delay ends.
                                final String temp = mFirstItem.getTag(R.string.inventend_item_2).toString();
                                // After one second, the two cells are reset through the adapter,
                                // the selection and path are cleared, taps are re-enabled, and
                                // nextLevel checks whether the level is done.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((MyAdapter)mAdapter).resetData(Integer.parseInt(temp), position);
                                        mFirstItem = null;
                                        mPath.clear();
                                        mPath = null;
                                        mIsCanClick = true;
                                        nextLevel();
                                    }
                                }, 1000);
                                isSuccess = true;
                                break;
                            }
                        }
                        // A non-matching second tap moves the selection to the new cell instead of
                        // clearing both.
                        if (!isSuccess) {
                            mFirstItem.findViewById(R.id.item_content).setSelected(false);
                            mFirstItem = view;
                            view.findViewById(R.id.item_content).setSelected(true);
                        }
                    }

                }

                // Every tap that gets past the same-cell return reaches this tracking call; that
                // return makes its own call first.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Does nothing before the adapter exists.
     */
    public void setData(ArrayList<String> dataList) {
        if(mAdapter != null){
            ((MyAdapter) mAdapter).resetData(dataList);
        }
    }

    /**
     * Re-reads and parses the whole category asset on each call. When an entry's Level equals
     * level, the three lists are rebuilt from its Left, Right and Answer arrays. With no matching
     * entry the lists keep their previous contents, which the null check loop in initGridContent
     * relies on. A JSONException is only printed.
     */
    private void getCurrentLevelInfo(int level){
        String response = AssetsUtils.getString(mCategory, getContext());
        JSONObject object = null;
        try {
            object = new JSONObject(response);
            JSONArray array = (JSONArray) object.get("data");
            for(int i = 0; i < array.length(); i++){
                JSONObject item = (JSONObject) array.get(i);
                // Level goes through toString and parseInt, so a number or a numeric string both
                // compare.
                if(level == Integer.parseInt(item.get("Level").toString())){
                    JSONArray left = (JSONArray) item.get("Left");
                    JSONArray right = (JSONArray) item.get("Right");
                    JSONArray answer = (JSONArray) item.get("Answer");

                    mLeftItems = new ArrayList<>();
                    for(int j = 0; j < left.length(); j++){
                        mLeftItems.add(left.get(j).toString());
                    }

                    mRightItems = new ArrayList<>();
                    for(int j = 0; j < right.length(); j++){
                        mRightItems.add(right.get(j).toString());
                    }

                    mAnswers = new ArrayList<>();
                    for(int j = 0; j < answer.length(); j++){
                        mAnswers.add(answer.get(j).toString());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown while the dialog is up; both choices load a level and restart it.
     */
    private void showFailDialog() {
        // After onDestroy no dialog is shown.
        if (mIsDestory) {
            return;
        }
        mIsCal = false;
        InventedDialog dialog = new InventedDialog(getContext(), false);
        dialog.setAgreeListener(new InventedDialog.OnAgreeListener() {
            @Override
            public void onAgain() {
                againLevel(mCurrentLevel);
                mIsCal = true;
            }

            @Override
            public void onNextLevel() {
                // Moving on increments the level and starts it; againLevel saves the new level, so
                // the next session opens there.
                mCurrentLevel++;
                againLevel(mCurrentLevel);
                mIsCal = true;
            }
        });
        dialog.show();
    }

    /**
     * 当前关卡全部匹配后弹出过关对话框
     */
    private void nextLevel(){
        if (mIsDestory) {
            return;
        }
        // Called after every match; the dialog opens only once the match count reaches the number
        // of left items.
        if(mCurrentCount == mLeftItems.size()){
             mIsCal = false;
            InventedDialog dialog = new InventedDialog(getContext(), true);
            dialog.setAgreeListener(new InventedDialog.OnAgreeListener() {
                @Override
                public void onAgain() {
                    againLevel(mCurrentLevel);
                    mIsCal = true;
                }

                @Override
                public void onNextLevel() {
                    mCurrentLevel++;
                    againLevel(mCurrentLevel);
                    mIsCal = true;
                }
            });
            dialog.show();

        }
    }

    /**
     * 重新开始指定关卡
     */
    private void againLevel(int level){
        // The level is saved before loading, so the stored value is always the level most recently
        // started from a dialog.
        PreferenceUtils.setInventedKey(mCategory, level);
        mLevelTime = 90;
        mFirstItem = null;
        mCurrentCount = 0;
        mProgressBar.setProgress(0);
        mTime.setText("90s");
        mStar1.setSelected(false);
        mStar2.setSelected(false);
        mStar3.setSelected(false);
        // Uses the same layout as initGridContent; if this level has no entry, the previous
        // level's lists are laid out again.
        getCurrentLevelInfo(level);
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(null);
        }
        if (mLeftItems != null && mLeftItems.size() > 0) {
            for (int j = 0; j < mLeftItems.size(); j++) {
                items.set(5 * (j + 1) + 1, mLeftItems.get(j));
                items.set(5 * (j + 1) + 3, mRightItems.get(j));
            }
        }
        ((MyAdapter) mAdapter).resetData(items);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only while a path is stored, which is the one second after a match. View.draw runs
        // onDraw before drawing the children, so the line is painted beneath the cells' own
        // drawing.
        if(null != mPath && mPath.size() > 0){
            // Adding the grid's position turns the grid-relative points into this layout's
            // coordinates.
            float gridParentX = mGridView.getX();
            float gridParentY = mGridView.getY();

            Path path = new Path();
            for(int i = 0; i < mPath.size(); i++){
                if(i == 0){
                    path.moveTo( mPath.get(i).get("x").getAsFloat() + gridParentX, mPath.get(i).get("y").getAsFloat() + gridParentY);
                }else {
                    path.lineTo( mPath.get(i).get("x").getAsFloat() + gridParentX, mPath.get(i).get("y").getAsFloat() + gridParentY);
                }
            }
            canvas.drawPath(path, mPaint);
            Log.d("CJY", mCategory + "," + mPaint.getColor());
        }
        super.onDraw(canvas);
    }

    /**
     * Stops the countdown and sets a flag that stops later dialogs.
     */
    public void onDestroy() {
        // Dropping all pending Handler messages ends the tick loop. A match callback already
        // posted still runs, but nextLevel then returns early because of the flag.
        mIsDestory = true;
        mHander.removeCallbacksAndMessages(null);
    }
}
