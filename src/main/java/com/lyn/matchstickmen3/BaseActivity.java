package com.lyn.matchstickmen3;

import android.app.Activity;

/**
 * Base of the game's activity.
 */
public class BaseActivity extends Activity {
}
