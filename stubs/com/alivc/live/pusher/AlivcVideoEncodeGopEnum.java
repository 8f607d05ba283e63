// Stand-in for the Alivc live pusher SDK's AlivcVideoEncodeGopEnum (the Alivc live pusher SDK is not served here): key frame intervals in seconds, looked up by their value.
package com.alivc.live.pusher;

public enum AlivcVideoEncodeGopEnum {
    GOP_ONE(1), GOP_TWO(2), GOP_THREE(3), GOP_FOUR(4), GOP_FIVE(5);

    private final int value;

    AlivcVideoEncodeGopEnum(int value) {
        this.value = value;
    }

    public int getGop() {
        return value;
    }
}
