package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.baidu.tts.auth.AuthInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu speech synthesis SDK (com.baidu.tts), served by no registry. There is no
 * Baidu cloud or offline model here: the text is spoken by Android's own TextToSpeech engine, and
 * its start, progress, finish and errors are reported to the listener. Speed, pitch and volume
 * (0-9, 5 = normal) map onto the engine's rate, pitch and volume. pause stops the speech and keeps
 * the position; resume speaks the rest of the text from there. Methods return 0 for success.
 */
public class SpeechSynthesizer {
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static final int ERROR_NO_CONTEXT = -1;
    private static final int ERROR_NOT_INITIALISED = -2;
    private static final int ERROR_ENGINE = -3;
    private static final SpeechSynthesizer INSTANCE = new SpeechSynthesizer();

    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private volatile SpeechSynthesizerListener listener;
    private String appId;
    private String apiKey;
    private String secretKey;
    private TextToSpeech tts;
    private boolean ready;
    /** An init status the engine reported from inside its constructor, before tts was set. */
    private Integer earlyStatus;
    private int nextId;
    /** The text of the last speak call, the utterance now speaking and where it starts in text. */
    private String text;
    private String utteranceId;
    private int utteranceStart;
    /** The index in text that speech has reached; resume starts from it. */
    private int position;
    private boolean paused;

    public static SpeechSynthesizer getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        this.appId = appId;
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
        return 0;
    }

    public synchronized int setParam(String key, String value) {
        if (PARAM_SPEED.equals(key) || PARAM_PITCH.equals(key) || PARAM_VOLUME.equals(key)) {
            try {
                Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return ERROR_ENGINE;
            }
        }
        params.put(key, value);
        if (ready) {
            applyRateAndPitch();
        }
        return 0;
    }

    /** The device engine needs no licence; authorisation only checks the app's keys were set. */
    public AuthInfo auth(TtsMode mode) {
        if (isEmpty(appId) || isEmpty(apiKey) || isEmpty(secretKey)) {
            return new AuthInfo(new AuthInfo.TtsError("app id, api key or secret key not set"));
        }
        return new AuthInfo(null);
    }

    /** Starts the device engine; text given to speak before it is ready is spoken once it is. */
    public synchronized int initTts(TtsMode mode) {
        if (context == null) {
            return ERROR_NO_CONTEXT;
        }
        if (tts != null) {
            return 0;
        }
        earlyStatus = null;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                onEngineInit(status);
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                SpeechSynthesizerListener l = listener;
                if (l != null) {
                    l.onSynthesizeStart(id);
                    l.onSpeechStart(id);
                }
            }

            @Override
            public void onRangeStart(String id, int start, int end, int frame) {
                int reached;
                synchronized (SpeechSynthesizer.this) {
                    if (!id.equals(utteranceId)) {
                        return;
                    }
                    reached = utteranceStart + start;
                    position = reached;
                }
                SpeechSynthesizerListener l = listener;
                if (l != null) {
                    l.onSpeechProgressChanged(id, reached);
                }
            }

            @Override
            public void onDone(String id) {
                synchronized (SpeechSynthesizer.this) {
                    if (id.equals(utteranceId)) {
                        text = null;
                        utteranceId = null;
                    }
                }
                SpeechSynthesizerListener l = listener;
                if (l != null) {
                    l.onSpeechFinish(id);
                }
            }

            @Override
            public void onError(String id) {
                onError(id, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String id, int errorCode) {
                synchronized (SpeechSynthesizer.this) {
                    if (id.equals(utteranceId)) {
                        text = null;
                        utteranceId = null;
                    }
                }
                SpeechSynthesizerListener l = listener;
                if (l != null) {
                    l.onError(id, new SpeechError(errorCode, "speech engine error " + errorCode));
                }
            }
        });
        if (earlyStatus != null) {
            onEngineInit(earlyStatus);
        }
        return tts == null ? ERROR_ENGINE : 0;
    }

    public synchronized int speak(String text) {
        if (tts == null) {
            return ERROR_NOT_INITIALISED;
        }
        if (text == null) {
            return ERROR_ENGINE;
        }
        this.text = text;
        paused = false;
        return speakFrom(0);
    }

    /** Stops speaking and keeps the position for resume. */
    public synchronized int pause() {
        if (tts == null) {
            return ERROR_NOT_INITIALISED;
        }
        if (text != null) {
            paused = true;
            utteranceId = null;
            tts.stop();
        }
        return 0;
    }

    /** Speaks the rest of the paused text. */
    public synchronized int resume() {
        if (tts == null) {
            return ERROR_NOT_INITIALISED;
        }
        if (!paused || text == null) {
            return 0;
        }
        paused = false;
        return speakFrom(position);
    }

    public synchronized int stop() {
        if (tts == null) {
            return ERROR_NOT_INITIALISED;
        }
        text = null;
        utteranceId = null;
        paused = false;
        tts.stop();
        return 0;
    }

    private synchronized void onEngineInit(int status) {
        if (tts == null) {
            earlyStatus = status;
            return;
        }
        if (status != TextToSpeech.SUCCESS) {
            String id = utteranceId;
            tts.shutdown();
            tts = null;
            text = null;
            utteranceId = null;
            if (id != null && listener != null) {
                listener.onError(id, new SpeechError(status, "speech engine not available"));
            }
            return;
        }
        ready = true;
        applyRateAndPitch();
        if (text != null && !paused) {
            speakFrom(utteranceStart);
        }
    }

    /** Speaks text from start; before the engine is ready it only records the utterance. */
    private int speakFrom(int start) {
        utteranceId = String.valueOf(nextId++);
        utteranceStart = start;
        position = start;
        if (!ready) {
            return 0;
        }
        Bundle bundle = new Bundle();
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, level(PARAM_VOLUME) / 9f);
        int result = tts.speak(text.substring(start), TextToSpeech.QUEUE_FLUSH, bundle, utteranceId);
        return result == TextToSpeech.SUCCESS ? 0 : ERROR_ENGINE;
    }

    /** Maps 0-9 (5 = normal) onto the engine's rate and pitch, where 1.0 is normal. */
    private void applyRateAndPitch() {
        tts.setSpeechRate((level(PARAM_SPEED) + 1) / 6f);
        tts.setPitch((level(PARAM_PITCH) + 1) / 6f);
    }

    private int level(String key) {
        String value = params.get(key);
        return value == null ? 5 : Math.max(0, Math.min(9, Integer.parseInt(value)));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
