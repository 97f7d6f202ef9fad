/*
 * Shows the main screen's preview address. onCreateView inflates fragment_main, keeps its
 * tv_preview text view and starts the presenter with the device's ANDROID_ID and the package name.
 * The presenter then calls back either showPreview with the address or showNoNetworkLayout with an
 * error message, and both land in that same text view.
 */
package com.example.cp800;

import android.os.Bundle;
import android.provider.Settings;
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

    private final MainPresenter mPresenter = new MainPresenter(this);
    private TextView tvPreview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        tvPreview = view.findViewById(R.id.tv_preview);
        // Runs on every view creation, after tvPreview is set, so each recreated view sends its
        // requests again.
        mPresenter.start(Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID),
                requireContext().getPackageName());
        return view;
    }

    @Override
    public BasePresenter<?> getPresenter() {
        return mPresenter;
    }

    /**
     * 显示预览地址
     */
    public void showPreview(String text) {
        // Presenter callbacks arrive on an io scheduler thread, so the text is set on the UI
        // thread instead.
        requireActivity().runOnUiThread(() -> tvPreview.setText(text));
    }

    @Override
    public void showNoNetworkLayout(String msg) {
        showPreview(msg);
    }
}
