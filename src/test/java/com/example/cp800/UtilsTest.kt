package com.example.cp800

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import com.example.cp800.utils.AESUtils
import com.example.cp800.utils.CommonUtils
import com.example.cp800.utils.StringGenUtil
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    private val key = "0123456789abcdef"

    private fun encrypt(transformation: String, text: String): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }

    @Test
    fun aesDecryptsWhatWasEncryptedAndRejectsBadKeys() {
        val content = encrypt("AES/ECB/ISO10126Padding", "预览 cp800")
        assertEquals("预览 cp800", AESUtils.decrypt(content, key, "", null))
        assertEquals("ok", AESUtils.decrypt(encrypt("AES/ECB/PKCS5Padding", "ok"),
            key, AESUtils.MODEL_ECB, AESUtils.COMPLEMENT_WAY_PKCS5PADDING))
        assertNull(AESUtils.decrypt(content, null, "", ""))
        assertNull(AESUtils.decrypt(content, "0123456789", "", ""))
        assertNull(AESUtils.decrypt("YWJj", key, "", ""))
    }

    @Test
    fun generatedStringsAreTodaysSha256Prefix() {
        val hash = MessageDigest.getInstance("SHA-256").digest(SimpleDateFormat("yyyyMMdd").format(Date()).toByteArray())
        val hex = hash.joinToString("") { "%02x".format(it) }
        assertEquals(hex.substring(0, 10), StringGenUtil.generateString())
        assertEquals(hex.substring(0, 20), StringGenUtil.generateEmergencyString())
    }

    @Test
    fun fullScreenColoursStatusBarAndFitsRoot() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        CommonUtils.fullScreen(activity, true, false, Color.RED, null)
        assertEquals(Color.RED, activity.window.statusBarColor)
        assertNotEquals(0, activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).fitsSystemWindows)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }

    @Test
    fun callPhoneDialsOnlyWithNumberAndSim() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val telephony = shadowOf(activity.getSystemService(TelephonyManager::class.java))
        CommonUtils.callPhone(activity, "")
        assertEquals("电话号码为空", ShadowToast.getTextOfLatestToast())
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        CommonUtils.callPhone(activity, "10086")
        assertEquals("没有拨号功能或没有SIM卡", ShadowToast.getTextOfLatestToast())
        telephony.setSimState(TelephonyManager.SIM_STATE_READY)
        CommonUtils.callPhone(activity, "10086")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:10086", intent.dataString)
    }
}
