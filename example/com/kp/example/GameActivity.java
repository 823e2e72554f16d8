/*
 * Passes each lifecycle hook, activity result and permission result to KPSDK, always after the
 * matching super call. It also swaps the activity's base context for the one
 * KPSDK.attachBaseContext returns.
 */
package com.kp.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kp.sdk.KPSDK;

/**
 * The game's part: an Activity that forwards its hooks to KPSDK as a game must.
 */
public class GameActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        // The context KPSDK returns becomes this activity's base, so resources and views made here
        // are resolved through it.
        super.attachBaseContext(KPSDK.attachBaseContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, once the activity itself is created.
        KPSDK.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KPSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KPSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KPSDK.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KPSDK.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results of activities the SDK started back to it; without this they are lost.
        KPSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers reach the SDK only through this call.
        KPSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
