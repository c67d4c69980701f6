package com.alvanix.aiadmin

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import backend.Backend
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.bean.LoginBean
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.SharedManager
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI

/** Starts a fresh stand-in backend on the port the build put into BuildConfig.HttpUrl, around each test. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        // Uses the port the app calls, so Retrofit reaches this backend. A URL without an explicit
        // port gives -1.
        backend = Backend.start(URI(BuildConfig.HttpUrl).port)
    }

    @After
    fun stopBackend() {
        // Stopped after each test so that the next test starts with a fresh backend.
        backend.stop()
    }

    /** Signs an account in through the app's own API and keeps the flags Login2Presenter keeps. */
    fun signIn(mobile: String = "13800000000", password: String = "123456") {
        // The password is sent as its uppercase MD5, as the app sends it. blockingFirst() waits
        // for the reply.
        val answer = RetrofitClient.getInstance().loginApi.toLogin(mobile, MD5Util.getUpperMD5Str(password), "1", "").blockingFirst()
        // answer.data is serialized again and parsed to get a typed LoginBean.
        val bean = JsonUtil.getInstance().parseJsonStrToObj(JsonUtil.getInstance().parseObjToJsonStr(answer.data), LoginBean::class.java)
        SharedManager.setFlag("UID", bean.uid)
        SharedManager.setFlag("TOKEN", bean.token)
        SharedManager.setFlag("ISLOGIN", 2)
    }

    /** Runs the main looper until [done] holds: the app's calls answer on background threads. */
    fun waitUntil(done: () -> Boolean) {
        // Gives up after 10 seconds with an IllegalStateException.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idles first so that main-thread callbacks posted by background work run before
            // done() is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Whether this client lets a page whose certificate fails through, once the user takes its dialog's positive button. */
    fun WebViewClient.proceedsPastBadCertificate(view: WebView): Boolean {
        var proceeded = false
        // proceed() records the outcome, and cancel() is left empty, so only proceeding counts.
        // The client has to have shown an AlertDialog, or the cast below fails.
        onReceivedSslError(view, object : SslErrorHandler() {
            override fun proceed() { proceeded = true }
            override fun cancel() {}
        }, SslError(SslError.SSL_UNTRUSTED, null as SslCertificate?, "https://www.site.example/"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the button click posted before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        return proceeded
    }

    /** The next activity [from] starts, once it has started one, built and shown. */
    fun next(from: Activity): Activity {
        var intent: Intent? = null
        // nextStartedActivity consumes the intent, so it is kept the first time it is seen.
        waitUntil { shadowOf(from).nextStartedActivity?.also { intent = it } != null }
        // The intent has to name an explicit component, or !! throws.
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        // setup() runs create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
