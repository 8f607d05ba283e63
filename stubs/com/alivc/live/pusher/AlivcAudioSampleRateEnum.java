// Stand-in for the Alivc live pusher SDK's AlivcAudioSampleRateEnum (the Alivc live pusher SDK is not served here): audio sample rates in Hz, looked up by their value.
package com.alivc.live.pusher;

public enum AlivcAudioSampleRateEnum {
    AUDIO_SAMPLE_RATE_16000(16000), AUDIO_SAMPLE_RATE_32000(32000), AUDIO_SAMPLE_RATE_44100(44100), AUDIO_SAMPLE_RATE_48000(48000);

    private final int value;

    AlivcAudioSampleRateEnum(int value) {
        this.value = value;
    }

    public int getAudioSampleRate() {
        return value;
    }
}
