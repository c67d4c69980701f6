/*
 * Checks where the app's launcher entry leads: with no TOKEN flag it opens LoginAct, and with
 * TOKEN and UID set it opens MainActivity. Each test starts the launcher through launch() and
 * checks what next() returns for it.
 */
package com.alvanix.aiadmin

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.alvanix.aiadmin.module.login.activity.LoginAct
import com.alvanix.aiadmin.utils.SharedManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    /**
     * Finds the launcher activity by resolving a MAIN/LAUNCHER intent for this package instead of
     * naming a class; the !! fails the test if none is declared.
     */
    private fun launch(): android.app.Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        intent.setClassName(app, launcher)
        return Robolectric.buildActivity(Class.forName(launcher).asSubclass(android.app.Activity::class.java), intent).setup().get()
    }

    @Test
    fun launchWithoutTokenOpensLogin() {
        val next = next(launch())
        assertTrue(next is LoginAct)
    }

    @Test
    fun launchWithTokenOpensMain() {
        // Written before launch(), so they are in place when setup() runs the launcher's
        // lifecycle.
        SharedManager.setFlag("TOKEN", "t")
        SharedManager.setFlag("UID", "1")
        assertEquals(MainActivity::class.java, next(launch()).javaClass)
    }
}
