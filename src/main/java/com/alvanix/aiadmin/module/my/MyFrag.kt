/*
 * Fills the "my" screen with the profile header, income figures and unread-message badge, and
 * sends taps on its icons and rows to other screens. Each time the fragment resumes with a stored
 * TOKEN, it asks the presenter for the index and the details. The presenter answers through
 * setIndex, which fills the views, and setDetails, which saves three flags to SharedManager. Click
 * handlers are wired once in initData. Most of them read the ISLOGIN int flag, where 1 or a
 * missing value shows the login dialog instead of navigating; the done row and the username read
 * TOKEN instead.
 */
package com.alvanix.aiadmin.module.my

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.WebViewAct
import com.alvanix.aiadmin.baseMVP.base.BaseMvpFragment
import com.alvanix.aiadmin.module.hall.HallAct
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.my.activity.CustomerServiceAct
import com.alvanix.aiadmin.module.my.activity.FeedBacksAct
import com.alvanix.aiadmin.module.my.activity.MsgAct
import com.alvanix.aiadmin.module.my.activity.PersonalAct
import com.alvanix.aiadmin.module.my.activity.RecordAct
import com.alvanix.aiadmin.module.my.activity.SettingAct
import com.alvanix.aiadmin.module.my.activity.WithdrawalAct
import com.alvanix.aiadmin.module.my.bean.MyBean
import com.alvanix.aiadmin.module.my.bean.PersonalBean
import com.alvanix.aiadmin.utils.DialogUtils
import com.alvanix.aiadmin.utils.GlideUtil
import com.alvanix.aiadmin.utils.SharedManager

class MyFrag : BaseMvpFragment<MyPresenter>(), MyContract.View {
    /**
     * Creates the presenter and attaches this fragment as its view. onResume calls mPresenter, so
     * this must have run before the first resume.
     */
    override fun initPresenter() {
        mPresenter = MyPresenter()
        mPresenter.attachView(this)
    }

    /**
     * Left empty; data is loaded in onResume and clicks are wired in initData.
     */
    override fun lazyLoad() {
    }

    override fun initBaseViews() {
    }

    override fun initBaseDatas() {
    }

    override fun initView(root: View?) {
    }

