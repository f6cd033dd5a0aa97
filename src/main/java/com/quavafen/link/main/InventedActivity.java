/*
 * Builds a four-page tab screen: a view pager holds one InventedFragment2, two web pages whose
 * settings are passed as serialized ConfigParams, and a MyFragment. A tab row is filled from four
 * JSON entries, each giving a label and a drawable. All tabs share one click listener. It clears
 * the selected state of every tab in the row, marks the tapped one and moves the pager to that
 * tab's position in the row, so tab order must match fragment order. A click on the first tab at
 * the end of setup starts the screen on page 0.
 */
package com.quavafen.link.main;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.base.BaseActivity;
import com.quavafen.base.bean.ConfigParams;
import com.quavafen.base.utils.GsonUtil;
import com.quavafen.base.widge.ScrollableViewPager;
import com.quavafen.link.InventedFragment2;
import com.quavafen.link.MyFragment;
import com.quavafen.link.R;
import com.quavafen.link.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.web.WebFragment;

import java.util.ArrayList;

public class InventedActivity extends BaseActivity {


    private MainSectionsPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragmentList;
    private ScrollableViewPager mViewPager;
    private LinearLayout mTabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invented_main);
        initView();
    }

    private void initView() {
        mViewPager =  findViewById(R.id.view_pager);
        mTabs = findViewById(R.id.tabs);
        mAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(InventedFragment2.newInstance());
        ConfigParams configParams = new ConfigParams();
        // Both spellings of the toolbar flag are set to false for each web page.
        configParams.setHtmlUrl("https://test.app.example/frontend_member_service/common?appid=3&funname=lianliankan-idioms");
        configParams.setShowToolbar(false);
        configParams.setShowToolBar(false);


        fragmentList.add(WebFragment.newInstance(GsonUtil.toJson(configParams),0));

        ConfigParams params2 = new ConfigParams();
        params2.setShowToolbar(false);
        params2.setShowToolBar(false);
        params2.setHtmlUrl("https://test.app.example/frontend_member_service/common?appid=3&funname=lianliankan-poems");

        fragmentList.add(WebFragment.newInstance(GsonUtil.toJson(params2),0));
        fragmentList.add(new MyFragment());

        mFragmentList = fragmentList;

        mAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mAdapter);

        // The limit equals the page count, 4, so every page stays alive off screen and the web
        // pages keep their state while other tabs are shown.
        if (mFragmentList != null) {
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The parent is the tab row, because addTab puts each tab directly into mTabs.
                ViewParent parent = v.getParent();
                if (parent != null) {
                    ViewGroup group = (ViewGroup) parent;
                    int index;
                    int childCount = group.getChildCount();
                    // Every child of the row has a tab_selected view, because addTab inflates the
                    // same item layout and sets a background on that view.
                    for (int i = 0; i < childCount; i++) {
                        View childAt = group.getChildAt(i);
                        View viewById = childAt.findViewById(R.id.tab_selected);
                        viewById.setSelected(false);
                    }
                    View viewById = v.findViewById(R.id.tab_selected);
                    viewById.setSelected(true);
                    // The tab's index in the row is also the page index. For example, tapping the
                    // third tab (index 2) shows the second web page, which is the third fragment
                    // in the list.
                    index = group.indexOfChild(v);
                    mViewPager.setCurrentItem(index);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // Each entry pairs a tab label with the drawable id used as that tab's tab_selected
        // background; addTab reads them under the keys category and selected.
        JsonArray jsonArray = new JsonArray();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category", "边连边学");
        jsonObject.addProperty("selected", R.drawable.tab_1);
        jsonArray.add(jsonObject);

        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("category", "成语集锦");
        jsonObject2.addProperty("selected", R.drawable.tab_2);
        jsonArray.add(jsonObject2);

        JsonObject jsonObject3 = new JsonObject();
        jsonObject3.addProperty("category", "诗词大全");
        jsonObject3.addProperty("selected", R.drawable.tab_3);
        jsonArray.add(jsonObject3);

        JsonObject jsonObject4 = new JsonObject();
        jsonObject4.addProperty("category", "我的");
        jsonObject4.addProperty("selected", R.drawable.tab_4);
        jsonArray.add(jsonObject4);

        // The bound 4 matches the four entries built above and the four fragments. Adding a page
        // means adding an entry, a fragment and raising this bound together.
        for (int i = 0; i < 4; i++) {
            JsonObject childAt = (JsonObject) jsonArray.get(i);
            addTab(mTabs, childAt, onClickListener);
        }


        // performClick runs the shared listener, so the first tab starts selected and the pager
        // shows page 0.
        mTabs.getChildAt(0).performClick();
    }

    private void addTab(LinearLayout lin, JsonObject o, View.OnClickListener listener) {
        // Inflating with a null parent drops the root layout params from the XML. The weighted
        // params below (width 0, weight 1) then give each of the four tabs an equal share of the
        // row.
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.item_invented_tab, null);
        ((TextView) view.findViewById(R.id.content)).setText(o.get("category").getAsString());
        view.findViewById(R.id.tab_selected).setBackgroundResource(o.get("selected").getAsInt());
        view.setOnClickListener(listener);
        lin.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

}
