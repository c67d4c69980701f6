/*
 * Shows a person's identity verification status and lets them submit ID card photos with a name
 * and number. During setup it wires the title, buttons and both photo slots. It then picks a
 * layout from a locally cached status code, asks the server for the current status, and redraws
 * from that reply. Tapping a photo slot records in type which side is being chosen, checks
 * permissions and opens a Matisse picker; the picked image returns through onActivityResult and
 * updateImg into positiveImg or otherImg. Save checks every input, then setIdCard sends everything
 * in one multipart request, while the retry button asks the server to reset and shows the entry
 * form again.
 */
package com.alvanix.aiadmin.module.my.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.bean.IDCardBean
import com.alvanix.aiadmin.utils.FileUtilSS
import com.alvanix.aiadmin.utils.GifSizeFilter
import com.alvanix.aiadmin.utils.GlideUtil
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.MyGlideEngine
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.TitleView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import pub.devrel.easypermissions.EasyPermissions

/**
 * The activity is also the EasyPermissions callback target; its presenter type is LoginPresenter,
 * but initPresenter creates nothing.
 */
class IDCardAct : BaseMvpActivity<LoginPresenter?>(), EasyPermissions.PermissionCallbacks {
    /**
     * Selects the photo slot that the next picker result fills: 2 for the front, 3 for the back.
     * updateImg writes otherImg for any value other than 2, including the starting 1.
     */
    var type = 1
    /**
     * Front-side photo file from the picker, null until one is chosen; setIdCard reads it with !!,
     * so the save handler must check it first.
     */
    var positiveImg: File? = null
    /**
     * Back-side photo file, with the same null rule as positiveImg.
     */
    var otherImg: File? = null

    override fun getLayoutID(): Int {
        return R.layout.activity_idcard
    }

