/*
 * Android helpers for window setup and dialling. fullScreen lays content out behind the status
 * bar, colours the bar and picks light or dark icons. It can also make the root view fit the
 * system windows, and it locks the screen to portrait. It logs any exception instead of throwing.
 * callPhone opens the dialer with the number filled in, but only when the number is non-empty and
 * a SIM is ready. Otherwise it shows a toast explaining why.
 */
package com.example.cp800.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CommonUtils {
    private static final String TAG = "CommonUtils";
    
    /**
     * 沉浸式状态栏，并固定竖屏
     *
     * @param fill     是否设置根布局fitsSystemWindows
     * @param lightBar 为false时状态栏使用深色文字
     * @param color    状态栏背景颜色，android 5.0以下无效
     */
    public static void fullScreen(Activity activity, boolean fill, boolean lightBar, int color, ViewGroup parent) {
        try {
            Window window = activity.getWindow();
            // When lightBar is true, the LIGHT_STATUS_BAR flag is left out, so the icons stay
            // light. When it is false, that flag requests dark icons for a light bar colour.
            int visibility = lightBar ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(visibility);
            // This flag has to be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if (fill) {
                setRootView(activity, parent);
            }
            // Portrait is applied whether or not fill is set, but it is skipped if an earlier step
            // threw.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "fullScreen error: " + e.getMessage());
        }
    }
    
    /**
     * 设置根布局参数
     */
    private static void setRootView(Activity activity, ViewGroup parent) {
        // With no parent given, the fallback is the first child of the content frame, the layout
        // set by setContentView. Before any content exists this is null and nothing changes.
        if (parent == null)
            parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (parent != null) {
            // Because the layout is drawn full screen, fitting the system windows pads the root so
            // the content starts below the status bar.
            parent.setFitsSystemWindows(true);
            parent.setClipToPadding(true);
        }
    }
    
    /**
     * 打开拨号界面并填入电话号码
     * @param phoneNum 电话号码
     */
    public static void callPhone(Context context, String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            // ACTION_DIAL only opens the dialer and places no call, so no call permission is
            // needed.
            if (isTelephonyEnabled(context)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                context.startActivity(intent);
            } else {
                ToastUtils.showLongToast(context, "没有拨号功能或没有SIM卡");
            }
        } else {
            ToastUtils.showLongToast(context, "电话号码为空");
        }
    }

    /**
     * 判断是否有拨号功能并且有SIM卡
     */
    public static boolean isTelephonyEnabled(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts, so an absent, locked or unknown SIM, or a null manager,
        // gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY; //getSimState 获取SIM卡状态
    }
}
