// Stand-in for the Alivc live pusher SDK's AlivcAudioAACProfileEnum (the Alivc live pusher SDK is not served here): AAC encoder profiles, looked up by their value.
package com.alivc.live.pusher;

public enum AlivcAudioAACProfileEnum {
    AAC_LC(2), HE_AAC(5), HE_AAC_v2(29), AAC_LD(23);

    private final int value;

    AlivcAudioAACProfileEnum(int value) {
        this.value = value;
    }

    public int getAudioProfile() {
        return value;
    }
}
