/*
 * Shows the user's profile and lets each field be edited. On creation it paints any cached profile
 * JSON first. It then requests the profile details and the option lists (age, work, education,
 * sex) from the server, and the details response repaints every field. Rows open ModifyAct for
 * text fields, helper listener objects for choice fields, or the Matisse picker for the avatar
 * once storage and camera permissions are held. Each successful edit or upload posts
 * RefreshType(10), and onRefreshEvent answers that type by calling getDetails again, so the screen
 * redraws from fresh server data after every change.
 */
package com.alvanix.aiadmin.module.my.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.my.bean.IdentityBean
import com.alvanix.aiadmin.module.my.bean.PersonalBean
import com.alvanix.aiadmin.utils.FileUtilSS
import com.alvanix.aiadmin.utils.GifSizeFilter
import com.alvanix.aiadmin.utils.GlideUtil
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.MyGlideEngine
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.BottomDialog
import com.alvanix.aiadmin.widget.CityPicker
import com.alvanix.aiadmin.widget.TitleView
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import java.io.File

import kotlinx.android.synthetic.main.activity_personal.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

//个人资料
class PersonalAct : BaseMvpActivity<LoginPresenter>(), EasyPermissions.PermissionCallbacks {

    //筛选数据的显示
    var cityPicker: CityPicker? = null
    var dialog: BottomDialog? = null
    /**
     * The option lists are filled by getIdentity. They start as empty lists, so any reader that
     * runs before that response arrives sees no entries. Each response replaces the whole list
     * rather than appending to it.
     */
    var ageList: List<IdentityBean.AgeBean> = ArrayList()
    var workList: List<IdentityBean.AgeBean> = ArrayList()
    var eduList: List<IdentityBean.AgeBean> = ArrayList()
    var sexList: List<IdentityBean.AgeBean> = ArrayList()
    val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    /**
     * Runs on the main thread because getDetails ends by writing to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshType) {
        // Type 10 is the value this class posts after each successful profile edit or photo
        // upload; events of any other type are ignored here.
        if (event.type == 10) {
            getDetails()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv_Title!!.setTitleName("个人资料")                             //标题
        tv_Title!!.setEndVisible(false)
        // The back button is the only title click handled; clicks on any other id do nothing.
        tv_Title!!.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                if (null != v) {
                    when (v.id) {
                        R.id.iv_back_btn -> finish()
                    }
                }
            }
        })

        //先加载缓存，体验的层面，再从网络中加载数据
        if (SharedManager.getStringFlag("PERSONALDATA") != null) {
            val personalBean_one = JsonUtil.getInstance().parseJsonStrToObj(SharedManager.getStringFlag("PERSONALDATA"), PersonalBean::class.java) as PersonalBean
            val photo = personalBean_one.photo
            if (photo != null) {
                // A blank photo string skips the load and keeps the layout's default image; for
                // example "  " trims to length 0.
                if (photo.trim().length > 0) {
                    GlideUtil.loadCircleAvatarImg(iv_photo, photo)
                }
            }
            // The cache path copies values as they are, without the placeholder string and the
            // colors that getDetails applies to empty fields.
            tv_name!!.text = personalBean_one.nickname                      //姓名
            tv_username!!.text = personalBean_one.telephone                 //手机
            tv_email!!.text = personalBean_one.email                        //邮箱
            tv_qq!!.text = personalBean_one.oicq                            //QQ
            tv_gender_data.text = personalBean_one.sex                      //性别
            tv_age_data.text = personalBean_one.age_stages                  //年龄阶段
            tv_work_data.text = personalBean_one.work_natures               //工作性质
            tv_education_data.text = personalBean_one.edu_levels            //学历
            // The location is joined as province-city-area, for example "A-B-C". When province is
            // null, the label keeps its layout text.
            if (personalBean_one.province != null) tv_Location_data.text = personalBean_one.province + "-" + personalBean_one.city + "-" + personalBean_one.area //位置
            tv_brief_introduction.text = personalBean_one.introduce         //简介
        }

        //筛选数据的返回结果
        dialog = BottomDialog(this, true, true, 1)

        //个人资料详情数据请求
        getDetails()

        //基础数据获取
        getIdentity()
    }

    //个人资料详情数据请求
    fun getDetails() {
        // Posts to the details endpoint. The success callback receives the raw JSON string and
        // parses it into PersonalBean, and failures go to PersonalDetailsFailListener.
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.details, object : RetrofitClient.OnSuccessListener<Any> {

            override fun onSuccess(baseBean: String?) {
                val personalBean = JsonUtil.getInstance().parseJsonStrToObj(baseBean, PersonalBean::class.java) as PersonalBean
                val photo = personalBean.photo
                if (photo != null) {
                    if (photo.trim().length > 0) {
                        GlideUtil.loadCircleAvatarImg(iv_photo, photo)
                    }
                }
                val nickname = personalBean.nickname
                // Every text field follows one rule: a non-empty value is shown in text808080,
                // otherwise the tianxies string is shown in aa808080. Both branches set the color,
                // because a later reload can turn a filled field empty or an empty one filled, and
                // the old color would otherwise remain.
                if (nickname != null && nickname.length > 0) {
                    tv_name!!.text = nickname                                // 姓名
                    tv_name!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_name!!.text = (getString(R.string.tianxies))
                    tv_name!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }
                val telephone = personalBean.telephone
                // Whitespace-only values count as filled here, unlike the trimmed check used for
                // the photo.
                if (telephone != null && telephone != "" && telephone.length > 0) {
                    tv_username!!.text = telephone                           //手机
                    tv_username!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_username!!.text = (getString(R.string.tianxies))
                    tv_username!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }
                val email = personalBean.email
                if (email != null && email != "" && email.length > 0) {
                    tv_email!!.text = email                                  //邮箱
                    tv_email!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_email!!.text = (getString(R.string.tianxies))
                    tv_email!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }
                val oicq = personalBean.oicq
                if (oicq != null && oicq != "" && oicq.length > 0) {
                    tv_qq!!.text = oicq                                       //QQ
                    tv_qq!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_qq!!.text = (getString(R.string.tianxies))
                    tv_qq!!.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }


                val sex = personalBean.sex
                if (sex != null && sex != "" && sex.length > 0) {
                    tv_gender_data.text = sex                                  //性别
                    tv_gender_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_gender_data.text = (getString(R.string.tianxies))
                    tv_gender_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }

                val age_stages = personalBean.age_stages
                if (age_stages != null && age_stages != "" && age_stages.length > 0) {
                    tv_age_data.text = age_stages                               //年龄阶段
                    tv_age_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_age_data.text = (getString(R.string.tianxies))
                    tv_age_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }

                val work_natures = personalBean.work_natures
                if (work_natures != null && work_natures != "" && work_natures.length > 0) {
                    tv_work_data.text = work_natures                             //工作性质
                    tv_work_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_work_data.text = (getString(R.string.tianxies))
                    tv_work_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }

                val edu_levels = personalBean.edu_levels
                if (edu_levels != null && edu_levels != "" && edu_levels.length > 0) {
                    tv_education_data.text = edu_levels                             //学历
                    tv_education_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_education_data.text = (getString(R.string.tianxies))
                    tv_education_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }

                val province = personalBean.province
                val city = personalBean.city
                val area = personalBean.area
                // All three parts must be non-null and non-empty. If any one is missing, the whole
                // label falls back to the placeholder, so a partial address such as "A--C" is
                // never shown.
                if (province != null && province != "" && province.length > 0 && city != null && city != "" && city.length > 0 && area != null && area != "" && area.length > 0) {
                    tv_Location_data.text = province + "-" + city + "-" + area //位置
                    tv_Location_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_Location_data.text = (getString(R.string.tianxies))
                    tv_Location_data.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }

                val introduce = personalBean.introduce
                // Only null and length are checked, so an introduction made only of spaces is
                // shown as filled.
                if (introduce != null && introduce.length > 0) {
                    tv_brief_introduction.text = introduce                      //简介
                    tv_brief_introduction.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.text808080))
                } else {
                    tv_brief_introduction.text = (getString(R.string.tianxies))
                    tv_brief_introduction.setTextColor(ContextCompat.getColor(this@PersonalAct, R.color.aa808080))
                }
            }
        }, PersonalDetailsFailListener)
    }

    //基础数据获取
    fun getIdentity() {
        // Fetches the selectable option data from the identity endpoint; failures go to
        // PersonalIdentityFailListener.
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.identity, object : RetrofitClient.OnSuccessListener<Any> {

            override fun onSuccess(baseBean: String?) {
                val identityBean = JsonUtil.getInstance().parseJsonStrToObj(baseBean, IdentityBean::class.java) as IdentityBean

                // The four lists are replaced together from one response, so they always come from
                // the same server reply.
                ageList = identityBean.age
                workList = identityBean.work_nature
                eduList = identityBean.edu_level
                sexList = identityBean.sex
            }
        }, PersonalIdentityFailListener)
    }

    override fun initBaseViews() {
        // Choice rows get listener objects that are given this activity. Text rows open ModifyAct
        // with a type code from 1 to 4 and the label's current text.
        rl_photo.setOnClickListener { uploadUserPhoto() }                //头像
        rl_Gender.setOnClickListener(PersonalGenderClickListener(this))     //性别
        rl_Age.setOnClickListener(PersonalAgeClickListener(this))          //年龄

        rl_work.setOnClickListener(PersonalWorkClickListener(this))         //工作
        rl_education.setOnClickListener(PersonalEducationClickListener(this)) //学历

        rl_name.setOnClickListener {//姓名
            // The "name" extra is whatever the label shows, so an empty field passes the
            // placeholder string rather than an empty value.
            startActivity(Intent(this@PersonalAct, ModifyAct::class.java).putExtra("type", 1).putExtra("name", tv_name!!.text.toString()))
        }

        rl_email.setOnClickListener {//邮箱
            startActivity(Intent(this@PersonalAct, ModifyAct::class.java).putExtra("type", 2).putExtra("name", tv_email!!.text.toString()))
        }

        rl_qq.setOnClickListener {//QQ
            startActivity(Intent(this@PersonalAct, ModifyAct::class.java).putExtra("type", 3).putExtra("name", tv_qq!!.text.toString()))
        }

        rl_brief_introduction.setOnClickListener {//简介
            startActivity(Intent(this@PersonalAct, ModifyAct::class.java).putExtra("type", 4).putExtra("name", tv_brief_introduction.text.toString()))
        }

        rl_Location.setOnClickListener(PersonalLocationClickListener(this))     //地址
    }

    //修改位置包含cityid信息
    fun postLocationProfile(type: String, keyword: String, province: String, city: String, area: String) {
        // Sends the location change through the same getProfile endpoint as other edits, with all
        // three place parts filled in.
        showLoading("提交中...")
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getProfile(type, keyword, province, city, area), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(baseBean: String?) {
                if (baseBean != null) {
                    ToastUtils.show("修改成功")
                    // Posting RefreshType(10) makes onRefreshEvent request the details again, so
                    // the edited value is redrawn from the server's reply.
                    EventBus.getDefault().post(RefreshType(10))
                    // The ISFIRSTONE flag is set to "1" after every successful change, by this
                    // method, postProfile and updateImg alike.
                    SharedManager.setFlag("ISFIRSTONE", "1")
                    hideLoading()
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, msg: String?) {
                // On failure, the server message is shown as a toast and the loading indicator is
                // cleared so the screen does not stay blocked.
                ToastUtils.show(msg)
                hideLoading()
            }
        })
    }

    //修改个人资料
    fun postProfile(type: String, keyword: String) {
        showLoading("提交中...")
        // Empty strings are sent for province, city and area, so non-location edits reuse the same
        // endpoint as postLocationProfile.
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getProfile(type, keyword, "", "", ""), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(baseBean: String?) {
                if (baseBean != null) {
                    ToastUtils.show("修改成功")
                    EventBus.getDefault().post(RefreshType(10))
                    SharedManager.setFlag("ISFIRSTONE", "1")
                    hideLoading()
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, msg: String?) {
                ToastUtils.show(msg)
                hideLoading()
            }
        })
    }

    override fun getLayoutID(): Int {
        return R.layout.activity_personal
    }

    override fun initBaseDatas() {
    }

    override fun initPresenter() {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * A denial does nothing, so the photo row keeps asking for permission on each tap until it is
     * granted.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only shows a toast. The picker opens on the next tap of the photo row, when
        // hasPermissions passes.
        ToastUtils.show("获取权限成功")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1002 matches the code passed to forResult in addUserPhoto. Cancelled picks, which are
        // not RESULT_OK, and a null intent end here without any upload.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            val result = data ?: return
            updateImg(Matisse.obtainResult(result))
        }
    }

    private fun uploadUserPhoto() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

        // All three permissions must be held; if even one is missing, the request path is taken.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            addUserPhoto()
        } else {
            // Uses request code 1000, and the result comes back through
            // onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "允许爱运营拍照和录像吗？", 1000, *perms)
        }

    }

    private fun addUserPhoto() {
        // Opens the Matisse picker for images only. Selection is limited to one image, and taking
        // a new photo with the camera is allowed.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K)) //5M
                .captureStrategy(CaptureStrategy(true, "com.alvanix.aiadmin.fileprovider"))
                .imageEngine(MyGlideEngine())
                .theme(R.style.Matisse_Dracula)
                .forResult(1002)
    }

    private fun updateImg(mUris: List<Uri>) {
        showLoading("提交中...")
        // Only the first Uri is used, and maxSelectable(1) limits the pick to one image. Exactly
        // API 29 (Q) uses uriToFileApiQ, while every other level, including later ones, resolves a
        // file path from the Uri.
        val file =
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    FileUtilSS.uriToFileApiQ(this, mUris[0])
                } else {
                    File(FileUtilSS.getFilePathFromURI(this, mUris[0]))
                }

        // The file is wrapped as a multipart form part named "fileImg", keeping the file's own
        // name, for the upload endpoint.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body = MultipartBody.Part.createFormData("fileImg", file.name, requestFile)

        // The loading indicator shown above is hidden on failure and on a non-null success. The
        // success path also posts RefreshType(10) so the new avatar is reloaded from the server.
        RetrofitClient.postObservable(RetrofitClient.getInstance().api.getUpdateImg(body), object : RetrofitClient.OnSuccessListener<Any> {
            override fun onSuccess(baseBean: String?) {
                if (baseBean != null) {
                    ToastUtils.show("修改成功")
                    EventBus.getDefault().post(RefreshType(10))
                    SharedManager.setFlag("ISFIRSTONE", "1")
                    hideLoading()
                }
            }
        }, object : RetrofitClient.onFailListener {
            override fun onFailed(code: String?, msg: String?) {
                ToastUtils.show(msg)
                hideLoading()
            }
        })

    }
}
