/*
 * Stand-in for doubango's codec ids (org.doubango.tinyWRAP, native, not served).
 */
package org.doubango.tinyWRAP;

public enum tdav_codec_id_t {
    /**
     * Only GSM here; doubango's enum lists many codecs.
     */
    tdav_codec_id_gsm(1 << 1);

    private final int value;

    tdav_codec_id_t(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }
}
