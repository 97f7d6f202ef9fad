package com.example.cp800

import android.app.ActivityManager
import android.view.WindowManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    private fun start(): Pair<MainActivity, MainFragment> {
        val activity = controller.setup().get()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_main) as MainFragment
    }

    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_progress_msg)!!.text.toString()

    @Test
    fun startShowsMainFragmentWithNormalFontScale() {
        RuntimeEnvironment.setFontScale(2f)
        val (activity, fragment) = start()
        assertSame(RuntimeEnvironment.getApplication(), SpApplication.instance)
        assertTrue(fragment.isResumed)
        assertSame(fragment.view, activity.findViewById<TextView>(R.id.tv_preview))
        assertEquals("Main", activity.PAGE_URL)
        assertEquals(1f, activity.resources.configuration.fontScale)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @Test
    fun loadingDialogShowsTipAndHides() {
        val (activity, fragment) = start()
        activity.showLoadingDialog()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("加载中", dialogText())
        activity.showLoadingDialog("请稍候")
        assertEquals("请稍候", dialogText())
        activity.showLoadingDialog(true, false)
        assertEquals("加载中", dialogText())
        assertTrue(shadowOf(dialog).isCancelableOnTouchOutside)
        assertFalse(shadowOf(dialog).isCancelable)
        activity.hideLoadingDialog()
        assertFalse(dialog.isShowing)

        fragment.showLoadingDialog("等待")
        val fragmentDialog = ShadowDialog.getLatestDialog()
        assertNotSame(dialog, fragmentDialog)
        assertEquals("等待", dialogText())
        fragment.showLoadingDialog(true, false)
        assertEquals("加载中", dialogText())
        assertFalse(shadowOf(fragmentDialog).isCancelable)
        fragment.hideLoadingDialog()
        assertFalse(fragmentDialog.isShowing)
    }

    @Test
    fun fastClickGuardResetsOnPause() {
        val (activity, fragment) = start()
        assertFalse(activity.isFastClick())
        assertTrue(activity.isFastClick())
        assertTrue(activity.isFastClick(10_000))
        assertFalse(fragment.isFastClick(10_000))
        assertTrue(fragment.isFastClick(10_000))
        controller.pause()
        assertFalse(activity.isFastClick(10_000))
        assertFalse(fragment.isFastClick(10_000))
    }

    @Test
    fun runningActivityNameIsTheTopActivity() {
        val (activity, _) = start()
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = activity.componentName })
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        assertEquals(MainActivity::class.java.name, activity.getRunningActivityName())
    }
}
