/*
 * Edits the personal details screen: text fields through ModifyAct, choice fields and location
 * through list dialogs, and the avatar upload. It also tests ModifyAct's messages for empty or
 * malformed input. open() signs in and returns only once the name is shown and sexList is
 * non-empty. choose() finds a row by its label in whichever list the latest dialog shows and
 * clicks it. The avatar test reads the stored photo URL back through the API and downloads it.
 */
package com.alvanix.aiadmin.my

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvanix.aiadmin.AppTest
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.my.activity.ModifyAct
import com.alvanix.aiadmin.module.my.activity.PersonalAct
import com.alvanix.aiadmin.module.my.bean.PersonalBean
import com.alvanix.aiadmin.utils.JsonUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

class ProfileTest : AppTest() {

    private fun open(): PersonalAct {
        signIn()
        val act = Robolectric.buildActivity(PersonalAct::class.java).setup().get()
        waitUntil { act.text(R.id.tv_name) == "小运营" && act.sexList.isNotEmpty() }
        return act
    }

    /** Clicks the row labelled [label] in the latest dialog's list (BottomDialog or CityPicker). */
    private fun choose(label: String) {
        var hit: View? = null
        waitUntil {
            val d = ShadowDialog.getLatestDialog()
            // Falls back to the city picker's list when the dialog has no option list.
            val rv = d.findViewById<RecyclerView>(R.id.rv_list_item) ?: d.findViewById(R.id.rv_city_picker)
            // Measures 1080 wide and up to 4000 high, so every row of a short list is created
            // before the search.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
            // Each child is cast to TextView and must match the label exactly; the wait keeps
            // retrying until the dialog's rows exist.
            hit = (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { (it as TextView).text == label }
            hit != null
        }
        // The click happens outside the wait, so it runs only once.
        hit!!.performClick()
    }

    @Test
    fun editsTextFieldsThroughModify() {
        val act = open()
        // Each entry is the row to tap, the view that shows the value, and the value to enter.
        for ((row, shown, value) in listOf(Triple(R.id.rl_name, R.id.tv_name, "新昵称"), Triple(R.id.rl_email, R.id.tv_email, "me@mail.example"),
                Triple(R.id.rl_qq, R.id.tv_qq, "987654321"), Triple(R.id.rl_brief_introduction, R.id.tv_brief_introduction, "爱做任务"))) {
            act.findViewById<View>(row).performClick()
            val modify = next(act)
            // The introduction is edited in et_two; the other fields use et_data.
            modify.findViewById<EditText>(if (row == R.id.rl_brief_introduction) R.id.et_two else R.id.et_data).setText(value)
            modify.findViewById<View>(R.id.tv_save).performClick()
            // After saving, ModifyAct closes and the personal screen shows the new value.
            waitUntil { act.text(shown) == value }
            assertTrue(modify.isFinishing)
        }
        act.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(act.isFinishing)
    }

    @Test
    fun picksOptionsAndLocation() {
        val act = open()
        for ((row, shown, label) in listOf(Triple(R.id.rl_Gender, R.id.tv_gender_data, "女"), Triple(R.id.rl_Age, R.id.tv_age_data, "26-35岁"),
                Triple(R.id.rl_work, R.id.tv_work_data, "自由职业"), Triple(R.id.rl_education, R.id.tv_education_data, "硕士及以上"))) {
            act.findViewById<View>(row).performClick()
            choose(label)
            waitUntil { act.text(shown) == label }
        }
        act.findViewById<View>(R.id.rl_Location).performClick()
        // Province, city and district are chosen from the same picker one level at a time; each
        // choose waits for the next level's rows.
        listOf("浙江省", "杭州市", "西湖区").forEach { choose(it) }
        // The three levels are shown joined by hyphens.
        waitUntil { act.text(R.id.tv_Location_data) == "浙江省-杭州市-西湖区" }
    }

    @Test
    fun uploadsAvatar() {
        val act = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        act.findViewById<View>(R.id.rl_photo).performClick()
        // nanoTime makes the bytes unique on every run, so a match cannot come from an earlier
        // upload.
        val bytes = "avatar ${System.nanoTime()}".toByteArray()
        val file = File(act.cacheDir, "face.png").apply { writeBytes(bytes) }
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改成功" }
        val details = RetrofitClient.getInstance().api.details.blockingFirst().data
        // Converts the response data to PersonalBean through a JSON round trip to read its photo
        // URL.
        val photo = JsonUtil.getInstance().parseJsonStrToObj(JsonUtil.getInstance().parseObjToJsonStr(details), PersonalBean::class.java).photo
        assertArrayEquals(bytes, URL(photo).readBytes())
    }

    @Test
    fun emptyOrRefusedFieldShowsMessage() {
        signIn()
        // Types 1 to 4 each have their own empty-field message; "name" starts the field empty.
        for ((type, message) in listOf(1 to "请输入昵称", 2 to "请输入邮箱", 3 to "请输入QQ", 4 to "请输入简介")) {
            val modify = Robolectric.buildActivity(ModifyAct::class.java, Intent(RuntimeEnvironment.getApplication(), ModifyAct::class.java)
                    .putExtra("type", type).putExtra("name", "")).setup().get()
            modify.findViewById<View>(R.id.tv_save).performClick()
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        val modify = Robolectric.buildActivity(ModifyAct::class.java, Intent(RuntimeEnvironment.getApplication(), ModifyAct::class.java)
                .putExtra("type", 2).putExtra("name", "")).setup().get()
        modify.findViewById<EditText>(R.id.et_data).setText("not-an-email")
        modify.findViewById<View>(R.id.tv_save).performClick()
        // Unlike the empty checks, this message is awaited instead of asserted right after the
        // tap.
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入正确的邮箱" }
        // A refused email keeps the screen open.
        assertFalse(modify.isFinishing)
        modify.findViewById<View>(R.id.iv_back_btn).performClick()
        assertTrue(modify.isFinishing)
    }
}
