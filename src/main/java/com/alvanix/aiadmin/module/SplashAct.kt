/*
 * Shows the splash layout, waits one second, then opens MainActivity if a "TOKEN" value is stored,
 * or LoginAct if not. Either way the splash fades out and finishes. The timer subscription is kept
 * in a field so onDestroy can cancel it, and if the activity is destroyed before the second
 * passes, no navigation happens.
 */
package com.alvanix.aiadmin.module

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alvanix.aiadmin.MainActivity
import com.alvanix.aiadmin.R
import com.alvanix.aiadmin.module.login.activity.LoginAct
import com.alvanix.aiadmin.utils.SharedManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SplashAct : AppCompatActivity() {
    /**
     * Pending one-second delay; null until getMainAct runs.
     */
    private var timer: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        getMainAct()
    }

    override fun onDestroy() {
        // Stops the delayed callback from starting a new screen after this one is gone, for
        // example when the user backs out within the first second.
        timer?.dispose()
        super.onDestroy()
    }

    fun getMainAct() {
        // The delay runs on an io scheduler and is observed on the main thread, so the navigation
        // below runs on the UI thread.
        timer = Observable.timer(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only a non-null result counts as logged in; the value itself is not checked
                    // here.
                    if (SharedManager.getStringFlag("TOKEN") != null) {
                        startActivity(Intent(this@SplashAct, MainActivity::class.java))
                        // Enter animation 0 means none for the new screen, while the splash fades
                        // out.
                        this@SplashAct.overridePendingTransition(0, android.R.anim.fade_out)
                        finish()
                    } else {
                        startActivity(Intent(this@SplashAct, LoginAct::class.java))
                        this@SplashAct.overridePendingTransition(0, android.R.anim.fade_out)
                        finish()
                    }
                }
    }
}
