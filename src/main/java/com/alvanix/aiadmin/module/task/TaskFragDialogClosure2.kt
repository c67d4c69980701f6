package com.alvanix.aiadmin.module.task

import android.view.View
import android.widget.PopupWindow

internal class TaskFragDialogClosure2(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
