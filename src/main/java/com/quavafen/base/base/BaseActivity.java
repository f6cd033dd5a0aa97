package com.quavafen.base.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.base.utils.ActivityStackManager;

/**
 * Base of the app's activities: keeps ActivityStackManager in step with the activities alive.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
