/*
 * Keeps a stack of activities, optionally seeded with one at construction, and clear() finishes
 * each of them before emptying the stack.
 */
package com.galvedex.news.util;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {
    private Stack<Activity> inner = new Stack<>();
    public ActivityStack() {}
    public ActivityStack(Activity base) {
        this();
        inner.add(base);
    }
    public void clear() {
        for (Activity item : inner) {
            item.finish();
        }
        inner.clear();
    }
}
