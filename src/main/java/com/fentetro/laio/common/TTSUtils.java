package com.fentetro.laio.common;

import android.content.Context;

import com.baidu.tts.client.SpeechSynthesizer;

public class TTSUtils {

    /** Returns the synthesizer (the shared one when none is given) bound to the context. */
    public static SpeechSynthesizer initialTts(SpeechSynthesizer speechSynthesizer, Context context) {
        if (speechSynthesizer == null) {
            speechSynthesizer = SpeechSynthesizer.getInstance();
        }
        speechSynthesizer.setContext(context);
        return speechSynthesizer;
    }
}
