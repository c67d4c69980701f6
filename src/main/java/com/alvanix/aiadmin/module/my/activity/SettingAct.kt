/*
 * Builds a settings screen whose rows open profile, password, feedback, ID and web pages, with
 * some rows checking a stored ISLOGIN flag before navigating. On each resume, a logged-in user's
 * settings are fetched and shown in two labels. The update row runs a chain: checkUpdate asks the
 * server for the latest version and compares it with the installed version code, then opens a
 * forced or optional dialog. Accepting either dialog calls downFile, which streams the APK into
 * internal storage behind a progress dialog and then hands the file to installApk. Logging out
 * clears shared preferences and returns to the login screen.
 */
package com.alvanix.aiadmin.module.my.activity

import android.app.Activity
import android.app.ActivityManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.my.bean.SettingBean
import com.alvanix.aiadmin.module.my.bean.checkUpdateBean
import com.alvanix.aiadmin.utils.ActivityManagerUtil
import com.alvanix.aiadmin.utils.AppApplicationMgr
import com.alvanix.aiadmin.utils.DialogUtils
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils
import com.alvanix.aiadmin.widget.DownloadProgressDialog
import com.alvanix.aiadmin.widget.TitleView

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*

import me.goldze.mvvmhabit.http.DownLoadManager
import me.goldze.mvvmhabit.http.download.ProgressCallBack

import okhttp3.ResponseBody

/**
 * initPresenter does nothing here, and every request in this class goes through RetrofitClient
 * directly rather than through the presenter.
 */
class SettingAct : BaseMvpActivity<LoginPresenter>() {
    override fun getLayoutID(): Int {
        return R.layout.activity_setting
    }

    override fun initPresenter() {
    }


