/*
 * Base screen that fixes the font scale, runs a fixed startup order and offers shared toast,
 * loading-dialog and fast-click helpers. onCreate inflates the id from bindLayout, then calls
 * initView with the inflated view, then initData, so both see mContentView already set when the id
 * is positive. The loading dialog is built lazily on first use, and every show or hide is posted
 * to the UI thread. Both isFastClick overloads share one lastClick timestamp, which onPause
 * resets.
 */
package me.welrenor.spcharedittool.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.example.cp800.base.ICommonView
import com.example.cp800.utils.ProgressDialogBar
import com.example.cp800.utils.ToastUtils

abstract class BaseActivity : AppCompatActivity(), ICommonView {
    protected var mContentView: View? = null
    var mContext: Activity? = null
    var PAGE_URL: String? = null //页面标识


    override fun attachBaseContext(newBase: Context) {
        // Wrapping the base context here makes this activity's resources use a font scale of 1, so
        // the system font size setting does not enlarge its text.
        super.attachBaseContext(getConfigurationContext(newBase))
    }

    private fun getConfigurationContext(context: Context): Context? {
        val configuration: Configuration = context.getResources().getConfiguration()
        configuration.fontScale = 1f  //1 设置正常字体大小的倍数
        return context.createConfigurationContext(configuration)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setBaseView(bindLayout())
        initView(savedInstanceState, mContentView)
        initData()

        doBusiness()

        //获取当前界面地址
        PAGE_URL = if (TextUtils.isEmpty(PAGE_URL)) {
            javaClass.simpleName.replace("Activity", "")
        } else {
            // A preset PAGE_URL of "home" in MainActivity gives "home/Main"; when empty, every
            // "Activity" is removed from the class name, so MainActivity gives "Main". This runs
            // after initView and initData, so they still see the unsuffixed value.
            PAGE_URL + "/" + javaClass.simpleName.replace("Activity", "")
        }
    }

    private fun doBusiness() {
        // Clearing the flag stops the status bar from being drawn translucent over the content.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

    }

    /**
     * 视图初始化
     */
    abstract fun initView(savedInstanceState: Bundle?, contentView: View?)

    /**
     * 数据初始化
     */
    abstract fun initData()

    /**
     * 布局注入
     */
    abstract fun bindLayout(): Int


    protected open fun setBaseView(layoutId: Int) {
        // View
        if (layoutId <= 0) {
            // A zero or negative id skips inflation, so mContentView stays null and initView
            // receives null.
            return
        }
        // With a null parent the root element's layout_ attributes are not applied; setContentView
        // then sizes the view to fill the window.
        mContentView = LayoutInflater.from(this).inflate(layoutId, null)
        setContentView(mContentView)
    }

    fun getRunningActivityName(): String {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Reads the top activity of the first task in this app's task list; indexing throws if the
        // list is empty, and the !! throws if no top activity is reported.
        return activityManager.appTasks[0].taskInfo.topActivity!!.className
    }

    override fun onPause() {
        super.onPause()
        // With lastClick at 0 the next gap is huge, so the first click after returning to this
        // screen is never treated as fast.
        lastClick = 0
    }


    override fun showNoNetworkLayout(msg: String) {
    }

    override fun showToastMsg(msg: String) {
        // Posting to the UI thread lets this be called from background callbacks.
        runOnUiThread { ToastUtils.showLongToast(this, msg) }
    }

    private val mProgressDialogBar: ProgressDialogBar by lazy { ProgressDialogBar.createDialog(this) }

    fun showLoadingDialog(tip: String) {
        showLoadingDialog(tip, false, true)
    }

    fun showLoadingDialog(isCanceledOnTouchOutside: Boolean, isCancelable: Boolean) {
        showLoadingDialog(null, isCanceledOnTouchOutside, isCancelable)
    }

    /**
     * 显示加载弹框
     */
    override fun showLoadingDialog() {
        showLoadingDialog(null, false, true)
    }

    /**
     * 显示加载弹框
     * @param tip       加载中弹框中的提示
     * @param isCanceledOnTouchOutside 响应点击外部
     * @param isCancelable     响应Back
     */
    open fun showLoadingDialog(tip: String?, isCanceledOnTouchOutside: Boolean, isCancelable: Boolean) {
        runOnUiThread {
            // A null tip shows the default text "加载中".
            mProgressDialogBar.setProgressMsg(tip ?: "加载中")
            mProgressDialogBar.setCanceledOnTouchOutside(isCanceledOnTouchOutside)
            mProgressDialogBar.setCancelable(isCancelable)
            mProgressDialogBar.show()
        }
    }

    /**
     * 隐藏登录加载弹框
     */
    override fun hideLoadingDialog() {
        runOnUiThread {
            // The check avoids dismissing a dialog that is not on screen.
            if (mProgressDialogBar.isShowing) {
                mProgressDialogBar.dismiss()
            }
        }
    }

    /**
     * 判断 当前点击间隔
     *
     */
    private var lastClick: Long = 0
    /**
     * A click within 200 ms of the last accepted one returns true without moving lastClick, so
     * only accepted clicks restart the window: after an accepted click at 1000, clicks at 1150 and
     * 1250 return true and false.
     */
    fun isFastClick(): Boolean {
        // 当前点击时间间隔
        val currentClick = System.currentTimeMillis()
        // 如果两次点击间隔小于200毫秒，则判定为快速点击，方式btn多次触发
        if (currentClick - lastClick < 200) {
            return true
        }
        lastClick = currentClick
        return false
    }

    /**
     * @param time  快速点击间隔
     */
    fun isFastClick(time: Long): Boolean {
        // 当前点击时间间隔
        val currentClick = System.currentTimeMillis()
        // 如果两次点击间隔小于time毫秒，则判定为快速点击，方式btn多次触发
        if (currentClick - lastClick < time) {
            // The comparison is strict, so a gap exactly equal to time counts as not fast, unlike
            // the fragment's version.
            return true
        }
        lastClick = currentClick
        return false
    }
}
