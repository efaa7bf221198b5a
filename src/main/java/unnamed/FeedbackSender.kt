package unnamed

import android.content.Context

/**
 * Hands a rating and its feedback text to the event log as one event.
 */
object FeedbackSender {
    fun send(context: Context, rating: Int, text: String) {
        Analytics.logEvent(context, "feedback", "rating $rating: $text")
    }
}
