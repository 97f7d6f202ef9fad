package com.example.cp800;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cp800.base.BasePresenter;

import me.welrenor.spcharedittool.base.BaseFragment;

/**
 * 主界面：显示预览地址
 */
public class MainFragment extends BaseFragment {

    private TextView tvPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        tvPreview = view.findViewById(R.id.tv_preview);
        return view;
    }

    @Override
    public BasePresenter<?> getPresenter() {
        return null;
    }
}
