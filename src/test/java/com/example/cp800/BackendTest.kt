/*
 * Starts the real activity and presenter and lets their HTTP requests reach a local MockWebServer.
 * serve answers the preview path from a per-test lambda, the token path with a fixed token and any
 * other path with a plain success. Background replies post their UI work to Robolectric's main
 * looper, which the tests idle by hand. tearDown stops the server and clears RxJava's global hooks
 * so that no state carries into the next test.
 */
package com.example.cp800

import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import com.example.cp800.utils.SPUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import rx.plugins.RxJavaHooks

/** MainActivity against MockWebServer on BuildConfig.BASE_URL's port */
@RunWith(RobolectricTestRunner::class)
class BackendTest {

    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        server.shutdown()
        RxJavaHooks.reset()
    }

    private fun serve(preview: () -> String) {
        // Dispatches by path: only the preview answer varies per test, the token path always
        // returns t-1 and every other path returns a generic success.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(when (request.path) {
                "/config/site/proxy" -> preview()
                "/user/get-token" -> """{"code":200,"msg":"ok","data":"t-1"}"""
                else -> """{"code":200,"msg":"ok","data":"1"}"""
            })
        }
        // Must listen on 8080 because RetrofitClient sends every request to BuildConfig.BASE_URL.
        server.start(8080)
    }

    private fun startMain(): TextView {
        // Set before setup because onCreateView passes ANDROID_ID to the presenter as the uuid.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        return controller.setup().get().findViewById(R.id.tv_preview)!!
    }

    private fun waitUntil(done: () -> Boolean) {
        // Gives up after 10 s without failing, leaving the assertion that follows to report the
        // timeout.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            // Runs queued main-looper tasks, such as the setText that showPreview posts through
            // runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun takeRequest(path: String): RecordedRequest {
        while (true) {
            // Skips requests for other paths, such as the token request; the !! throws if nothing
            // arrives within 10 s.
            val request = server.takeRequest(10, TimeUnit.SECONDS)!!
            if (request.requestUrl!!.encodedPath == path) return request
        }
    }

    @Test
    fun statisticsReportsDeviceAndProjectWithFetchedToken() {
        // The preview answer plays no part in this test, so an empty object is enough.
        serve { "{}" }
        startMain()
        val request = takeRequest("/config/site/device/statistics")
        assertEquals("device-1", request.requestUrl!!.queryParameter("uuid"))
        assertEquals("com.example.cp800", request.requestUrl!!.queryParameter("project"))
        // app-token is expected to carry the token fetched from /user/get-token, and d and p the
        // fixed values android and 2.
        assertEquals(listOf("t-1", "android", "2"), listOf("app-token", "d", "p").map { request.getHeader(it) })
        // The fetched token is expected to be kept under the key token in the preferences file
        // that SPUtil uses.
        assertEquals("t-1", app.getSharedPreferences(SPUtil.NAME, 0).getString("token", ""))
    }

    @Test
    fun previewAddressShowsAndDialogHides() {
        serve { """{"code":200,"msg":"ok","data":"http://preview.test/"}""" }
        val text = startMain()
        waitUntil { text.text.isNotEmpty() }
        assertEquals("http://preview.test/", text.text.toString())
        // A successful reply both sets the text and hides the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun failedResultShowsMsgAsToast() {
        // A non-200 code with no data field sends msg to a toast and leaves the text view empty.
        serve { """{"code":500,"msg":"暂无预览地址"}""" }
        val text = startMain()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂无预览地址", ShadowToast.getTextOfLatestToast())
        assertEquals("", text.text.toString())
    }

    @Test
    fun noServerShowsNoNetworkMessage() {
        // No server is started, so the connection to localhost fails and the exception message
        // reaches the text view through showNoNetworkLayout.
        val text = startMain()
        waitUntil { text.text.isNotEmpty() }
        assertTrue(text.text.contains("localhost"))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun destroyCancelsPendingRequest() {
        val errors = mutableListOf<Throwable>()
        // Collects errors that RxJava routes to its global hook; the test expects none.
        RxJavaHooks.setOnError { errors.add(it) }
        val release = CountDownLatch(1)
        // The server thread blocks on the latch and holds back the preview reply until after the
        // activity is destroyed.
        serve { release.await(); """{"code":200,"msg":"ok","data":"late"}""" }
        val text = startMain()
        // Waiting for this request ensures the preview call is in flight before destroy.
        takeRequest("/config/site/proxy")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Destroying is expected to cancel the pending preview subscription, so the late reply
        // never reaches the view.
        controller.pause().stop().destroy()
        release.countDown()
        // Gives a reply that was not cancelled time to arrive and post its setText before the
        // checks.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", text.text.toString())
        assertEquals(listOf<Throwable>(), errors)
    }
}
