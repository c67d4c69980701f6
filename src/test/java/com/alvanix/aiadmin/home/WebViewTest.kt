/*
 * Opens WebViewAct from the home page's invitation image as a signed-in user. It checks the title,
 * the url loaded with JavaScript on, and that the WebViewClient does not proceed past a bad
 * certificate. It then checks the two calls the page's script makes through the object registered
 * as "android": copyLink puts its text on the clipboard and InvitationRecord starts
 * WithdrawalRecordAct. Finally the back arrow finishes the activity.
 */
package com.alvanix.aiadmin.home

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebAppInterface
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalRecordAct
import kotlinx.android.synthetic.main.activity_web_view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** WebViewAct, opened by the home page's invitation image. */
class WebViewTest : AppTest() {

    @Test
    fun invitationPageLoadsItsUrlAndAnswersItsScript() {
        signIn()
        val main = openMain()
        main.home().requireView().findViewById<View>(R.id.iv_bottom_img).performClick()
        val web = next(main) as WebViewAct
        assertEquals("邀请好友", web.tv_title.findViewById<TextView>(R.id.tv_title_name).text.toString())
        val page = shadowOf(web.webView)
        assertEquals("https://www.site.example/index.php?ac=wap_invite&pid=10001", page.lastLoadedUrl)
        assertTrue(web.webView.settings.javaScriptEnabled)

        assertFalse(page.webViewClient.proceedsPastBadCertificate(web.webView))

        // The cast fails if the object registered under "android" is not a WebAppInterface.
        val android = page.getJavascriptInterface("android") as WebAppInterface
        android.copyLink("https://www.site.example/r/10001")
        // primaryClip!! fails the test if copyLink put nothing on the clipboard.
        val clip = (web.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("https://www.site.example/r/10001", clip.getItemAt(0).text.toString())
        android.InvitationRecord("")
        assertEquals(WithdrawalRecordAct::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)

        web.tv_title.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(web.isFinishing)
    }
}
