// Stand-in for the Baidu TTS SDK's SpeechSynthesizer (com.baidu.tts.client), handing the text to
// Android's own android.speech.tts.TextToSpeech.
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private Context context;
    private TextToSpeech tts;
    private String lastSpoken;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Queues the text; 0 on success, -1 without a context. */
    public int speak(String text) {
        if (context == null) {
            return -1;
        }
        if (tts == null) {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                }
            });
        }
        lastSpoken = text;
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        return 0;
    }

    /**
     * Exists only in this stub, for tests to read the last text passed to speak; the Baidu SDK
     * class has no such method.
     */
    public String lastSpoken() {
        return lastSpoken;
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
