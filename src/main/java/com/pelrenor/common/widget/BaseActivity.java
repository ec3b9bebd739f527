/*
 * Fixes the startup order of every screen that extends it. Subclasses fill in five hooks, and
 * onCreate calls each of them once. Each hook may use what the earlier hooks set up; for example,
 * lookups in initFindViewById need the content view that initView set.
 */
package com.pelrenor.common.widget;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen skeleton: onCreate sets the content view, looks up the views, sets up the title bar,
 * builds the data and then wires the events, in that order.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform's own onCreate must run before any hook, so the activity is initialised
        // before views or data are touched.
        super.onCreate(savedInstanceState);
        initView();
        initFindViewById();
        initActionBar();
        initData();
        initEvent();
    }

    protected abstract void initView();

    protected abstract void initFindViewById();

    protected abstract void initActionBar();

    protected abstract void initData();

    protected abstract void initEvent();
}
