/*
 * Shows a fixed layout; tapping tv_back calls finish(), which returns to the previous screen with
 * no result set. Nothing is read from the intent, so any caller can open the page without extras
 * and without any other setup.
 */
package com.talvotia.master.Genner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvotia.master.R;

/**
 * The 用户协议 page: a title bar with a back button.
 */
public class UserServiceActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_service);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
