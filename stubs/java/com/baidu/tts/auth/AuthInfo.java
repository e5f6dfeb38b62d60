package com.baidu.tts.auth;

/**
 * Stand-in for the Baidu speech synthesis SDK's authorisation result (com.baidu.tts.auth), served
 * by no registry: it succeeds when there is no error, and otherwise carries the error's message.
 */
public class AuthInfo {
    private final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }

    /** Why the authorisation failed. */
    public static class TtsError {
        private final String detailMessage;

        public TtsError(String detailMessage) {
            this.detailMessage = detailMessage;
        }

        public String getDetailMessage() {
            return detailMessage;
        }
    }
}
