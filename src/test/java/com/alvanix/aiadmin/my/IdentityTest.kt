/*
 * Drives the identity verification screen: submitting both ID photos, a name and a number, seeing
 * the masked pending state, being refused through backend.auditIdentity, and choosing to verify
 * again. It also checks the order of the form's messages. open() signs in a fixed account, stores
 * IS_CARD "0" and grants storage and camera permissions before building the screen, so each test
 * starts on the unverified form. photo() answers the for-result intent that a photo tap starts
 * with a small file URI.
 */
package com.alvanix.aiadmin.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.my.activity.IDCardAct
import com.alvanix.aiadmin.utils.SharedManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class IdentityTest : AppTest() {
    /**
     * Used both to sign in and to refuse the submission in the backend, so both calls name the
     * same account.
     */
    private val mobile = "13900000001"

    private fun open(): IDCardAct {
        signIn(mobile)
        SharedManager.setFlag("IS_CARD", "0") // as MyFrag stores it from my_details
        // Granted before the activity is built, so the photo taps below run with these
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        return Robolectric.buildActivity(IDCardAct::class.java).setup().get()
    }

    /** Taps the photo [id] and answers the picker with an image file. */
    private fun photo(act: Activity, id: Int) {
        act.findViewById<View>(id).performClick()
        // The file name and its bytes include the view id, so the front and back photos are
        // distinct files.
        val file = File(act.cacheDir, "card$id.jpg").apply { writeBytes("card $id".toByteArray()) }
        // Feeds RESULT_OK back to the intent the tap started; nextStartedActivityForResult is null
        // if the tap started nothing, and the call then fails.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun Activity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun submitsIdentityThenReverifiesAfterRefusal() {
        val act = open()
        photo(act, R.id.iv_positive_id_card)
        photo(act, R.id.iv_other_id_card)
        act.findViewById<EditText>(R.id.tv_noCard_name).setText("李四")
        act.findViewById<EditText>(R.id.tv_noCard_card).setText("11010519900307803X")
        act.findViewById<View>(R.id.tv_save).performClick()
        // A successful submission closes the screen.
        waitUntil { act.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        // A fresh activity reloads the status from the backend.
        val pending = Robolectric.buildActivity(IDCardAct::class.java).setup().get()
        waitUntil { pending.text(R.id.tv_id_card_name) == "李*" }
        assertTrue(pending.shows(R.id.ll_yes_IdCard) && pending.shows(R.id.tv_under_review) && !pending.shows(R.id.ll_no_IdCard))
        // The number keeps its first four and last four characters: "11010519900307803X" (18
        // characters) becomes "1101" + 10 stars + "803X".
        assertEquals("1101**********803X", pending.text(R.id.tv_id_card))

        // Refuses the pending submission, giving the reason that the next screen shows.
        backend.auditIdentity(mobile, false, "照片模糊")
        val refused = Robolectric.buildActivity(IDCardAct::class.java).setup().get()
        waitUntil { refused.text(R.id.fail_reason) == "驳回理由：照片模糊" }
        assertTrue(refused.shows(R.id.tv_examine_fail) && !refused.shows(R.id.tv_under_review))
        refused.findViewById<View>(R.id.tv_again).performClick()
        // tv_again swaps the result panel for the empty form on the same activity.
        waitUntil { refused.shows(R.id.ll_no_IdCard) && !refused.shows(R.id.ll_yes_IdCard) }
        refused.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(refused.isFinishing)
    }

    @Test
    fun missingPhotoNameOrNumberShowsMessage() {
        val act = open()
        val save = act.findViewById<View>(R.id.tv_save)
        // Each tap stops at the first missing input, in the order front photo, back photo, name,
        // number, so each step below supplies exactly one input and moves the message on.
        save.performClick()
        assertEquals("请拍摄身份证正面照", ShadowToast.getTextOfLatestToast())
        photo(act, R.id.iv_positive_id_card)
        save.performClick()
        assertEquals("请拍摄身份证背面照", ShadowToast.getTextOfLatestToast())
        photo(act, R.id.iv_other_id_card)
        save.performClick()
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())
        act.findViewById<EditText>(R.id.tv_noCard_name).setText("李四")
        save.performClick()
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast())
    }
}
