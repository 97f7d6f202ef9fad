/*
 * Supplies the activity_main layout through bindLayout and leaves initView and initData empty, so
 * the activity adds no setup of its own.
 */
package com.example.cp800;

import android.os.Bundle;
import android.view.View;

import me.welrenor.spcharedittool.base.BaseActivity;

/**
 * 主界面，承载 MainFragment
 */
public class MainActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
    }

    @Override
    public void initData() {
    }
}
