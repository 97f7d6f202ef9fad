/*
 * Robolectric tests of the main activity, its fragment and the helper utilities. JUnit creates the
 * class anew for each test, so each test has its own controller, and the first use of activity or
 * fragment runs setup. The tests check startup state, the loading dialog, the fast-click guard,
 * the running-activity lookup, AES decryption, the date-based strings, full-screen styling and
 * phone dialing.
 */
package com.example.cp800

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.example.cp800.utils.*
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity by lazy { controller.setup().get() }
    // Expects the fragment under R.id.fragment_main in the activity's layout; the cast throws if
    // nothing or something else is there.
    private val fragment by lazy { activity.supportFragmentManager.findFragmentById(R.id.fragment_main) as MainFragment }

    // Reads tv_progress_msg from the most recently created dialog; the !! throws if that dialog
    // has no such view.
    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_progress_msg)!!.text.toString()

    @Test
    fun startShowsMainFragmentWithNormalFontScale() {
        // Set before the lazy activity is first touched, so the fontScale check below shows
        // startup bringing a scale of 2 back to 1.
        RuntimeEnvironment.setFontScale(2f)
        assertSame(RuntimeEnvironment.getApplication(), SpApplication.instance)
        // Expects the fragment's root view to be tv_preview itself, not a container holding it.
        assertSame(fragment.view, activity.findViewById(R.id.tv_preview))
        assertEquals("Main", activity.PAGE_URL)
        assertEquals(1f, activity.resources.configuration.fontScale)
        // Masking with the flag gives 0 only when the translucent-status flag is off.
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    @Test
    fun loadingDialogShowsTipAndHides() {
        activity.showLoadingDialog("请稍候")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("请稍候", dialogText())
        // The two-flag overload is expected to restore the default tip and, as checked next, to
        // leave the dialog captured after the first call not cancelable.
        activity.showLoadingDialog(true, false)
        assertEquals("加载中", dialogText())
        assertFalse(shadowOf(dialog).isCancelable)
        activity.hideLoadingDialog()
        assertFalse(dialog.isShowing)
        fragment.showLoadingDialog("等待")
        assertEquals("等待", dialogText())
        fragment.showLoadingDialog(true, false)
        // With the same arguments on the fragment, the latest dialog is expected to cancel on an
        // outside touch.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelableOnTouchOutside)
        fragment.hideLoadingDialog()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun fastClickGuardResetsOnPause() {
        // The second of two back-to-back calls is reported as fast.
        assertFalse(activity.isFastClick())
        assertTrue(activity.isFastClick())
        // The fragment's first call is false right after the activity's two calls, so it keeps its
        // own last-click time.
        assertFalse(fragment.isFastClick(10_000))
        assertTrue(fragment.isFastClick(10_000))
        // Pausing is expected to clear both last-click times; otherwise the calls just made would
        // count as fast within a 10 000 ms window.
        controller.pause()
        assertFalse(activity.isFastClick(10_000))
        assertFalse(fragment.isFastClick(10_000))
    }

    @Test
    fun runningActivityNameIsTheTopActivity() {
        val task = ShadowAppTask.newInstance()
        // Only the top activity of the single app task is set, and getRunningActivityName is
        // expected to report that activity's class name.
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = activity.componentName })
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        assertEquals(MainActivity::class.java.name, activity.getRunningActivityName())
    }

    @Test
    fun aesDecryptsWhatWasEncryptedAndRejectsBadKeys() {
        val key = "0123456789abcdef"
        val cipher = Cipher.getInstance("AES/ECB/ISO10126Padding")
        // A 16-byte key gives AES-128, and encrypting here with ECB and ISO 10126 padding lets
        // decrypt be checked against the JDK.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        val content = Base64.getEncoder().encodeToString(cipher.doFinal("预览 cp800".toByteArray()))
        // An empty mode and a null padding are expected to default to ECB with ISO 10126 padding,
        // the same result as the explicit constants.
        assertEquals("预览 cp800", AESUtils.decrypt(content, key, "", null))
        assertEquals("预览 cp800", AESUtils.decrypt(content, key, AESUtils.MODEL_ECB, AESUtils.COMPLEMENT_WAY_ISO10126PADDING))
        // A null key, a 10-byte key (not a valid AES length) and a ciphertext that does not
        // decrypt are each expected to give null rather than throw.
        assertNull(AESUtils.decrypt(content, null, "", ""))
        assertNull(AESUtils.decrypt(content, "0123456789", "", ""))
        assertNull(AESUtils.decrypt("YWJj", key, "", ""))
    }

    @Test
    fun generatedStringsAreTodaysSha256Prefix() {
        // SHA-256 of today's date written as yyyyMMdd in the default time zone; %02x turns each
        // signed byte into two lowercase hex digits.
        val hash = MessageDigest.getInstance("SHA-256").digest(SimpleDateFormat("yyyyMMdd").format(Date()).toByteArray())
        val hex = hash.joinToString("") { "%02x".format(it) }
        // generateString is expected to return the first 10 hex digits, and
        // generateEmergencyString the first 20.
        assertEquals(hex.substring(0, 10), StringGenUtil.generateString())
        assertEquals(hex.substring(0, 20), StringGenUtil.generateEmergencyString())
    }

    @Test
    fun fullScreenColoursStatusBarAndFitsRoot() {
        // These arguments are expected to give a red status bar, dark status-bar icons through the
        // light flag, a content root that fits system windows and portrait orientation.
        CommonUtils.fullScreen(activity, true, false, Color.RED, null)
        assertEquals(Color.RED, activity.window.statusBarColor)
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).fitsSystemWindows)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun callPhoneDialsOnlyWithNumberAndSim() {
        val telephony = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        // An empty number is expected to raise a toast without dialing.
        CommonUtils.callPhone(activity, "")
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast())
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        // With a number but an absent SIM, a different toast is expected.
        CommonUtils.callPhone(activity, "10086")
        assertEquals("没有拨号功能或没有SIM卡", ShadowToast.getTextOfLatestToast())
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        CommonUtils.callPhone(activity, "10086")
        // With a ready SIM, an ACTION_DIAL intent carrying the number as a tel: URI is expected;
        // this opens the dialer rather than placing the call.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:10086", intent.dataString)
    }
}
