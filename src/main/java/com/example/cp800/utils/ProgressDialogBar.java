/*
 * A loading dialog created only through createDialog, which sets the dialog_progress layout.
 * setProgressMsg writes into that layout's tv_progress_msg, so the layout must be set first.
 */
package com.example.cp800.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.cp800.R;

/**
 * 加载中弹框
 */
public class ProgressDialogBar extends Dialog {

    private ProgressDialogBar(Context context) {
        super(context);
    }

    public static ProgressDialogBar createDialog(Context context) {
        ProgressDialogBar dialog = new ProgressDialogBar(context);
        dialog.setContentView(R.layout.dialog_progress);
        return dialog;
    }

    public void setProgressMsg(String msg) {
        ((TextView) findViewById(R.id.tv_progress_msg)).setText(msg);
    }
}
