/*
 * Robolectric tests for the premium offer flow on MainActivity. Tapping txtPremium is expected to
 * open a TrialPickerDialog, and closing it is expected to open a ProAdDialog, with each step
 * logged as an offer_ event under the Analytics tag. Each test builds its own MainActivity in the
 * field initialisers and destroys it afterwards. Store calls fail when no billing service is
 * bound. One test binds a service whose binder blocks until released, and another feeds purchases
 * straight into BillingHelper.onPurchasesUpdated.
 */
package unnamed

import android.app.Dialog
import android.content.ComponentName
import android.content.IntentFilter
import android.os.Binder
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.lordadex.voicechanger.R
import com.lordadex.voicechanger.ui.activities.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.CountDownLatch
import unnamed.AppResources.ViewIds

@RunWith(RobolectricTestRunner::class)
class TrialPurchaseFlowTest {
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly set-up MainActivity.
     */
    private val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val main = screen.get()

    /** Stopping unregisters the screen from EventBus, whose default instance outlives a test. */
    @After
    fun closeMainScreen() {
        screen.pause().stop().destroy()
    }

    /**
     * Keeps only the event name, the text before the first space, and drops details such as
     * source=main.
     */
    private fun events() = ShadowLog.getLogsForTag("Analytics").map { it.msg.substringBefore(' ') }

    private fun openOffer(): TrialPickerDialog {
        main.findViewById<View>(R.id.txtPremium).performClick()
        looper.idle()
        // The cast fails if tapping opened any other dialog.
        return ShadowDialog.getLatestDialog() as TrialPickerDialog
    }

    /**
     * A view counts as highlighted when its background was created from drawable b6.
     */
    private fun highlighted(dialog: Dialog) = listOf(ViewIds.view1, ViewIds.view2, ViewIds.view3, ViewIds.view4,
        ViewIds.view5, ViewIds.view6).filter {
        shadowOf(dialog.findViewById<RelativeLayout>(it).background).createdFromResId == R.drawable.b6
    }

    @Test
    fun premiumOfferWithoutStore() {
        val picker = openOffer()
        assertTrue(picker.isShowing)
        // distinct collapses repeated events, and the order checks that the failed query is logged
        // before the offer is shown.
        assertEquals(listOf("offer_query_failed", "offer_1_show"), events().filter { it.startsWith("offer_") }.distinct())
        val scroll = picker.findViewById<RecyclerView>(ViewIds.picker)!!
        assertEquals(600, scroll.adapter!!.itemCount)
        for (tick in 0..7) {
            // Each 1800 ms tick moves the highlight to the next of the six views, wrapping around,
            // and scrolls the next item to the centre. For example, tick 7 expects view1 + 1 and
            // centre position 7. This arithmetic relies on the six ids being consecutive.
            assertEquals(listOf(ViewIds.view1 + tick % 6), highlighted(picker))
            val centre = scroll.findChildViewUnder(scroll.width / 2f, scroll.height / 2f)!!
            assertEquals(tick, scroll.getChildAdapterPosition(centre))
            looper.idleFor(Duration.ofMillis(1800))
        }
        // The store can't answer, so the close icon is there at once and Continue's error is a toast.
        assertEquals(View.VISIBLE, picker.findViewById<View>(ViewIds.imgClose)!!.visibility)
        picker.findViewById<View>(ViewIds.btnClick)!!.performClick()
        looper.idle()
        assertEquals("The store can't be reached (code 3)", ShadowToast.getTextOfLatestToast())
        assertTrue(picker.isShowing)
        picker.findViewById<View>(ViewIds.imgClose)!!.performClick()
        looper.idle()
        assertFalse(picker.isShowing)
        val offer = ShadowDialog.getLatestDialog() as ProAdDialog
        assertTrue(offer.isShowing)
        // Cleared so that the next check proves a new toast was shown rather than reading the
        // first one again.
        ShadowToast.reset()
        offer.findViewById<View>(ViewIds.btnStartFree)!!.performClick()
        looper.idle()
        assertEquals("The store can't be reached (code 3)", ShadowToast.getTextOfLatestToast())
        assertTrue(offer.isShowing)
        // containsAll ignores order and repeats; only the presence of each step is checked.
        assertTrue(events().containsAll(listOf("offer_1_continue", "offer_1_purchase_failed", "offer_2_show",
            "offer_2_continue", "offer_2_purchase_failed")))
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "offer_1_show source=main" })
    }

    @Test
    fun closeWaitsFiveSecondsWhileTheStoreIsSlow() {
        val answer = CountDownLatch(1)
        // Registers a service with the billing bind action under the store's component name, so
        // that the bind succeeds and returns the binder below.
        val store = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.addServiceIfNotPresent(store)
        packages.addIntentFilterForService(store, IntentFilter("com.android.vending.billing.InAppBillingService.BIND"))
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(store, object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                // Every transaction blocks on the latch, so the store never answers during the
                // test; once released, it fails with a RemoteException.
                answer.await()
                throw RemoteException("store gone")
            }
        })
        try {
            val start = SystemClock.uptimeMillis()
            val picker = openOffer()
            // Advances the clock to 4900 ms after start, however long opening took, which is 100
            // ms short of five seconds.
            looper.idleFor(Duration.ofMillis(start + 4900 - SystemClock.uptimeMillis()))
            // Neither back nor the close icon dismisses the picker before five seconds pass.
            picker.onBackPressed()
            picker.findViewById<View>(ViewIds.imgClose)!!.performClick()
            assertTrue(picker.isShowing)
            assertEquals(View.INVISIBLE, picker.findViewById<View>(ViewIds.imgClose)!!.visibility)
            // This brings the clock to 5100 ms, past the five-second wait, so the close icon
            // shows.
            looper.idleFor(Duration.ofMillis(200))
            assertEquals(View.VISIBLE, picker.findViewById<View>(ViewIds.imgClose)!!.visibility)
            picker.onBackPressed()
            assertFalse(picker.isShowing)
            assertTrue(ShadowDialog.getLatestDialog() is ProAdDialog)
        } finally {
            // Releases the blocked binder thread even when an assertion fails.
            answer.countDown()
        }
    }

    @Test
    fun onlyAReportedPaidPurchaseSkipsTheOffer() {
        assertFalse(BillingHelper.isPurchased(main))
        fun report(state: Int) = BillingHelper.onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
            listOf(Purchase("""{"productId":"voice_changer_pro_trial","purchaseState":$state,"purchaseToken":"t"}""", "s")))
        // Each report passes an OK result with one purchase of the trial product, changing only
        // purchaseState.
        report(4) // pending: not paid yet
        assertFalse(BillingHelper.isPurchased(main))
        report(0)
        assertTrue(BillingHelper.isPurchased(main))
        main.findViewById<View>(R.id.txtPremium).performClick()
        looper.idle()
        // No dialog is opened at all once a paid purchase has been reported.
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(events().contains("offer_1_show"))
    }
}
