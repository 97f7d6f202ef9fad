/*
 * Base fragment offering the same toast, lazy loading-dialog and fast-click helpers as the
 * activity base, routed through the host activity's UI thread. mContext is set to the host
 * activity in onCreate and cleared in onDestroy, where the presenter from getPresenter is
 * unsubscribed. requireActivity and requireContext throw when the fragment is not attached, so the
 * toast and dialog methods work only while it is.
 */
package me.welrenor.spcharedittool.base

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.example.cp800.base.BasePresenter
import com.example.cp800.base.ICommonView
import com.example.cp800.utils.ProgressDialogBar
import com.example.cp800.utils.ToastUtils

abstract class BaseFragment : Fragment(), ICommonView {
    var mContext: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireActivity()
    }

    override fun onPause() {
        super.onPause()
        // Resetting to 0 makes the first click after resuming never count as fast.
        lastClickTime=0
    }
    override fun showToastMsg(msg: String){
        requireActivity().runOnUiThread { ToastUtils.showLongToast(requireContext(), msg) }
    }
    abstract fun getPresenter(): BasePresenter<*>?
    override fun showLoadingDialog() {
        showLoadingDialog(null, false, true)
    }

    /**
     * Built from the fragment's context on first use and reused afterwards.
     */
    private val mProgressDialogBar: ProgressDialogBar by lazy { ProgressDialogBar.createDialog(requireContext()) }

    override fun hideLoadingDialog() {
        requireActivity().runOnUiThread {
            if (mProgressDialogBar.isShowing) {
                mProgressDialogBar.dismiss()
            }
        }
    }

    fun showLoadingDialog(tip: String) { showLoadingDialog(tip, false, true) }
    fun showLoadingDialog(isCanceledOnTouchOutside: Boolean, isCancelable: Boolean) { showLoadingDialog(null, isCanceledOnTouchOutside, isCancelable) }
    private var lastClickTime: Long = 0
    fun isFastClick(time: Long): Boolean {
        // 当前点击时间间隔
        val currentClick = System.currentTimeMillis()
        // 如果两次点击间隔不大于time毫秒，则判定为快速点击，方式btn多次触发

        if (currentClick - lastClickTime > time) {
            // Only a gap strictly greater than time is accepted and recorded; with time 500, a gap
            // of exactly 500 ms still counts as fast.
            lastClickTime = currentClick
            return false
        } else {
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != getPresenter()) {
            // getPresenter is called twice, so it must return the same instance both times for the
            // checked presenter to be the one unsubscribed.
            getPresenter()!!.unSubscribe()
        }

        // Cleared so the fragment keeps no reference to its activity after destruction.
        mContext = null
    }

    /**
     * 显示加载弹框
     * @param tip       加载中弹框中的提示
     * @param isCanceledOnTouchOutside     响应点击外部
     * @param isCancelable 响应Back
     */
    open fun showLoadingDialog(tip: String?, isCanceledOnTouchOutside: Boolean, isCancelable: Boolean) {
        // Shown on the host activity's UI thread, so this can be called from background callbacks
        // while attached.
        requireActivity().runOnUiThread {
            mProgressDialogBar.setProgressMsg(tip ?: "加载中")
            mProgressDialogBar.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
            mProgressDialogBar.setCancelable(isCancelable)
            mProgressDialogBar.show()
        }
    }
    /**
     * 网络异常处理
     */
    override fun showNoNetworkLayout(msg: String) {

    }
}
