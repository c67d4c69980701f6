/*
 * Shows a checklist of four beginner tasks and marks each task button as completed (gray "已完成"
 * text and an off-style background) based on flags kept in SharedManager. initBaseViews sets up
 * the title bar, applies the completed look once, and installs click listeners on the first three
 * buttons. Clicking an unfinished task opens LoginAct2 or PersonalAct, or posts a RefreshType
 * event, and then closes this screen. onResume checks again every time the screen resumes, but it
 * reads ISFIRSTONE and ISFIRSTTASK instead of INFORMATION_FINISH and FIRST_TASK, and it only
 * updates text and color.
 */
package com.alvanix.aiadmin.module.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.baseMVP.base.BaseActivity
import com.alvanix.aiadmin.eventBusType.RefreshType
import com.alvanix.aiadmin.module.login.activity.LoginAct2
import com.alvanix.aiadmin.module.my.activity.PersonalAct
import com.alvanix.aiadmin.utils.SharedManager
import com.alvanix.aiadmin.widget.TitleView
import kotlinx.android.synthetic.main.activity_newbie_task.*
import org.greenrobot.eventbus.EventBus

class NewbieTaskAct : BaseActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_newbie_task
    }

    override fun initPresenter() {
    }

    override fun initBaseDatas() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initBaseViews() {
        tv_title.setTitleName("新手任务")
        tv_title.setEndVisible(false)
        // Only the back icon's id is handled; any other view id passed by TitleView is ignored.
        tv_title.setOnTitleViewClickListener(object : TitleView.setTitleClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.iv_back_btn -> {
                        finish()
                    }
                }
            }
        })

        // Logged in means UID and TOKEN are both non-null; their contents are not inspected.
        if (SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null) {
            one_go.setText("已完成")
            one_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
            one_go.setBackground(ContextCompat.getDrawable(this@NewbieTaskAct, R.drawable.newbie_task_btn_off_style))
        }

        // Only the exact string "1" counts as done; null or any other value leaves the button in
        // its default look.
        if (SharedManager.getStringFlag("INFORMATION_FINISH") == "1") {
            two_go.setText("已完成")
            two_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
            two_go.setBackground(ContextCompat.getDrawable(this@NewbieTaskAct, R.drawable.newbie_task_btn_off_style))
        }

        if (SharedManager.getStringFlag("FIRST_TASK") == "1") {
            three_go.setText("已完成")
            three_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
            three_go.setBackground(ContextCompat.getDrawable(this@NewbieTaskAct, R.drawable.newbie_task_btn_off_style))
        }


        // The fourth task has no click handler of its own; it turns completed only when all three
        // conditions above hold together.
        if (SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null && SharedManager.getStringFlag("INFORMATION_FINISH") == "1" && SharedManager.getStringFlag("FIRST_TASK") == "1") {
            four_go.setText("已完成")
            four_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
            four_go.setBackground(ContextCompat.getDrawable(this@NewbieTaskAct, R.drawable.newbie_task_btn_off_style))
        }


        // If the user is already logged in, the button is just marked done; otherwise the user
        // goes to login, and this screen finishes so that Back does not return to it.
        one_go.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null ){
                    one_go.setText("已完成")
                    one_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
                    one_go.setBackground(ContextCompat.getDrawable(this@NewbieTaskAct, R.drawable.newbie_task_btn_off_style))
                }else{
                    val intent = Intent(this@NewbieTaskAct, LoginAct2::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        })
        // The branch order matters: an INFORMATION_FINISH of "1" marks the task done even without
        // a login, a logged-in user is sent to PersonalAct, and anyone else is sent to login.
        two_go.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(SharedManager.getStringFlag("INFORMATION_FINISH") == "1"){
                    two_go.setText("已完成")
                    two_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
                    two_go.setBackground(
                        ContextCompat.getDrawable(this@NewbieTaskAct, R.drawable.newbie_task_btn_off_style)
                    )
                }else if (SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null){
                    val intent = Intent(this@NewbieTaskAct, PersonalAct::class.java)
                    startActivity(intent)
                    finish()
                }else{
                    val intent = Intent(this@NewbieTaskAct, LoginAct2::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        })
        three_go.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(SharedManager.getStringFlag("FIRST_TASK") == "1"){
                    three_go.setText("已完成")
                    three_go.setTextColor(ContextCompat.getColor(this@NewbieTaskAct, R.color.gray_666666))
                    three_go.setBackground(
                        ContextCompat.getDrawable(
                            this@NewbieTaskAct,
                            R.drawable.newbie_task_btn_off_style
                        )
                    )
                }
                else if (SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null ){
                    // Code 99 is handed to whatever subscribes to RefreshType on the default bus;
                    // this screen only closes afterwards.
                    EventBus.getDefault().post(RefreshType(99))
                    finish()
                }else{
                    val intent = Intent(this@NewbieTaskAct, LoginAct2::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        })
    }
    /**
     * Runs every time the activity comes to the foreground, so flags changed on other screens show
     * up on return; backgrounds and listeners keep whatever initBaseViews set.
     */
    override fun onResume() {
        super.onResume()


        if (SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null) {
            one_go.setText("已完成")
            one_go.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
        }


        if (SharedManager.getStringFlag("ISFIRSTONE") != null) {
            two_go.setText("已完成")
            two_go.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
        }


        if (SharedManager.getStringFlag("ISFIRSTTASK") != null) {
            three_go.setText("已完成")
            three_go.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
        }


        // The fourth task here requires ISFIRSTONE and ISFIRSTTASK to be present (any non-null
        // value) plus the UID and TOKEN login check.
        if (SharedManager.getStringFlag("ISFIRSTONE") != null && SharedManager.getStringFlag("ISFIRSTTASK") != null &&  SharedManager.getStringFlag("UID") != null  && SharedManager.getStringFlag("TOKEN") != null) {
            four_go.setText("已完成")
            four_go.setTextColor(ContextCompat.getColor(this, R.color.gray_666666))
        }
    }
}