    /**
     * Presenter and data setup are empty; all setup happens in initBaseViews.
     */
    override fun initPresenter() {}
    override fun initBaseDatas() {}
    override fun initBaseViews() {
        findViewById<TitleView>(R.id.tv_title).setTitleName("身份认证")
        findViewById<TitleView>(R.id.tv_title).setEndVisible(false)
        findViewById<TitleView>(R.id.tv_title)
            .setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.iv_back_btn -> finish()
                    }
                }
            })
        // Reading the reVerification property runs its getter, which sends the reset request; the
        // expression itself is only Unit.
        findViewById<TextView>(R.id.tv_again).setOnClickListener {
            reVerification
        }
        // Checks run in order: front photo, back photo, name, number. The first missing item shows
        // its toast and stops, so setIdCard runs only with both files non-null. Only emptiness is
        // checked, so a name made of spaces passes.
        findViewById<TextView>(R.id.tv_save).setOnClickListener { //保存
            if (positiveImg == null) {
                ToastUtils.show("请拍摄身份证正面照")
                return@setOnClickListener
            }
            if (otherImg == null) {
                ToastUtils.show("请拍摄身份证背面照")
                return@setOnClickListener
            }
            val name = findViewById<EditText>(R.id.tv_noCard_name).getText().toString()
            if (name.length == 0) {
                ToastUtils.show("请输入姓名")
                return@setOnClickListener
            }
            val card = findViewById<EditText>(R.id.tv_noCard_card).getText().toString()
            if (card.length == 0) {
                ToastUtils.show("请输入身份证号码")
                return@setOnClickListener
            }
            setIdCard()
        }
        // type must be set before the picker opens, because updateImg reads it when the result
        // comes back to decide which slot gets the image.
        findViewById<View>(R.id.iv_positive_id_card).setOnClickListener {
            type = 2
            uploadUserPhoto()
        }
        // Same flow for the back side; type 3 sends the picked image to otherImg.
        findViewById<View>(R.id.iv_other_id_card).setOnClickListener {
            type = 3
            uploadUserPhoto()
        }
        // 按本地缓存的认证状态切换界面
        if (SharedManager.getStringFlag("IS_CARD").length > 0) {
            // An empty cached flag skips this block, and a value not listed below matches no
            // branch, so the layout keeps its XML defaults until the server replies. Codes "0" and
            // "5" both show the entry form; the other codes show the result panel with different
            // status views.
            when (SharedManager.getStringFlag("IS_CARD")) {
                "0", "5" -> {
                    findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.VISIBLE
                    findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.GONE
                }
                "1" -> {
                    // Code 1 shows only the under-review notice inside the result panel.
                    findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_under_review).visibility = View.VISIBLE //审核中
                    findViewById<TextView>(R.id.tv_examine_fail).visibility = View.GONE
                    findViewById<TextView>(R.id.fail_reason).visibility = View.GONE //审核失败原因
                    findViewById<TextView>(R.id.tv_success_id_card).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tv_again).visibility =
                        View.GONE
                }
                "2" -> {
                    // Code 2 shows only the success notice.
                    findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_under_review).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.tv_examine_fail).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.fail_reason).visibility = View.GONE //审核失败原因
                    findViewById<TextView>(R.id.tv_success_id_card).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_again).visibility =
                        View.GONE
                }
                "3" -> {
                    // Code 3 shows the failure notice, the failure reason and the retry button.
                    findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_under_review).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_examine_fail).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.fail_reason).visibility = View.VISIBLE //审核失败原因
                    findViewById<TextView>(R.id.tv_success_id_card).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_again).visibility = View.VISIBLE
                }
                "4" -> {
                    // Code 4 shows the failure notice but neither the reason nor the retry button.
                    findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                    findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_under_review).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_examine_fail).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.fail_reason).visibility = View.VISIBLE //审核失败原因
                    findViewById<TextView>(R.id.tv_success_id_card).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_again).visibility = View.GONE
                }
            }
        }
        // Reading IDcard sends the status request. The cached layout stays on screen until the
        // reply arrives, and it stays for good on failure because that onFailed is empty.
        IDcard
    }

    /**
     * This Unit-typed property acts as a method, so every read sends identityShow again. Its reply
     * repeats the cached-flag table. It also fills in the name and number, the rejection reason
     * for code 3 and the server message for code 4.
     */
    private val IDcard: Unit
        private get() {
            RetrofitClient.getInstance().api
                .identityShow
                .let {
                    RetrofitClient.postObservable(
                        it,
                        object : RetrofitClient.OnSuccessListener<Any> {
                            // s is the raw JSON reply; it is parsed into IDCardBean, and its
                            // is_card value drives the same code-to-layout table as the cached
                            // flag.
                            override fun onSuccess(s: String) {
                                val data: IDCardBean =
                                    JsonUtil.getInstance().parseJsonStrToObj(s, IDCardBean::class.java) as IDCardBean
                                when (data.getIs_card()) {
                                    "0", "5" -> {
                                        findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.VISIBLE
                                        findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.GONE
                                    }
                                    "1" -> {
                                        findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                                        findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_under_review).visibility = View.VISIBLE //审核中
                                        findViewById<TextView>(R.id.tv_examine_fail).visibility = View.GONE
                                        findViewById<TextView>(R.id.fail_reason).visibility = View.GONE //审核失败原因
                                        findViewById<TextView>(R.id.tv_success_id_card).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_again).visibility =
                                            View.GONE
                                        // Codes 1 to 4 all fill the result panel with the display
                                        // name and card number from the reply.
                                        findViewById<TextView>(R.id.tv_id_card_name).text =
                                            data.getTruenameShow()
                                        findViewById<TextView>(R.id.tv_id_card).text =
                                            data.getCardShow()
                                    }
                                    "2" -> {
                                        findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                                        findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_under_review).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_examine_fail).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.fail_reason).visibility = View.GONE //审核失败原因
                                        findViewById<TextView>(R.id.tv_success_id_card).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.tv_again).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_id_card_name).text =
                                            data.getTruenameShow()
                                        findViewById<TextView>(R.id.tv_id_card).text =
                                            data.getCardShow()
                                    }
                                    "3" -> {
                                        findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                                        findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_under_review).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_examine_fail).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.fail_reason).visibility =
                                            View.VISIBLE //审核失败原因
                                        findViewById<TextView>(R.id.tv_success_id_card).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_again).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.tv_id_card_name).text =
                                            data.getTruenameShow()
                                        findViewById<TextView>(R.id.tv_id_card).text =
                                            data.getCardShow()
                                        // Worked example: if fail_mess is "ABC", the text is the
                                        // 5-character prefix plus 3 characters, length 8. The span
                                        // from 5 to 8 then colours only the message with colour
                                        // D81E06 and leaves the prefix plain.
                                        val spannableStr = "驳回理由：" + data.getFail_mess()
                                        val spannableString =
                                            SpannableStringBuilder(spannableStr)
                                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted
                                        // at either edge of the span uncoloured.
                                        spannableString.setSpan(
                                            ForegroundColorSpan(
                                                ContextCompat.getColor(
                                                    this@IDCardAct,
                                                    R.color.D81E06
                                                )
                                            ),
                                            5,
                                            spannableStr.length,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        findViewById<TextView>(R.id.fail_reason).text =
                                            spannableString
                                    }
                                    "4" -> {
                                        findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.GONE
                                        findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_under_review).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_examine_fail).visibility =
                                            View.VISIBLE
                                        findViewById<TextView>(R.id.fail_reason).visibility =
                                            View.GONE //审核失败原因
                                        findViewById<TextView>(R.id.tv_success_id_card).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_again).visibility =
                                            View.GONE
                                        findViewById<TextView>(R.id.tv_id_card_name).text =
                                            data.getTruenameShow()
                                        findViewById<TextView>(R.id.tv_id_card).text =
                                            data.getCardShow()
                                        // For code 4, the failure notice's text is replaced by the
                                        // server's msg, since the reason view stays hidden in that
                                        // case.
                                        findViewById<TextView>(R.id.tv_examine_fail).text =
                                            data.getMsg()
                                    }
                                }
                            }
                        },
                        object : RetrofitClient.onFailListener {
                            override fun onFailed(code: String, msg: String) {}
                        }
                    )
                }
        }

    /**
     * Only the picker's request code 1002 with RESULT_OK is handled, and this code must match
     * forResult in addUserPhoto. Cancelling leaves both photo files as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            if (data == null) return
            // obtainResult gives the chosen content URIs; with maxSelectable(1) the picker lets
            // the user choose only one.
            val mUris: MutableList<Uri> = Matisse.obtainResult(data)
            updateImg(mUris)
        }
    }

    /**
     * Turns the first picked URI into a File for the slot chosen by type. It then reloads every
     * slot that has a file, so a side chosen earlier is redrawn as well.
     */
    private fun updateImg(mUris: List<Uri>) {
        // Android 10 (API 29) uses uriToFileApiQ; every other version builds a File from the path
        // returned by getFilePathFromURI.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            if (type == 2) positiveImg = FileUtilSS.uriToFileApiQ(this, mUris.get(0)) else otherImg =
                FileUtilSS.uriToFileApiQ(
                    this,
                    mUris.get(0)
                )
        } else {
            if (type == 2) positiveImg =
                File(FileUtilSS.getFilePathFromURI(this, mUris.get(0))) else {
                otherImg = File(FileUtilSS.getFilePathFromURI(this, mUris.get(0)))
            }
        }

        // Images load from the path string, since File.toString() returns the file's path.
        if (positiveImg != null){
            GlideUtil.loadImg(
                findViewById<ImageView>(R.id.iv_positive_id_card),
                positiveImg.toString()
            )
        }
        if (otherImg != null){
            GlideUtil.loadImg(
                findViewById<ImageView>(R.id.iv_other_id_card),
                otherImg.toString()
            )
        }

    }

    /**
     * Reading this property sends the reVerification request. On success it shows the entry form
     * again, ready for new photos and details. The cached IS_CARD flag is not changed here, and on
     * failure the server message is shown as a toast.
     */
    private val reVerification: Unit
        private get() {
            RetrofitClient.getInstance().api
                .reVerification
                .let {
                    RetrofitClient.postObservable(
                        it,
                        object : RetrofitClient.OnSuccessListener<Any> {
                            override fun onSuccess(s: String) {
                                if (null != s) {
                                    findViewById<NestedScrollView>(R.id.ll_no_IdCard).visibility = View.VISIBLE
                                    findViewById<NestedScrollView>(R.id.ll_yes_IdCard).visibility = View.GONE
                                }
                            }
                        },
                        object : RetrofitClient.onFailListener {
                            override fun onFailed(code: String, msg: String) {
                                ToastUtils.show(msg)
                            }
                        }
                    )
                }
        }

    /**
     * Builds two multipart file parts and posts them with the name, the number and the constant 2
     * through getIdentityYz. The loading dialog opened here is closed in both callbacks; success
     * also shows a toast and finishes the activity.
     */
    private fun setIdCard() {
        showLoading("提交中...")
        // The !! depends on the save handler's checks; each part is labelled multipart/form-data
        // rather than an image type.
        val fileBody1 = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            positiveImg!!
        )
        // Form fields file1 and file2 carry the front and back photos in that order, each sent
        // under its own file name.
        val part1 = MultipartBody.Part.createFormData(
            "file1",
            positiveImg!!.name, fileBody1
        )
        val fileBody2 = RequestBody.create(
            MediaType.parse("multipart/form-data"),
            otherImg!!
        )
        val part2 = MultipartBody.Part.createFormData(
            "file2",
            otherImg!!.name, fileBody2
        )
        // Name and number are read again from the EditTexts when the request is sent, so they
        // match what the save handler checked.
        RetrofitClient.getInstance().api
            .getIdentityYz(
                findViewById<EditText>(R.id.tv_noCard_name).getText().toString(),
                findViewById<EditText>(R.id.tv_noCard_card).getText().toString(),
                2,
                part1, part2
            ).let {
                RetrofitClient.postObservable(
                    it,
                    object : RetrofitClient.OnSuccessListener<Any> {
                        override fun onSuccess(s: String) {
                            if (null != s) {
                                hideLoading()
                                ToastUtils.show("提交成功")
                                finish()
                            }
                        }
                    },
                    object : RetrofitClient.onFailListener {
                        override fun onFailed(code: String, msg: String) {
                            ToastUtils.show(msg)
                            hideLoading()
                        }
                    })
            }
    }

    /**
     * Checks storage-write, storage-read and camera permissions together. If all are held, the
     * picker opens at once; otherwise EasyPermissions shows the rationale and requests them with
     * code 1000.
     */
    private fun uploadUserPhoto() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            addUserPhoto()
        } else {
            EasyPermissions.requestPermissions(this, "允许爱运营拍照和录像吗？", 1000, *perms)
        }
    }

    /**
     * Opens Matisse for a single image with camera capture allowed. Captured photos are stored
     * through the FileProvider named here, which has to match the provider the app declares. The
     * result comes back under code 1002.
     */
    private fun addUserPhoto() {
        // GifSizeFilter receives 320, 320 and 5 * Filter.K * Filter.K; what it rejects is decided
        // inside that class.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .maxSelectable(1)
            .capture(true)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .captureStrategy(
                CaptureStrategy(
                    true,
                    "com.alvanix.aiadmin.fileprovider"
                )
            )
            .imageEngine(MyGlideEngine())
            .theme(R.style.Matisse_Dracula)
            .forResult(1002)
    }

    /**
     * Adds nothing beyond the base class's onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both permission callbacks are empty, so a grant or denial for request 1000 opens nothing;
     * the picker opens only on the next tap of a photo slot.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {}
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {}
}