    /**
     * Wires every row's click handler once. The login state read here only decides the exit
     * button's visibility at creation time and is not re-checked later.
     */
    override fun initBaseViews() {

        tv_title.setTitleName("设置")
        tv_title.setEndVisible(false)
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                if(v?.id==R.id.iv_back_btn){
                    finish()
                }
            }
        })
        // Called for its side effect of filling the version label; see getAppVersionName.
        getAppVersionName(this)
        rl_name.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // ISLOGIN equal to 1, or missing entirely because the default is 1, is treated as
                // logged out: the row only shows a toast and opens nothing.
                if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                    ToastUtils.show( "请先登录")
                } else {
                    startActivity(Intent(this@SettingAct, PersonalAct::class.java))
                }
            }
        })
        rl_about_us.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The about, privacy and agreement rows all open WebViewAct, differing only in the
                // url extra and the numeric type extra passed along with it.
                startActivity(Intent(this@SettingAct, WebViewAct::class.java).putExtra("url", "https://www.vendor-site.example/index.php?ac=wap_aboutUs").putExtra("type", 6))
            }
        })
        rl_privacy.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                startActivity(Intent(this@SettingAct, WebViewAct::class.java).putExtra("url", "https://www.vendor-site.example/index.php?ac=wap_yingsi").putExtra("type", 7))
            }
        })
        rl_agreement.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                startActivity(Intent(this@SettingAct, WebViewAct::class.java).putExtra("url", "https://www.vendor-site.example//index.php?ac=wap_regAgreement").putExtra("type", 8))
            }
        })
        // When logged out, the exit button is hidden and never gets a listener; when logged in,
        // tapping it asks for confirmation first.
        if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
            tv_exit.visibility = View.GONE
        } else {
            tv_exit.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    val builder = AlertDialog.Builder(this@SettingAct)
                        .setMessage("确定退出？")
                        .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                // Starts the login screen before clearing preferences, then
                                // finishes this screen. After clear, ISLOGIN falls back to its
                                // default of 1, so the gated rows read as logged out.
                                startActivity(Intent(this@SettingAct, LoginAct2::class.java))
                                SharedManager.clear()
                                finish()
                            }
                        })
                        .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        })
                    val dialog = builder.create()
                    dialog.show()
                }
            })
        }
        rl_password.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                    ToastUtils.show( "请先登录")
                } else {
                    startActivity(Intent(this@SettingAct, ForgetPasswordAct::class.java))
                }
            }
        })
        // Starts the update check; see checkUpdate.
        rl_qq.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                checkUpdate()
            }
        })
        rl_reflect.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                    ToastUtils.show( "请先登录")
                } else {
                    startActivity(Intent(this@SettingAct, ReflectAct::class.java))
                }
            }
        })
        rl_education.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                    ToastUtils.show( "请先登录")
                } else {
                    startActivity(Intent(this@SettingAct, IDCardAct::class.java))
                }
            }
        })
    }

    override fun initBaseDatas() {

    }

    override fun onResume() {
        super.onResume()
        // Settings are fetched only for a logged-in user. Because this runs on every resume, the
        // two labels are refreshed whenever the screen returns to the foreground.
        if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {

        } else {
            getSetting()
        }

    }

    private fun getSetting() {
        RetrofitClient.getInstance()
            .api.setting
            .let {
                RetrofitClient
                    .postObservable(it,                     object : RetrofitClient.OnSuccessListener<Any?> {
                        override fun onSuccess(s: String) {
                            // Parses the raw JSON string into SettingBean; pay fills tv_work_data
                            // and name_v fills tv_education_data. On failure only the error text
                            // is toasted and the labels keep their old values.
                            val settingBean: SettingBean = JsonUtil.getInstance().parseJsonStrToObj(s, SettingBean::class.java)
                            tv_work_data.text=settingBean.pay
                            tv_education_data.text=settingBean.name_v
                        }
                    }, object : RetrofitClient.onFailListener {
                        override fun onFailed(code: String?, error: String?) {
                            ToastUtils.show( error)
                        }
                    }




                    )
            }
    }





    /**
     * Returns the installed versionName and also writes it to the vision label with a "v" prefix.
     * If the package lookup throws, the exception is swallowed, null is returned and the label is
     * left unchanged.
     */
    private fun getAppVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
            vision.text= "v" + versionName
        } catch (ignored: Exception) {
        }
        return versionName
    }

    //更新APP检测
    private fun checkUpdate() {
        // The loading indicator shown here is hidden on both the success and the failure path
        // below.
        showLoading( "检查中...");
        RetrofitClient.getInstance().loginApi.checkUpdate("Android", "")
            .let {
                RetrofitClient.postObservable(it,
                    object : RetrofitClient.OnSuccessListener<Any?> {
                        override fun onSuccess(items: String?) {
                            val bean = JsonUtil.getInstance().parseJsonStrToObj(items, checkUpdateBean::class.java)
                            // If parsing yields null, no dialog or toast appears; the indicator is
                            // still hidden below.
                            if (bean != null) {
                                val versionCode: Int = AppApplicationMgr.getVersionCode(this@SettingAct)
                                // The server's versionCode is converted to a double before
                                // comparing, so a server value of 12 against an installed code of
                                // 11 opens a dialog, while 11 against 11 shows the up-to-date
                                // toast.
                                if (bean.versionCode.toDouble() > versionCode) {
                                    val is_force = bean.is_force;//必须更新 判断
                                    // Only an is_force value equal to "1" takes the forced path;
                                    // any other value goes to the optional dialog.
                                    if (is_force.equals("1")) {
                                        forceUpdate(bean)
                                    } else {
                                        normalUpdate(bean)
                                    }
                                } else {
                                    ToastUtils.show( "当前为最新版本")
                                }
                            }
                            hideLoading()
                        }
                    },
                    object : RetrofitClient.onFailListener {
                        override fun onFailed(code: String?, error: String?) {
                            ToastUtils.show( error)
                            hideLoading()
                        }
                    })
            }
    }

    //强更处理
    private fun forceUpdate(version: checkUpdateBean?) {
        // version must be non-null here, because the !! throws otherwise. The dialog text combines
        // the installed version name, the server version and its content.
        val mDialog = DialogUtils.showDialog2(
            this, "强制更新", "当前版本为V " + AppApplicationMgr.getVersionName(this) + "，系统强制要求更新最新版本V " + version!!.version.toString() + "，\n更新内容：" + version.content, "强制更新", "退出程序", true, false
        )
        // With cancel and outside-touch both disabled, the user can leave this dialog only through
        // one of its two buttons.
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        val tv_title: TextView = mDialog.findViewById<TextView>(R.id.tv_title)
        tv_title.setText("版本更新")
        mDialog.findViewById<View>(R.id.btn_sure).setOnClickListener(View.OnClickListener {
            mDialog.dismiss()
            // softPath is the download URL and must be non-null.
            downFile(version.softPath!!)
        })
        mDialog.findViewById<View>(R.id.btn_cancel).setOnClickListener(View.OnClickListener {
            mDialog.dismiss()
            try {
                // Declining a forced update closes every tracked activity and then ends the
                // process, so the app cannot be used on the old version. Any exception along the
                // way is only printed.
                ActivityManagerUtil.getInstance().finishAllActivity()
                val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                manager.restartPackage(application.packageName)
                android.os.Process.killProcess(android.os.Process.myPid())
                System.exit(0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Skips showing the dialog when the activity is already finishing, because a dialog cannot
        // be attached to a window that is going away.
        if (!isFinishing) {
            mDialog.show()
        }
    }

    private fun normalUpdate(version: checkUpdateBean) {
        val mDialog = DialogUtils.showDialog2(
            this, "版本更新", "当前版本为V " + AppApplicationMgr.getVersionName(this@SettingAct) + "，更新最新版本V " + version.version.toString() + "，\n更新内容：" + version.content, "马上更新", "下次吧", true, false
        )
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        val tv_title: TextView = mDialog.findViewById<TextView>(R.id.tv_title)
        tv_title.setText("版本更新")

        mDialog.findViewById<View>(R.id.btn_sure).setOnClickListener(View.OnClickListener {
            mDialog.dismiss()
            downFile(version.softPath!!)
        })
        // Unlike the forced dialog, declining here just dismisses the dialog and leaves the app
        // running.
        mDialog.findViewById<View>(R.id.btn_cancel).setOnClickListener(View.OnClickListener { mDialog.dismiss() })
        if (!isFinishing) {
            mDialog.show()
        }
    }


    private fun downFile(url: String) {
        // The APK goes into the app's private files directory. Its name is the current time in
        // milliseconds plus ".apk", so repeated downloads do not overwrite each other.
        val destFileDir = filesDir.path
        val destFileName = System.currentTimeMillis().toString() + ".apk"
        val dialog = DownloadProgressDialog(this@SettingAct)
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.setTitle("下载提示")
        dialog.setMessage("当前下载进度：")
        dialog.setIndeterminate(false)
        // The progress dialog cannot be cancelled; it is closed by onCompleted or onError.
        dialog.setCancelable(false)
        dialog.show()
        // ProgressCallBack receives the directory and file name, and onSuccess rebuilds the same
        // path from them to locate the saved file.
        DownLoadManager.getInstance().load(url, object : ProgressCallBack<ResponseBody>(destFileDir, destFileName) {
            override fun onCompleted() {
                super.onCompleted()
                dialog.dismiss()
            }

            override fun onSuccess(responseBody: ResponseBody) {
                val apkFile = File("$destFileDir/$destFileName")
                installApk(this@SettingAct, apkFile)
            }

            // The dialog maximum is reset on every progress callback to the total byte count, so
            // the bar shows bytes received out of bytes expected.
            override fun progress(progress: Long, total: Long) {
                dialog.setMax(total.toInt())
                dialog.setProgress(progress.toInt())
            }

            override fun onError(e: Throwable) {
                ToastUtils.show( "文件下载失败！")
                dialog.dismiss()
            }
        })
    }

    /**
     * Opens the system installer on the downloaded file. apkPath must be non-null, because both
     * branches use !!.
     */
    fun installApk(context: Activity, apkPath: File?) {
        val intent = Intent("android.intent.action.VIEW")
        // From Android N onward a file URI cannot be handed to another app. The file is therefore
        // exposed through FileProvider, and its authority must match a provider declared in the
        // manifest; read permission is granted with the intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val contentUri = FileProvider.getUriForFile(
                context,
                "com.alvanix.aiadmin.fileprovider",
                apkPath!!
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
        } else {
            // Below N the installer reads the file by its path, so the private file is made
            // world-readable before passing a plain file URI.
            apkPath!!.setReadable(true, false)//安装程序按路径读取私有目录中的文件
            intent.setDataAndType(Uri.fromFile(apkPath), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }
}
