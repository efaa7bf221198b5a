// A replacement for the native voice engine's render callback holder, written from its callers
// (SaveFileActivity sets the callback on a new instance, so the engine keeps it statically).
package com.lordadex.voicechanger.bridge;

public class RecordUtils {

    public interface CallBack {
        void onStartRecord();

        /** Render progress from 0 to 1. */
        void onRecording(float value);

        void onRecordComple();
    }

    static volatile CallBack callBack;

    public void setCallBack(CallBack callBack) {
        RecordUtils.callBack = callBack;
    }
}
