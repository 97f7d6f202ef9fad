/*
 * Callbacks a presenter uses to report loading, failures and messages to its view.
 */
package com.example.cp800.base;

/**
 * 请求过程中 Presenter 回调的公共视图方法
 */
public interface ICommonView {

    void showToastMsg(String msg);

    void showLoadingDialog();

    void hideLoadingDialog();

    /**
     * 网络异常处理
     */
    void showNoNetworkLayout(String msg);
}
