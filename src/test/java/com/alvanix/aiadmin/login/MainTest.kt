/*
 * Checks MainActivity's frame and the app-wide checks that start with it. It covers the five
 * bottom tabs and the fragments behind them, the icon and colour swap on selection, and the visit
 * record sent with device data. A stale token must clear the stored flags, open LoginAct2 and
 * finish MainActivity. On LoginAct the version check shows an update dialog and downloads the
 * package, then opens the unknown-sources settings before the installer. A forced update's dialog
 * ignores the back key.
 */
package com.alvanix.aiadmin.login

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.find.FindFrag
import com.alvanix.aiadmin.module.home.HomeFrag
import com.alvanix.aiadmin.module.login.activity.LoginAct
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.my.MyFrag
import com.alvanix.aiadmin.module.task.TaskFrag
import com.alvanix.aiadmin.utils.MD5Util
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.widget.DownloadProgressDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

class MainTest : AppTest() {

    @Test
    fun mainShowsFiveTabsSwapsTheSelectedOneAndLogsTheVisit() {
        // ANDROID_ID is set before the activity starts so that the visit record's uuid can be
        // compared with a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tl_home_tab)
        val pages = main.findViewById<ViewPager>(R.id.vp_pager).adapter as FragmentPagerAdapter
        fun tab(i: Int) = tabs.getTabAt(i)!!.customView!!
        assertEquals(listOf("爱运营", "任务", "发现", "资源", "我的"), (0 until tabs.tabCount).map { tab(it).findViewById<TextView>(R.id.tabtext).text })
        // Pages 2 and 3 are both FindFrag and differ only by type, which is checked next.
        assertEquals(listOf(HomeFrag::class, TaskFrag::class, FindFrag::class, FindFrag::class, MyFrag::class), (0 until pages.count).map { pages.getItem(it)::class })
        assertEquals(listOf(1, 2), listOf(2, 3).map { (pages.getItem(it) as FindFrag).type })

        tabs.getTabAt(2)!!.select()
        // Runs whatever the selection posted to the main looper before the icons and colours are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        fun icon(i: Int) = tab(i).findViewById<ImageView>(R.id.tabicon).background.constantState
        fun colour(i: Int) = tab(i).findViewById<TextView>(R.id.tabtext).currentTextColor
        // Drawables loaded from the same resource share one constant state, so assertSame on
        // constantState shows which resource each tab's background came from.
        assertSame(ContextCompat.getDrawable(main, R.mipmap.find_on)!!.constantState, icon(2))
        assertSame(ContextCompat.getDrawable(main, R.mipmap.home_off)!!.constantState, icon(0))
        assertEquals(ContextCompat.getColor(main, R.color.yellow_F87129), colour(2))
        assertEquals(ContextCompat.getColor(main, R.color.gray_666666), colour(0))

        // The visit record is sent in the background; uid and addtime are left out of the
        // comparison because this test does not fix their values.
        waitUntil { backend.lastVisit() != null }
        assertEquals(mapOf("deviceType" to Build.MODEL, "deviceName" to Build.DEVICE, "version" to "1.1.0", "clientType" to "Android", "uuid" to "a1b2c3d4"),
            backend.lastVisit()!!.filterKeys { it != "uid" && it != "addtime" })
    }

    @Test
    fun expiredTokenClearsTheFlagsAndOpensLogin() {
        signIn()
        // a second login of the same account makes the stored token stale
        RetrofitClient.getInstance().loginApi.toLogin("13800000000", MD5Util.getUpperMD5Str("123456"), "1", "").blockingFirst()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tl_home_tab).getTabAt(4)!!.select() // 我的 loads my_index, login only
        var started: Intent? = null
        // also{} keeps the intent, because nextStartedActivity removes it when read and a second
        // read would return null.
        waitUntil { shadowOf(main).nextStartedActivity?.also { started = it } != null }
        assertEquals(LoginAct2::class.java.name, started!!.component!!.className)
        assertNull(SharedManager.getStringFlag("TOKEN"))
        assertNull(SharedManager.getStringFlag("UID"))
        // MainActivity itself is finished as well.
        assertTrue(main.isFinishing)
    }

    @Test
    fun newerVersionIsDownloadedAndOfferedForInstall() {
        // Reports version code 3 as the latest, not forced; LoginAct's version check picks it up
        // as the activity starts.
        backend.setLatestVersion(3, false)
        val login = Robolectric.buildActivity(LoginAct::class.java).setup().get()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("更新最新版本V 1.2.0"))
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        // Confirming replaces the dialog with a DownloadProgressDialog; the cast fails if some
        // other dialog is the latest.
        val progress = ShadowDialog.getLatestDialog() as DownloadProgressDialog
        assertTrue(progress.isShowing)
        // unknown sources not yet allowed: the settings page first, the installer once the user allows it there
        var install: Intent? = null
        waitUntil { shadowOf(login).nextStartedActivity?.also { install = it } != null }
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install!!.action)
        // Permission to install is granted before the settings page returns RESULT_CANCELED, as it
        // does when the user comes back with back; the installer is still offered, so the
        // permission itself is checked again rather than the result code.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        shadowOf(login).receiveResult(install, Activity.RESULT_CANCELED, null)
        install = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The package is handed to the installer as a content uri under the app's FileProvider
        // authority.
        assertEquals("com.alvanix.aiadmin.fileprovider", install!!.data!!.authority)
        // The downloaded file sits under filesDir with the uri's last segment as its name.
        val apk = File(login.filesDir, install!!.data!!.lastPathSegment!!)
        assertTrue(apk.readText().contains("versionCode 3"))
        // Progress ends at the file's length in bytes, and the dialog is closed once the installer
        // is offered.
        assertEquals(apk.length().toInt(), progress.progress)
        assertFalse(progress.isShowing)
    }

    @Test
    fun forcedUpdateCannotBeDismissed() {
        // true marks the update as forced.
        backend.setLatestVersion(3, true)
        Robolectric.buildActivity(LoginAct::class.java).setup()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.findViewById<TextView>(R.id.tv_content).text.contains("系统强制要求更新最新版本V 1.2.0"))
        assertEquals("退出程序", dialog.findViewById<TextView>(R.id.btn_cancel).text)
        // Back is ignored, and the cancel button is labelled as an exit instead.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }
}
