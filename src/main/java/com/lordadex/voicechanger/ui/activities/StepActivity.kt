/*
 * Shows a three-page intro pager and then leaves it. onCreate sets the layout, initializes
 * AppUtils, builds the pager with its page listener, and then wires the touch and button
 * listeners. The page listener keeps currentPage and the title, step and next texts in line with
 * the selected page. The button moves forward through pages 0 and 1 and, on page 2, calls
 * onBackPressed, as does a leftward drag on page 2. onBackPressed either just finishes or, on the
 * first press since the shared counter was last cleared, starts MainActivity and logs an event; a
 * delayed ResetCounterTask clears the counter 3 s later.
 */
package com.lordadex.voicechanger.ui.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.lordadex.voicechanger.R
import kotlinx.android.synthetic.main.a8.*
import unnamed.AnalyticsLogger
import unnamed.AppUtils
import unnamed.IntroFragmentOne
import unnamed.IntroFragmentThree
import unnamed.IntroFragmentTwo
import unnamed.StepPagerAdapter

class StepActivity : AppCompatActivity() {

    /**
     * Filled from the "keyTEP" extra; the value "backSetting" makes onBackPressed finish without
     * starting MainActivity.
     */
    private var tepKey = ""
    private var currentPage = 0

    /**
     * X of the latest ACTION_DOWN, which each ACTION_MOVE compares against to detect a leftward
     * drag.
     */
    var lastTouchX: Float? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a8)
        AppUtils.instance.init(this)
        setupPager()
        setupListeners()
    }

    private fun setupListeners() {
        if (intent.getStringExtra("keyTEP") != null) {
            tepKey = intent.getStringExtra("keyTEP") as String
        }
        // Swiping further left on the last page leaves the intro
        viewPageIntro.setOnTouchListener(View.OnTouchListener { view, ev ->
            when(ev.action){
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x
                }
                MotionEvent.ACTION_MOVE->{
                    val x = ev.x
                    val deltaX =  lastTouchX?.minus(x)
                    // A positive delta means the finger moved left, e.g. down at 300 and move to
                    // 250 gives 50.
                    if (deltaX!! > 0) {
                        if (viewPageIntro.currentItem == 2) {
                            onBackPressed()
                            return@OnTouchListener false
                        }
                    }
                }
            }
            return@OnTouchListener false
        })
        btnStatus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                when(currentPage){
                    0,1 -> {
                        // Re-read from the pager before stepping, e.g. at page 1 this becomes 2
                        // and the pager then shows the last page.
                        currentPage = viewPageIntro.currentItem
                        if (currentPage < 2) {
                            currentPage++
                            viewPageIntro.currentItem = currentPage
                        }
                    }
                    // On the last page the button leaves through the same logic as the back key.
                    2 ->{
                        onBackPressed()
                    }
                }
            }
        })
    }
    companion object {
        /**
         * Kept in the companion, so it is shared by every instance, and a reset posted by one
         * instance also affects the next one.
         */
        private var backPressCount = 0

        fun setBackPressCount(count: Int) {
            backPressCount = count
        }
    }

    private fun setupPager() {
        // Fragments take positions in the order they are added (0, 1, 2), and the button, touch
        // and page listeners depend on those positions.
        val adapter = StepPagerAdapter(supportFragmentManager)
        adapter.addFragment(IntroFragmentOne())
        adapter.addFragment(IntroFragmentTwo())
        adapter.addFragment(IntroFragmentThree())
        viewPageIntro?.apply { this.adapter = adapter }
        indicator.setViewPager(viewPageIntro)
        setupPageListener()
    }
    private fun setupPageListener() {
        viewPageIntro.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
            override fun onPageSelected(position: Int) {
                // Tracking the selection here lets the button pick the right branch after the user
                // swipes instead of tapping.
                currentPage = position
                when(position){
                    0 ->{
                        txtTitleTep.text = getString(R.string.el)
                        txtStep.text = getString(R.string.ei)
                        txtNext.text = getString(R.string.i)
                    }
                    1 ->{
                        txtTitleTep.text = getString(R.string.en)
                        txtStep.text = getString(R.string.ej)
                        txtNext.text = getString(R.string.i)
                    }
                    2 ->{
                        txtTitleTep.text = getString(R.string.em)
                        txtStep.text = getString(R.string.ek)
                        // Only the last page changes the next-button text, which matches the
                        // button's exit behaviour on this page.
                        txtNext.text = getString(R.string.e)
                    }
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
    /**
     * super.onBackPressed is not called, so the default back handling never runs, and this method
     * decides alone whether to finish.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        if (tepKey == "backSetting") {
            finish()
        } else {
            // Only the first press within the 3 s reset window opens MainActivity
            backPressCount++
            if (backPressCount == 1) {
                // MainActivity receives the "keyBackSave" extra set to "backSetting".
                startActivity(
                    Intent(this, MainActivity::class.java).putExtra("keyBackSave", "backSetting")
                )
                AnalyticsLogger.logEvent(
                    this,
                    "it_start"
                )
                finish()
            }
            // A reset is posted on every press, e.g. a press at 0 s gives count 1 and starts
            // MainActivity, a press at 1 s gives count 2 and does nothing, and at 3 s the counter
            // returns to 0.
            Handler().postDelayed(ResetCounterTask, 3000)
        }

    }
}
