/*
 * Runnable that sets StepActivity's shared back-press counter back to zero whenever it runs.
 */
package com.lordadex.voicechanger.ui.activities

object ResetCounterTask : Runnable {
    override fun run() {
        StepActivity.setBackPressCount(0)
    }
}
