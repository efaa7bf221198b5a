/*
 * Shows a start screen whose analytics start event decides whether to move on by itself.
 * openScreen hands openNextScreen to AnalyticsLogger.startEvent as a Runnable. That goes to
 * MainActivity only when the stored IS_INTRO flag is true; otherwise it removes the button effects
 * and leaves the Start button, which opens StepActivity.
 */
package com.lordadex.voicechanger.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.lordadex.voicechanger.R

import unnamed.AnalyticsLogger
import unnamed.AppUtils

class SplashActivity : AppCompatActivity() {
    /**
     * Time of the last Start tap; every tap updates it, including ignored ones.
     */
    private var mLastClickTime: Long = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a7)
        AppUtils.setupWindow(this)

        makeIconsEffect()
        onClickView()

        openScreen()
    }
    private fun openScreen() {

        AnalyticsLogger.startEvent(this, "it_start", Runnable {
            openNextScreen()
        })
    }

    private fun onClickView() {

        findViewById<TextView>(R.id.btnStart).setOnClickListener {

            // A tap less than 1000 ms after the previous one is ignored. For example, taps at 5000
            // and 5400 ms: the second is skipped, and the stored time becomes 5400.
            if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
                val intent = Intent(this, StepActivity::class.java)
                intent.putExtra("keyTEP", "keyBackSave")
                startActivity(intent)
                finish()
            }
            mLastClickTime = SystemClock.elapsedRealtime()

        }
        findViewById<TextView>(R.id.btnPriPo).setOnClickListener {
            AppUtils.openPrivacyPolicy(this)
        }
    }

    private fun makeIconsEffect() {

        AppUtils.applyEffect(findViewById<TextView>(R.id.btnStart))
        AppUtils.applyEffect(findViewById<TextView>(R.id.txtPolicy))
        AppUtils.applyEffect(findViewById<TextView>(R.id.btnPriPo))
    }

    private fun resetIconEffect() {
        AppUtils.resetEffect(findViewById<TextView>(R.id.btnStart))
        AppUtils.resetEffect(findViewById<TextView>(R.id.txtPolicy))
        AppUtils.resetEffect(findViewById<TextView>(R.id.btnPriPo))
    }


    private fun isFirstOpen(): Boolean {
        val preferences = this.applicationContext.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        // Returns false when the flag was never written, so the screen then waits for the Start
        // button.
        return preferences.getBoolean("IS_INTRO", false)

    }

    private fun openNextScreen() {
        if (!isFirstOpen()) {
            resetIconEffect()
            return
        }
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("keyBackSave", "backSetting")
        startActivity(intent)

        // The it_start event is ended only on this path into MainActivity.
        AnalyticsLogger.endEvent(this, "it_start")

        finish()
    }
}
