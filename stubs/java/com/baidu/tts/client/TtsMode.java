package com.baidu.tts.client;

/**
 * Stand-in for the Baidu speech synthesis SDK's engine modes (com.baidu.tts.client), served by no
 * registry. Both modes speak through the device's own text-to-speech engine here.
 */
public enum TtsMode {
    ONLINE,
    MIX
}
