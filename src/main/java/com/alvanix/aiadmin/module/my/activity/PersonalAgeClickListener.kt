/*
 * Opens PersonalAct's bottom dialog with the age choices and, on confirm, sends the chosen text to
 * postProfile under field code "5".
 */
package com.alvanix.aiadmin.module.my.activity

import android.view.View

import com.alvanix.aiadmin.widget.BottomDialog

internal class PersonalAgeClickListener(val act: PersonalAct) : View.OnClickListener {
    override fun onClick(p0: View?) {
        act.dialog!!.show()
        act.dialog!!.setListData(act.ageList)
        act.dialog!!.setOnBtnClickListener(object : BottomDialog.onBtnClickListener{
            override fun onNoClick(view: View?) {
            }

            override fun onYesClick(data: String?) {
                // data!! throws if the dialog confirms with null.
                act.postProfile("5",data!!)
            }
        })
    }
}
