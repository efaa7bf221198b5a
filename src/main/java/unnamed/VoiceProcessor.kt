/*
 * Starts voice initialization for a path on a background AsyncTask as soon as the object is
 * constructed. The integer result of VoiceUtil.init is later passed to the registered callback on
 * the main thread.
 */
package unnamed

import android.os.AsyncTask
import com.lordadex.voicechanger.bridge.VoicePlayUtil
import com.lordadex.voicechanger.bridge.VoiceUtil

class VoiceProcessor(mPath: String) {

    private var player = VoicePlayUtil()
    private var callback: ResultCallback? = null

    /**
     * Because the task starts here, setCallback should be chained right after construction on the
     * main thread. onPostExecute runs later on that thread, so the callback is already set when
     * the result arrives, and if none is set the result is dropped.
     */
    init {
        InitTask().execute(mPath)
    }

    fun setCallback(callback: ResultCallback): VoiceProcessor {
        this.callback = callback
        return this
    }

    interface ResultCallback {
        fun onResult(result: Int)
    }

    inner class InitTask: AsyncTask<String, Void, Int>() {
        override fun doInBackground(vararg paths: String): Int {
            return initVoice(*paths)
        }

        override fun onPostExecute(result: Int) {
            notifyCallback(result)
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        protected fun initVoice(vararg params: String): Int {
            // Only the first path is used, and an empty argument array throws.
            return VoiceUtil.init(params[0])
        }

        protected fun notifyCallback(result: Int) {
            callback?.onResult(result)
        }
    }
}
