/*
 * Wraps the speech SDK's synthesizer behind a lazily created singleton. initTTs configures and
 * initializes the synthesizer, and speak, pause, resume and stop then act on it; each of these
 * returns quietly if the synthesizer was never created. Start and finish events arrive as handler
 * messages and go to the listener given to the latest speak call. stop also notifies that listener
 * and then clears it.
 */
package com.android.jsbcmasterapp.utils.bdsynth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BDSynthUtils {
    /**
     * The offline model files are read from this fixed directory, and only when ttsMode is MIX.
     */
    private static final String TEMP_DIR = "/sdcard/baiduTTS";
    private static final String TEXT_FILENAME = TEMP_DIR + "/" + "bd_etts_text.dat";
    private static final String MODEL_FILENAME =
            TEMP_DIR + "/" + "bd_etts_common_speech_m15_mand_eng_high_am-mix_v3.0.0_20170505.dat";

    public static final boolean IS_DEBUG = false;
    protected String appId = "YOUR_APP_ID";

    protected String appKey = "YOUR_API_KEY";
    protected String secretKey = "YOUR_SECRET_KEY";

    /**
     * Nothing shown reassigns this. With ONLINE, isMix is false, so initTTs skips the file check,
     * the authorization and the model paths.
     */
    private TtsMode ttsMode = TtsMode.ONLINE;

    // 主控制类，所有合成控制方法从这个类开始
    protected SpeechSynthesizer mSpeechSynthesizer;
    Context currentCtx;
    /**
     * Handler() binds to the looper of the thread that builds the singleton, so the first
     * getInstance call must come from a thread that has one, such as the main thread. Codes 20 and
     * 21 become listener status 0 and 1, and other codes are ignored.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 20:
                    updateSpeechStatus(0);
                    break;

                case 21:
                    updateSpeechStatus(1);
                    break;
            }
        }
    };
    private OnBDSynthListener bdSynthListener;


    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * and class initialization runs only once.
     */
    private static final class BDSynthUtilsInstance {
        private static final BDSynthUtils instance = new BDSynthUtils();
    }

    public static BDSynthUtils getInstance() {
        return BDSynthUtilsInstance.instance;
    }

    /**
     * Exceptions thrown by the listener are caught here so they do not escape the handler
     * callback.
     */
    private void updateSpeechStatus(int avPlayStatus) {
        try {
            if (bdSynthListener != null)
                bdSynthListener.onBDSynth(avPlayStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run before speak. A nonzero result from setAppId, setApiKey or initTts is only logged,
     * and setup carries on. In MIX mode it returns before creating the synthesizer if a model file
     * is unreadable. If authorization fails, it returns with the synthesizer already set but
     * initTts never called.
     */
    public void initTTs(Context context) {
        LoggerProxy.printable(true);
        boolean isMix = ttsMode.equals(TtsMode.MIX);
        // 检查2个离线资源是否可读
        if (isMix) {
            boolean offlineReadiable = checkOfflineResources();
            if (!offlineReadiable) {
                return;
            } else {
                print("离线资源存在并且可读, 目录：" + TEMP_DIR);
            }
        }

        UiMessageListener uiMessageListener = new UiMessageListener(mainHandler);

        // 1. 获取实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(context);

        mSpeechSynthesizer.setSpeechSynthesizerListener(uiMessageListener);


        // 4. 设置在线需要的授权

        int result = mSpeechSynthesizer.setAppId(appId);
        checkResult(result, "setAppId");
        result = mSpeechSynthesizer.setApiKey(appKey, secretKey);
        checkResult(result, "setApiKey");

        // 混合离线合成需要设置
        if (isMix) {
            boolean isSuccess = checkAuth();
            if (!isSuccess) {
                return;
            }
            // 文本模型文件路径 (离线引擎使用)， 注意TEXT_FILENAME必须存在并且可读
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, TEXT_FILENAME);
            // 声学模型文件路径 (离线引擎使用)， 注意MODEL_FILENAME必须存在并且可读
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MODEL_FILENAME);
        }
        // 合成的语音发音人，可用离线定制的发音人
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // 合成语音音量
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        // 合成语音朗读速度
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 合成语音语调
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");


        // 混合合成设置模式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);



        // 5. 以下setParam 参数选填。不填写则默认值生效
        // 设置在线发声音人： 0 普通女声（默认） 1 普通男声 2 特别男声 3 情感男声<度逍遥> 4 情感儿童声<度丫丫>
        // 设置合成的音量，0-9 ，默认 5
        // 设置合成的语速，0-9 ，默认 5
        // 设置合成的语调，0-9 ，默认 5
        Map<String, String> params = new HashMap<>();


        if (isMix) {
            // 文本模型文件路径 (离线引擎使用)， 注意TEXT_FILENAME必须存在并且可读
            params.put(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, TEXT_FILENAME);
            // 声学模型文件路径 (离线引擎使用)， 注意MODEL_FILENAME必须存在并且可读
            params.put(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, MODEL_FILENAME);
        }
        // 6. 初始化
        result = mSpeechSynthesizer.initTts(ttsMode);
        checkResult(result, "initTts");

    }

    private boolean checkAuth() {
        AuthInfo authInfo = mSpeechSynthesizer.auth(ttsMode);
        if (!authInfo.isSuccess()) {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            print("【error】鉴权失败 errorMsg=" + errorMsg);
            return false;
        } else {
            print("验证通过，离线正式授权文件存在。");
            return true;
        }
    }


    /**
     * Checks the text model first, then the speech model, and stops at the first file that
     * File.canRead reports unreadable, whether it is missing or lacks permission.
     */
    private boolean checkOfflineResources() {
        String[] filenames = {TEXT_FILENAME, MODEL_FILENAME};
        for (String path : filenames) {
            File f = new File(path);
            if (!f.canRead()) {
                print("[ERROR] 文件不存在或者不可读取，请从assets目录复制同名文件到：" + path);
                print("[ERROR] 初始化失败！！！");
                return false;
            }
        }
        return true;
    }

    /**
     * The context and listener are stored before the null check, so a later stop() still sends
     * status 2 to this listener even if the synthesizer was never created. A new call replaces the
     * previous listener without notifying it, and the SDK result is only printed.
     */
    public void speak(Context context, String text, OnBDSynthListener bdSynthListener) {
        this.currentCtx = context;
        this.bdSynthListener = bdSynthListener;
        if (mSpeechSynthesizer == null) return;
        int result = mSpeechSynthesizer.speak(text);
        System.out.println("result:"+result);
    }

    /**
     * The context argument is ignored here and in resume; both act on whatever is currently being
     * synthesized.
     */
    public void pause(Context context) {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.pause();
        }
    }

    public void resume(Context context) {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.resume();
        }
    }

    /**
     * Compares by reference with the context of the last speak call, so a caller only stops speech
     * it started itself. Any other context does nothing.
     */
    public void stop(Context context) {
        if (currentCtx == context) stop();
    }

    public void stop() {
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
        }
        // Clearing the listener after status 2 means later start or finish messages from the
        // handler reach no one.
        if (bdSynthListener != null) bdSynthListener.onBDSynth(2);
        bdSynthListener = null;
    }

    private void print(String msg) {
        Log.i("BD", msg);
    }

    /**
     * Zero means success; any other code is logged with the method name and nothing is thrown.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            print("error code :" + result + " method:" + method + ", 错误码文档:http://yuyin.baidu" + ".com/docs/tts/122 ");
        }
    }

    public interface OnBDSynthListener {
        //0:开始读取,1:读取完毕，2：停止播放
        public void onBDSynth(int status);
    }
}
