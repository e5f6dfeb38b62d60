package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech synthesis SDK's listener (com.baidu.tts.client), served by no
 * registry: the events the engine reports for each utterance, named by its utterance id. They
 * arrive on the engine's thread, not the main thread.
 */
public interface SpeechSynthesizerListener {
    void onSynthesizeStart(String utteranceId);

    void onSpeechStart(String utteranceId);

    /** progress is the index of the character being spoken in the text given to speak. */
    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    void onError(String utteranceId, SpeechError error);
}
