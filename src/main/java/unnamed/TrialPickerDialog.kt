/*
 * Presents a trial offer built around a picker of 600 image items. The picker auto-advances every
 * 1.8 seconds while one of six highlight views lights up in step, and the action button reports
 * acceptance to TrialListener. Closing stays blocked until the close icon appears, either after 5
 * seconds or as soon as the SKU query fails; after that, the icon or Back calls onDismiss and
 * dismisses. The countdown callback, the scroll listener and updateBackgrounds share choice and
 * pickerPosition. Touching the picker cancels the countdown, and lifting the finger starts a new
 * one.
 */
package unnamed

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.android.billingclient.api.SkuDetails
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.entities.Item
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import unnamed.AppResources.ViewIds

class TrialPickerDialog(private val activity: Activity?, private val trialListener: TrialListener) : AppCompatDialog(activity, R.style.fl) {

    /**
     * Index 0 to 5 of the highlighted view, advanced once per tick and wrapped back to 0 when it
     * reaches 6.
     */
    var choice = 0
    /**
     * Filled once by populateItems with five drawables repeated 120 times, giving 600 entries.
     */
    private val items =  ArrayList<Item>()
    private var adapter: ItemAdapter? = null
    /**
     * Gates onBackPressed; it becomes true either from the 5-second timer or from a failed SKU
     * query, whichever comes first.
     */
    private var closeEnabled: Boolean = false
    /**
     * Next position the countdown scrolls to; onScrollEnd resets it to the landed position plus
     * one, so auto-scroll resumes from wherever the user dragged.
     */
    var pickerPosition: Int = 0
    /**
     * Touch-down cancels the auto-scroll countdown and touch-up replaces it.
     */
    var autoScrollTimer: CountDownTimer? = null
        private set

    init {
        setContentView(R.layout.ay)
        setupPicker()
        setupBtnCloseTimer()
        setupBillingOffer()
        setupClickListeners()
        setupScrollListener()
        setupTouchListener()
    }

    /**
     * Runs the callback on every tick; onFinish does nothing because startCountdown passes
     * Long.MAX_VALUE as the duration.
     */
    private class TickCallbackTimer(val callback: () -> Unit, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {

        }

        override fun onTick(millisUntilFinished: Long) {
            callback()
        }
    }

    private fun setupBtnCloseTimer() {
        scheduleCloseButton()
    }

    private fun setupBillingOffer() {
        // Queries only the trial SKU; here the result only drives analytics and the early close
        // button, and nothing from the returned details is shown.
        BillingHelper.querySkuDetails(context, listOf("voice_changer_pro_trial"), object : SkuDetailsListener {
            override fun onSkuDetailsFailed() {
                findViewById<ImageView>(ViewIds.imgClose)!!.visibility = View.VISIBLE
                closeEnabled = true
                Analytics.logEvent(context, "offer_query_failed", null)
            }
            override fun onSkuDetailsLoaded(skuDetailsMap: HashMap<String, SkuDetails>) {
                // A successful query that lacks the SKU is only logged; closing still waits for
                // the 5-second timer.
                if (skuDetailsMap["voice_changer_pro_trial"] == null) {
                    Analytics.logEvent(context, "offer_query_sku_not_found", null)
                    return
                }
                Analytics.logEvent(context, "offer_query_success", null)
            }
        })
    }

    private fun scheduleCloseButton() {
        // A no-argument Handler binds to the looper of the thread that builds the dialog, so the
        // delayed reveal runs on that thread.
        val handler = Handler()
        handler.postDelayed({
            findViewById<ImageView>(ViewIds.imgClose)!!.visibility = View.VISIBLE
            closeEnabled = true
        }, 5000)
    }

    private fun setupClickListeners() {
        findViewById<TextView>(ViewIds.btnClick)!!.setOnClickListener {
           // Accepting does not dismiss the dialog; the listener decides when it closes.
           notifyAction()
        }

        findViewById<ImageView>(ViewIds.imgClose)!!.setOnClickListener {
            // The close icon goes through onBackPressed so that it shares the closeEnabled gate
            // and the onDismiss callback.
            onBackPressed()
        }
    }

    // Back is ignored until the close button has become available
    override fun onBackPressed() {
        if (closeEnabled) {
            trialListener.onDismiss()
            dismiss()
        }
    }

    private fun notifyAction() {
        trialListener.onAccept()
    }

    private fun setupPicker() {
        populateItems()
        adapter = ItemAdapter(items)
        findViewById<DiscreteScrollView>(ViewIds.picker)!!.adapter = adapter
        findViewById<DiscreteScrollView>(ViewIds.picker)!!.setItemTransitionTimeMillis(50)
        findViewById<DiscreteScrollView>(ViewIds.picker)!!.setItemTransformer(ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build())
        // Auto-scroll starts during construction, so it is already running before the dialog is
        // shown.
        startAutoScroll()
    }

