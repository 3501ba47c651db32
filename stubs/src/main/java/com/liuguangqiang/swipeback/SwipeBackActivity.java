// Stand-in for com.liuguangqiang swipeback's SwipeBackActivity (not served): a plain AppCompatActivity base; no swipe gesture.
package com.liuguangqiang.swipeback;

import android.support.v7.app.AppCompatActivity;

/**
 * Activity base of screens that close by swiping; here a plain AppCompatActivity.
 */
public class SwipeBackActivity extends AppCompatActivity {
}
