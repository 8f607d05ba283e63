// Stand-in for the Alivc live pusher SDK's AlivcEncodeModeEnum (the Alivc live pusher SDK is not served here): hardware or software encoding, picked by ordinal.
package com.alivc.live.pusher;

public enum AlivcEncodeModeEnum {
    Encode_MODE_HARD, Encode_MODE_SOFT
}
