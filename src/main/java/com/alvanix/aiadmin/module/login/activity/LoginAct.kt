/*
 * Offers the login choices: a phone-login screen (LoginAct2), a button that opens MainActivity
 * directly, and WeChat and QQ authorization. WeChat reports back through onComplete, which posts
 * the user's identifiers to the WeChat login endpoint and stores the returned uid and token before
 * opening MainActivity. QQ login starts through AuthUtil, and an EventType with type 10000,
 * received on the main thread, leads to phone binding. The ISLOGIN flag is set to 1 by the direct
 * button and to 2 after WeChat login.
 */
package com.alvanix.aiadmin.module.login.activity

import android.content.Intent

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseMvpActivity
import com.alvanix.aiadmin.baseMVP.net.EventType
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient
import com.alvanix.aiadmin.module.login.LoginContract
import com.alvanix.aiadmin.module.login.LoginPresenter
import com.alvanix.aiadmin.module.login.bean.WXLoginBean
import com.alvanix.aiadmin.utils.ActivityManagerUtil
import com.alvanix.aiadmin.utils.AuthUtil
import com.alvanix.aiadmin.utils.JsonUtil
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.utils.ToastUtils

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginAct : BaseMvpActivity<LoginPresenter>(), LoginContract.View, PlatformActionListener {

    override fun getLayoutID(): Int {
        return R.layout.activity_login
    }

    override fun initBaseDatas() {

    }

    override fun initBaseViews() {
        tv_phone_login.setOnClickListener {
            startActivity(Intent(this,LoginAct2::class.java))
            finish()
        }
        tv_login_bottom_btn.setOnClickListener {
            startActivity(Intent(this,MainActivity::class.java))
            // Opens MainActivity without any credentials and sets ISLOGIN to 1, not the 2 used
            // after WeChat login.
            SharedManager.setFlag("ISLOGIN",1)
            finish()
        }
        tv_weChat_login.setOnClickListener {
            val wechat: Platform = ShareSDK.getPlatform(Wechat.NAME)
            // Discarding any stored authorization makes showUser ask again instead of reusing an
            // earlier one; this activity gets the result as the platform's PlatformActionListener.
            wechat.removeAccount(true)
            wechat.SSOSetting(false)
            wechat.platformActionListener = this
            wechat.showUser(null)
        }
        tv_qq_login.setOnClickListener {
            AuthUtil.getInstance().SOSLogin(application, QQ.NAME)
        }
    }

    //微信授权回调
    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
        // Reads the authorized user from the platform's db; platform!! throws if the callback
        // arrives with a null platform. The fixed fields from, device and device_type are sent
        // along with it.
        val map: MutableMap<String, String> = HashMap()
        map.put("unionid", platform!!.db.get("unionid"))
        map.put("openid", platform.db.get("openid"))
        map.put("userName", platform.db.userName)
        map.put("gender", platform.db.get("sex"))
        map.put("from", "wx")
        map["device"] = "Android"
        map["device_type"] = "1"
        RetrofitClient.postObservable(RetrofitClient.getInstance().loginApi.getWXLogin(map), RetrofitClient.OnSuccessListener<Any> { result ->
            val wxLoginBean = JsonUtil.getInstance().parseJsonStrToObj(result, WXLoginBean::class.java)
            // uid is stored in its string form, next to the token, and ISLOGIN 2 marks this login
            // path.
            SharedManager.setFlag("UID",wxLoginBean.uid.toString())
            SharedManager.setFlag("TOKEN",wxLoginBean.token)
            SharedManager.setFlag("ISLOGIN",2)
            // The context comes from ActivityManagerUtil's current activity, and this screen
            // finishes right after.
            startActivity(Intent(ActivityManagerUtil.getInstance().currentActivity(),MainActivity::class.java))
            finish()
        }, RetrofitClient.onFailListener { code, msg ->
            ToastUtils.show(msg)
        })
    }

    override fun initPresenter() {

    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
    }

    override fun onCancel(p0: Platform?, p1: Int) {
    }

    override fun setBarTextColor(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onLoginEvent(event: EventType) {
        //授权登录回调
        if (event.type == 10000) {
            // Only type 10000 is handled; it opens BindingPhoneAct with the extra form=qq, and
            // other event types are ignored.
            startActivity(Intent(ActivityManagerUtil.getInstance().currentActivity(),BindingPhoneAct::class.java).putExtra("form","qq"))
        }
    }
}
