// Stand-in for the Alivc live pusher SDK's AlivcAudioChannelEnum (the Alivc live pusher SDK is not served here): audio channel counts, looked up by their value.
package com.alivc.live.pusher;

public enum AlivcAudioChannelEnum {
    AUDIO_CHANNEL_ONE(1), AUDIO_CHANNEL_TWO(2);

    private final int value;

    AlivcAudioChannelEnum(int value) {
        this.value = value;
    }

    public int getChannelCount() {
        return value;
    }
}