    /**
     * Called by the presenter with the parsed index response. The header fields are updated only
     * when row is present; the income and message fields are always written.
     */
    override fun setIndex(data: MyBean) {
        if (data.row != null && !"".equals(data.row)) {
            // A null or blank photo skips the load, so the image already in the layout stays.
            if (data.row.photo != null && data.row.photo.trim().length > 0)
                GlideUtil.loadCircleAvatarImg(requireView().findViewById(R.id.iv_my_photo), data.row.photo)
            // An empty username leaves the current text, which may still be the login prompt set
            // in initData.
            if (data.row.username.length > 0)
                requireView().findViewById<TextView>(R.id.tv_my_username).text = data.row.username
            // A null or empty introduction falls back to the fixed placeholder text below.
            if (data.row.introduce != null && "" != data.row.introduce) {
                requireView().findViewById<TextView>(R.id.my_brief_introduction).text = data.row.introduce
            } else {
                requireView().findViewById<TextView>(R.id.my_brief_introduction).text = "这个人很懒，什么都没有留下~"
            }
            requireView().findViewById<TextView>(R.id.tv_balance).text = "余额：" + data.row.jinbi
        }
        // These three values are written as they come, with no null or empty check.
        requireView().findViewById<TextView>(R.id.my_today_income).text = data.delMoney
        requireView().findViewById<TextView>(R.id.my_all_income).text = data.inputMoney
        requireView().findViewById<TextView>(R.id.tv_withdrawal_data).text = data.applyMoney
        // The badge is hidden only when the count is exactly "0". For example, "3" shows the badge
        // with 3, and "0" hides it.
        if (data.numberMsg != "0") {
            requireView().findViewById<TextView>(R.id.msg_number).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.msg_number).text = data.numberMsg
        } else {
            requireView().findViewById<TextView>(R.id.msg_number).visibility = View.GONE
        }
    }

    /**
     * Saves the three status values under fixed keys so they outlast this fragment; these keys
     * must match wherever they are read.
     */
    override fun setDetails(data: PersonalBean) {
        SharedManager.setFlag("IS_CARD", data.is_card)
        SharedManager.setFlag("INFORMATION_FINISH", data.information_finish)
        SharedManager.setFlag("FIRST_TASK", data.first_task)
    }

    /**
     * Refreshes both requests every time the fragment becomes visible again. With no TOKEN stored,
     * nothing is requested and the views keep their current text.
     */
    override fun onResume() {
        super.onResume()
        if (SharedManager.getStringFlag("TOKEN") != null) {
            mPresenter.getIndex()
            mPresenter.getDetails()
        }
    }

    /**
     * Every findViewById id used in this class must exist in this layout, or
     * requireView().findViewById returns null and the typed access fails.
     */
    override fun attachLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initData() {
        // Message icon: gated by ISLOGIN, so a missing flag counts as logged out.
        requireView().findViewById<ImageView>(R.id.iv_my_msg).setOnClickListener { _ ->
            if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                DialogUtils.getLoginDialog(activity)
            } else {
                startActivity(Intent(activity, MsgAct::class.java))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_record_layout).setOnClickListener { _ ->
            if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                DialogUtils.getLoginDialog(activity)
            } else {
                startActivity(Intent(activity, RecordAct::class.java))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_feedback_layout).setOnClickListener { _ ->
            if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                DialogUtils.getLoginDialog(activity)
            } else {
                startActivity(Intent(activity, FeedBacksAct::class.java))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_contact_layout).setOnClickListener { _ ->
            //联系客服
            startActivity(Intent(activity, CustomerServiceAct::class.java))
        }
        // Settings opens with no login check.
        requireView().findViewById<ImageView>(R.id.tv_my_setting).setOnClickListener { _ -> startActivity(Intent(activity, SettingAct::class.java)) }
        // Opens the question page in WebViewAct; type 4 is passed alongside the url extra.
        requireView().findViewById<RelativeLayout>(R.id.rl_problem).setOnClickListener { _ -> startActivity(Intent(activity, WebViewAct::class.java).putExtra("url", "https://www.app-host.example//index.php?ac=wap_question").putExtra("type", 4)) }
        requireView().findViewById<TextView>(R.id.tv_go_withdrawal).setOnClickListener { _ ->
            if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                DialogUtils.getLoginDialog(activity)
            } else {
                startActivity(Intent(activity, WithdrawalAct::class.java))
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_invite_friends_layout).setOnClickListener { _ ->
            if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                DialogUtils.getLoginDialog(activity)
            } else {
                // The invite url carries the stored UID as the pid parameter; type 9 goes with it.
                startActivity(Intent(activity, WebViewAct::class.java)
                        .putExtra("url", "https://www.app-host.example/index.php?ac=wap_invite&pid=" + SharedManager.getStringFlag("UID"))
                        .putExtra("type", 9))
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_my_photo).setOnClickListener { _ ->
            if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
                DialogUtils.getLoginDialog(activity)
            } else {
                startActivity(Intent(activity, PersonalAct::class.java))
            }
        }
        // Unlike the rows above, this check uses TOKEN, not ISLOGIN, and builds its own dialog;
        // the positive button opens LoginAct2.
        requireView().findViewById<RelativeLayout>(R.id.rl_done_layout).setOnClickListener { _ ->
            if (SharedManager.getStringFlag("TOKEN")==null) {
                val builder = AlertDialog.Builder(activity!!)
                        .setMessage("您尚未登录,请登录")
                        .setPositiveButton("确定") { _, _ -> startActivity(Intent(activity,LoginAct2::class.java)) }
                        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                val dialog = builder.create()
                dialog.show()
                // Stops the handler so HallAct is not opened while logged out.
                return@setOnClickListener
            }
            startActivity(Intent(activity, HallAct::class.java))
        }
        // Shows the login prompt once at setup; a later setIndex with a non-empty username
        // replaces it.
        if (SharedManager.getIntFlag("ISLOGIN", 1) == 1) {
            requireView().findViewById<TextView>(R.id.tv_my_username).setText("您尚未登录,请登录")
        }
        // Same TOKEN check and dialog as the done row; when a token exists it opens PersonalAct.
        requireView().findViewById<TextView>(R.id.tv_my_username).setOnClickListener { _ ->
            if (SharedManager.getStringFlag("TOKEN")==null) {//未登录,点击去登录
                val builder = AlertDialog.Builder(activity!!)
                        .setMessage("您尚未登录,请登录")
                        .setPositiveButton("确定") { _, _ -> startActivity(Intent(activity,LoginAct2::class.java)) }
                        .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                val dialog = builder.create()
                dialog.show()
                return@setOnClickListener
            }
            startActivity(Intent(activity, PersonalAct::class.java))
        }
    }
}