    // On every tick the picker advances and the highlight moves through the six views
    private fun startAutoScroll() {
        // With 600 items this is 599.
        val lastPosition = items.size - 1

        startCountdown {
            // When the target reaches 599 it is reset to 0 before scrolling, so the tick scrolls
            // to 0 and the value then becomes 1.
            if (pickerPosition == lastPosition) {
                pickerPosition = 0
            }
            // Wrapping here keeps the highlight cycling through choice 0 to 5; for example, after
            // choice 5 the value becomes 6 and the next tick resets it to 0.
            if (choice == 6) {
                choice = 0
            }
            // If activity is null, nothing scrolls or repaints, but both counters still advance.
            // When a tick already arrives on the UI thread, runOnUiThread runs the block at once,
            // so it sees the values from before the increments below. The first tick therefore
            // scrolls to 0 and highlights the first view.
            activity?.runOnUiThread {
                findViewById<DiscreteScrollView>(ViewIds.picker)!!.smoothScrollToPosition(pickerPosition)
                updateBackgrounds()
            }
            pickerPosition++
            choice++
        }
    }

    private fun setupScrollListener() {
        findViewById<DiscreteScrollView>(ViewIds.picker)!!.addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<ItemAdapter.ItemViewHolder> {
            override fun onScrollEnd(holder: ItemAdapter.ItemViewHolder, position: Int) {
                Log.d("onScrollEnd", "p1=" + position + ",,,," + "position = " + pickerPosition)
                // This also fires after each auto-scroll, where position plus one matches the
                // increment already made. After a manual drag to 42, the next tick scrolls to 43.
                pickerPosition = position+1
            }

            override fun onScrollStart(holder: ItemAdapter.ItemViewHolder, position: Int) {
            }

            override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, currentHolder: ItemAdapter.ItemViewHolder?, newHolder: ItemAdapter.ItemViewHolder?) {
            }
        })
    }

    private fun setupTouchListener() {
        findViewById<DiscreteScrollView>(ViewIds.picker)!!.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Stops ticking while a finger is down, so the countdown does not fight the
                    // drag.
                    autoScrollTimer?.cancel()
                }
                MotionEvent.ACTION_UP -> {
                    // Starts a new countdown and replaces autoScrollTimer; choice keeps its value,
                    // so the highlight continues from where it stopped.
                    startAutoScroll()
                }
            }
            // Returning false leaves the event unconsumed, so the picker still handles the drag
            // itself.
            false
        }
    }

    private fun startCountdown(onTick: () -> Unit) {
        // With Long.MAX_VALUE as the duration, the timer ticks every 1800 ms until it is
        // cancelled.
        autoScrollTimer = TickCallbackTimer(onTick, Long.MAX_VALUE, 1800)
        autoScrollTimer!!.start()
    }

    private fun populateItems() {
        // 120 rounds of 5 drawables give 600 items, enough that the wrap at 599 is rarely reached.
        for (j in 1..120) {
            items.add(Item(R.drawable.am))
            items.add(Item(R.drawable.c0))
            items.add(Item(R.drawable.an))
            items.add(Item(R.drawable.ao))
            items.add(Item(R.drawable.fr))
        }

    }

    /**
     * Gives the view numbered choice plus one the b6 background and the other five the b5
     * background; a choice outside 0 to 5 changes nothing.
     */
    fun updateBackgrounds() {
        when {
            choice == 0 -> {
                findViewById<RelativeLayout>(ViewIds.view1)!!.setBackgroundResource(R.drawable.b6)
                findViewById<RelativeLayout>(ViewIds.view2)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view3)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view4)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view5)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view6)!!.setBackgroundResource(R.drawable.b5)
            }
            choice == 1 -> {
                findViewById<RelativeLayout>(ViewIds.view1)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view2)!!.setBackgroundResource(R.drawable.b6)
                findViewById<RelativeLayout>(ViewIds.view3)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view4)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view5)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view6)!!.setBackgroundResource(R.drawable.b5)

            }
            choice == 2 -> {
                findViewById<RelativeLayout>(ViewIds.view1)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view2)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view3)!!.setBackgroundResource(R.drawable.b6)
                findViewById<RelativeLayout>(ViewIds.view4)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view5)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view6)!!.setBackgroundResource(R.drawable.b5)
            }
            choice == 3 -> {
                findViewById<RelativeLayout>(ViewIds.view1)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view2)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view3)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view4)!!.setBackgroundResource(R.drawable.b6)
                findViewById<RelativeLayout>(ViewIds.view5)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view6)!!.setBackgroundResource(R.drawable.b5)

            }
            choice == 4 -> {
                findViewById<RelativeLayout>(ViewIds.view1)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view2)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view3)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view4)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view5)!!.setBackgroundResource(R.drawable.b6)
                findViewById<RelativeLayout>(ViewIds.view6)!!.setBackgroundResource(R.drawable.b5)

            }
            choice == 5 -> {
                findViewById<RelativeLayout>(ViewIds.view1)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view2)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view3)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view4)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view5)!!.setBackgroundResource(R.drawable.b5)
                findViewById<RelativeLayout>(ViewIds.view6)!!.setBackgroundResource(R.drawable.b6)

            }
        }
    }

    /**
     * onAccept fires on every tap of the action button, and onDismiss only once the close gate is
     * open.
     */
    interface TrialListener {
        fun onAccept()
        fun onDismiss()
    }
}
