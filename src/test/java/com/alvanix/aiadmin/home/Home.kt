package com.alvanix.aiadmin.home

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.module.home.HomeFrag
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MainActivity as the launcher opens it, with its first tab (HomeFrag). */
fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * first() throws NoSuchElementException while HomeFrag is not yet attached.
 */
fun MainActivity.home(): HomeFrag = supportFragmentManager.fragments.filterIsInstance<HomeFrag>().first()

/** The text the row at [pos] of [rv] shows in its view [id], bound by the list's own adapter. */
@Suppress("UNCHECKED_CAST")
fun row(rv: RecyclerView, pos: Int, id: Int): String {
    val a = rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    // This builds a fresh holder instead of reading an on-screen row, so rows that are off screen
    // or not laid out can be read too.
    val h = a.createViewHolder(rv, a.getItemViewType(pos))
    a.bindViewHolder(h, pos)
    return h.itemView.findViewById<TextView>(id).text.toString()
}

/** Lets calls already on their way answer (a screen may send one twice). */
fun settle() {
    // There is no exit condition: it always waits 15 rounds, about 300 ms of sleep.
    repeat(15) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
}
