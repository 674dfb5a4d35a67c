package com.drarotro.gamesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the SDK's screens: context and activity both point at the screen itself.
 */
public class BaseActivity extends Activity {

    protected Context context;
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
    }
}
