/*
 * Click handler that closes the PopupWindow given at construction, whichever view was clicked.
 */
package com.alvanix.aiadmin.module.task

import android.view.View
import android.widget.PopupWindow

internal class TaskFragPopupDismissListener(private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
    }
}
