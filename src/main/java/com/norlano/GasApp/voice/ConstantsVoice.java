package com.norlano.GasApp.voice;

/**
 * 语音识别 和 语音合成 参数
 */
public class ConstantsVoice {

    /**
     * Credentials for the speech recognition and synthesis services, used as a pair.
     */
    public static final String API_KEY = "YOUR_API_KEY"; // apiKey

    public static final String SECRET_KEY = "YOUR_SECRET_KEY"; // secretKey

}
