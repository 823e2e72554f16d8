package com.kp.sdk.ui;

import android.app.Activity;

/**
 * The SDK's own activity type. Only used as a field type; nothing starts it.
 */
public class KPActivity extends Activity {
}
