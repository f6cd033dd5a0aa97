/*
 * Main screen at router path /main/MainActivity, showing a single web page in a view pager.
 * onCreate picks the game URL, which is the application's GAME_URL or a debug or release default,
 * and appends a timestamp. It then serializes the launch settings to JSON and creates the web
 * fragment, reusing the restored one after recreation. Back presses go to the web fragment first.
 * After a real back press, some users who came from the default splash get a different enabled
 * launcher component. A restart may reopen the splash screen, and debug builds show tools for the
 * device id and the environment.
 */
package com.quavafen.link.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.base.BaseActivity;
import com.quavafen.base.net.bearhttp.PreferenceUtils;
import com.quavafen.base.utils.ActivityStackManager;
import com.quavafen.base.utils.FileUtil;
import com.quavafen.base.utils.GsonUtil;
import com.quavafen.base.utils.Machine;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.base.utils.TestUtil;
import com.quavafen.link.R;
import com.quavafen.link.SplashActivity;
import com.quavafen.link.application.NewApplication;
import com.quavafen.link.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.link.main.bean.MainTab4Caesar;
import com.quavafen.web.WebFragment;

import java.util.ArrayList;

@Route(path = "/main/MainActivity")
public class NewMainActivity extends BaseActivity {

    private PackageManager mPackageManager;
    private WebFragment mWebFragment;
    /**
     * Class name of the splash that opened this screen; onBackPressed compares it before swapping
     * launcher components.
     */
    private String mSplashName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslate(this, false);
        setContentView(R.layout.new_activity_main);

        ViewPager viewPager = findViewById(R.id.view_pager);
        // Requires the launching intent to carry extras.
        mSplashName = getIntent().getExtras().getString("splash");


        mPackageManager = getApplicationContext().getPackageManager();

        if (viewPager != null) {
            // On recreation the fragment manager has restored the web page under the adapter's
            // tag: the adapter below shows it again and back presses go to it.
            if (savedInstanceState != null) {
                mWebFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
            }
            MainSectionsPagerAdapter adapter = new MainSectionsPagerAdapter(getSupportFragmentManager());
            ArrayList<Fragment> fragmentList = new ArrayList<>();

            // Debug builds default to the test host and release builds to the production host; a
            // non-null GAME_URL overrides both.
            String defaultHtmlUrl = TestUtil.isDebugMode() ?
                    "https://test.app.example/link/1.0/" : "https://app.example/link/3.0/";
            String url = NewApplication.GAME_URL != null ? NewApplication.GAME_URL : defaultHtmlUrl;

            MainTab4Caesar.ItemsBean.ActionBean.LaunchParamsBean bean = new MainTab4Caesar.ItemsBean.ActionBean.LaunchParamsBean();
            // The current milliseconds are appended as a t query parameter, so each launch
            // requests a distinct URL.
            bean.setHtmlUrl(url + "?t=" + System.currentTimeMillis());
            bean.setWithHead(true);
            bean.setShowToolbar(false);
            bean.setCallbackWhenResumeAndPause(true);
            bean.setShowLoading(false);
            // onBackPressed relies on this fragment through isCanBackPressed before letting the
            // activity go back.
            bean.setTakeOverBackPressed(true);

            // A new fragment is built only when none was restored, so a restored page is not
            // replaced by a fresh one.
            if (mWebFragment == null) {
                mWebFragment = WebFragment.newInstance(transformToConfigParams(bean), 2);
            }
            fragmentList.add(mWebFragment);
            adapter.setFragments(fragmentList);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(fragmentList.size());
            adapter.notifyDataSetChanged();
        }

        if (TestUtil.isDebugMode()) {
            // 创建多级目录
            FileUtil.mkDir(FileUtil.SDCARD_PATH);
            findViewById(R.id.modify_phoneId).setVisibility(View.VISIBLE);
            TextView textView = findViewById(R.id.client_id);
            textView.setText(Machine.getAndroidId(getApplication()));

            findViewById(R.id.change_client_id).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    String phoneId = textView.getText().toString();
                    // Writes the text shown in the field to android_id.txt under SDCARD_PATH, the
                    // directory created above.
                    FileUtil.writeFileToSD(FileUtil.SDCARD_PATH + "android_id.txt", phoneId);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            Button changeEnvironmental = findViewById(R.id.change_Environmental);
            // The label shows whether the test address or the production address is active.
            changeEnvironmental.setText(TestUtil.isTestAddress() ? "测试环境" : "正式环境");

            changeEnvironmental.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ARouter.getInstance().build("/bussiness/developerPage").navigation();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

    }


    /**
     * Coming back to the page (from the background or another page) may show the splash again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        showSplashActivity();
    }

    @Override
    public void onBackPressed() {

        // 让网页fragment可以返回上一个网页
        boolean isBackPressed = mWebFragment != null && mWebFragment.isCanBackPressed();
        // If the web fragment handled the press, the activity stays and the component check below
        // is skipped.
        if (isBackPressed) {
            return;
        }
        // The activity's own back handling runs first, so the component swap happens as the screen
        // finishes.
        super.onBackPressed();

        String isUser = PreferenceUtils.isMarketUser();
        // The swap needs the stored market flag to equal the string 0 and the splash extra to name
        // the default splash. The default splash component is then disabled and the alternate
        // entry is enabled.
        if (isUser != null && isUser.equals("0") && mSplashName.equals("com.quavafen.link.SplashActivity")) {
            // 非渠道用户
            ComponentName componentName = new ComponentName(getBaseContext(),
                    "com.quavafen.link.not_market_activity");
            disableComponent(new ComponentName(getBaseContext(),
                    "com.quavafen.link.SplashActivity"));
            enableComponent(componentName);
        }

    }

    private void enableComponent(ComponentName componentName) {
        // Flag 0 leaves out DONT_KILL_APP, so the system may stop the app process when the
        // component state changes.
        mPackageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                0);
    }

    private void disableComponent(ComponentName disableName) {
        mPackageManager.setComponentEnabledSetting(disableName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                0);
    }


    private String transformToConfigParams(MainTab4Caesar.ItemsBean.ActionBean.LaunchParamsBean paramsBean) {
        // A null bean gives an empty config string to the web fragment.
        if (paramsBean == null) {
            return "";
        }
        return GsonUtil.toJson(paramsBean);
    }

    /**
     * Returns true when it started the splash; onRestart ignores the result.
     */
    private boolean showSplashActivity() {
        // The top activity is read first but used only when the cover check below does not start
        // the splash.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        long systemTime = System.currentTimeMillis();
        // Reopens the splash when ACTIVITY_COVER_FLAG is set and more than 30000 ms have passed
        // since STOP_TIME. For example, a stop at 10000 and a restart at 45000 differ by 35000,
        // which reopens it.
        if (NewApplication.ACTIVITY_COVER_FLAG && systemTime - NewApplication.STOP_TIME > 30000L) {
            Intent intent = new Intent(getApplication(), SplashActivity.class);
            startActivity(intent);
            return true;
        }
        //若当前的Activity栈已被清空则重新打开启动页
        if (activity == null) {
            Intent intent = new Intent(getApplication(), SplashActivity.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

}
