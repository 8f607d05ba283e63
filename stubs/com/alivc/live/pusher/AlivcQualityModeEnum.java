// Stand-in for the Alivc live pusher SDK's AlivcQualityModeEnum (the Alivc live pusher SDK is not served here): what the encoder favours, picked by ordinal.
package com.alivc.live.pusher;

public enum AlivcQualityModeEnum {
    QM_RESOLUTION_FIRST, QM_FLUENCY_FIRST, QM_CUSTOM
}
