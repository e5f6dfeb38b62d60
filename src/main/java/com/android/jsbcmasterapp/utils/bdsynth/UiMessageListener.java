package com.android.jsbcmasterapp.utils.bdsynth;

import android.os.Handler;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * Passes the speech engine's events on to the handler of {@link BDSynthUtils}: message 20 when the
 * speech starts, 21 when it finishes or fails. The engine reports on its own thread; the handler
 * brings the messages to the main thread.
 */
public class UiMessageListener implements SpeechSynthesizerListener {
    private static final int SPEECH_START = 20;
    private static final int SPEECH_FINISH = 21;

    private final Handler handler;

    public UiMessageListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        handler.sendEmptyMessage(SPEECH_START);
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        handler.sendEmptyMessage(SPEECH_FINISH);
    }

    @Override
    public void onError(String utteranceId, SpeechError error) {
        handler.sendEmptyMessage(SPEECH_FINISH);
    }
}
