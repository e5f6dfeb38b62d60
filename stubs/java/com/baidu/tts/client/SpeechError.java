package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech synthesis SDK's error report (com.baidu.tts.client), served by no
 * registry: the code and description of an utterance that could not be spoken.
 */
public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
