/*
 * Shows whether TestUtil points at the test or the release server and which address that is. One
 * button flips between the two, and another opens the SDK debug page. After each flip, both the
 * label and the SDK's stored address are refreshed from TestUtil, so they follow the new state.
 */
package com.quavafen.link.main;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.debug.DebugPage;
import com.quavafen.base.base.BaseActivity;
import com.quavafen.base.utils.TestUtil;
import com.quavafen.link.R;

/**
 * 开发者页面：显示当前环境，切换测试/正式服务器地址，打开 SDK 调试页
 */
@Route(path = "/bussiness/developerPage")
public class DeveloperActivity extends BaseActivity {

    private TextView mEnvironment;
    private Button mSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        mEnvironment = findViewById(R.id.developer_environment);
        mSwitch = findViewById(R.id.developer_switch);
        showEnvironment();

        mSwitch.setOnClickListener(v -> {
            // Toggles by reading the current state, so each click moves from test to release or
            // back.
            TestUtil.setTestAddress(!TestUtil.isTestAddress());
            // The SDK got its address when the app started; it follows the switch at once.
            SceneAdSdk.getParams().setServerAddress(TestUtil.getServerAddress());
            showEnvironment();
        });
        findViewById(R.id.developer_debug_page).setOnClickListener(v -> new DebugPage(this).show());
    }

    /**
     * Reads TestUtil fresh on each call; the button text names the environment it would switch to,
     * the opposite of the one shown.
     */
    private void showEnvironment() {
        boolean test = TestUtil.isTestAddress();
        mEnvironment.setText(getString(R.string.web_developer_environment,
                getString(test ? R.string.web_env_test : R.string.web_env_release),
                TestUtil.getServerAddress()));
        mSwitch.setText(test ? R.string.web_switch_to_release : R.string.web_switch_to_test);
    }
}
