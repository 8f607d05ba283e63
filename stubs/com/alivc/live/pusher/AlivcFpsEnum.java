// Stand-in for the Alivc live pusher SDK's AlivcFpsEnum (the Alivc live pusher SDK is not served here): frame rates, looked up by their value.
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_8(8), FPS_10(10), FPS_12(12), FPS_15(15), FPS_18(18), FPS_20(20), FPS_25(25), FPS_30(30);

    private final int value;

    AlivcFpsEnum(int value) {
        this.value = value;
    }

    public int getFps() {
        return value;
    }
}
