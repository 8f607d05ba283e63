/*
 * Turns integer settings into the pusher SDK's enum constants. Each method scans that enum's
 * values for a constant whose numeric getter equals the argument, and returns a fixed default when
 * none does.
 */
package com.calnovan.react.rnalipusher.utils;

import com.alivc.live.pusher.AlivcAudioAACProfileEnum;
import com.alivc.live.pusher.AlivcAudioChannelEnum;
import com.alivc.live.pusher.AlivcAudioSampleRateEnum;
import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcVideoEncodeGopEnum;

public class EnumUtil {

    //FPS 帧率 传18 ---> FPS_18
    public static AlivcFpsEnum getAlivcFpsEnum(int fps) {
        // The first match is returned. A value that no constant reports skips the whole loop and
        // gets the default below.
        for (AlivcFpsEnum temp : AlivcFpsEnum.values()) {
            if (temp.getFps() == fps) {
                return temp;
            }
        }
        // Frame rates that match no constant fall back to FPS_30.
        return AlivcFpsEnum.FPS_30;
    }

    // Channel 声道 传1 ---> AUDIO_CHANNEL_ONE
    public static AlivcAudioChannelEnum getAlivcAudioChannelEnum(int audioChannel) {
        for (AlivcAudioChannelEnum temp : AlivcAudioChannelEnum.values()) {
            if (temp.getChannelCount() == audioChannel) {
                return temp;
            }
        }
        // Channel counts that match no constant fall back to AUDIO_CHANNEL_TWO.
        return AlivcAudioChannelEnum.AUDIO_CHANNEL_TWO;
    }

    // 关键帧间隔
    public static AlivcVideoEncodeGopEnum getAlivcVideoEncodeGopEnum(int videoEncodeGop) {
        // The comparison is against getGop(), so callers must pass the number the enum reports,
        // not an ordinal position.
        for (AlivcVideoEncodeGopEnum temp : AlivcVideoEncodeGopEnum.values()) {
            if (temp.getGop() == videoEncodeGop) {
                return temp;
            }
        }
        // GOP values that match no constant fall back to GOP_FIVE.
        return AlivcVideoEncodeGopEnum.GOP_FIVE;
    }

    /**
     * Uses the same scan, keyed on getAudioSampleRate(). Rates that match no constant fall back to
     * AUDIO_SAMPLE_RATE_48000.
     */
    public static AlivcAudioSampleRateEnum getAlivcAudioSampleRateEnum(int audioSampleRate) {
        for (AlivcAudioSampleRateEnum temp : AlivcAudioSampleRateEnum.values()) {
            if (temp.getAudioSampleRate() == audioSampleRate) {
                return temp;
            }
        }
        return AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_48000;
    }

    // 编码器规格
    public static AlivcAudioAACProfileEnum getAlivcAudioAACProfileEnum(int audioEncoderProfile) {
        // Matches on getAudioProfile(). A profile that matches no constant falls back to AAC_LD.
        for (AlivcAudioAACProfileEnum temp : AlivcAudioAACProfileEnum.values()) {
            if (temp.getAudioProfile() == audioEncoderProfile) {
                return temp;
            }
        }
        return AlivcAudioAACProfileEnum.AAC_LD;
    }

}
