/*
 * Stand-in for doubango's registration event (org.doubango.ngn.events, not served).
 */
package org.doubango.ngn.events;

import android.os.Parcel;
import android.os.Parcelable;

public class NgnRegistrationEventArgs extends NgnEventArgs {
    public static final String ACTION_REGISTRATION_EVENT = "org.doubango.ngn.events.NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT";

    private final long sessionId;
    private final NgnRegistrationEventTypes eventType;
    /**
     * The SIP code travels through the parcel but has no getter here, unlike doubango's
     * getSipCode.
     */
    private final short sipCode;
    private final String phrase;

    public NgnRegistrationEventArgs(long sessionId, NgnRegistrationEventTypes eventType, short sipCode, String phrase) {
        this.sessionId = sessionId;
        this.eventType = eventType;
        this.sipCode = sipCode;
        this.phrase = phrase;
    }

    public NgnRegistrationEventTypes getEventType() {
        return eventType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(sessionId);
        dest.writeString(eventType.name());
        dest.writeInt(sipCode);
        dest.writeString(phrase);
    }

    public static final Parcelable.Creator<NgnRegistrationEventArgs> CREATOR = new Parcelable.Creator<NgnRegistrationEventArgs>() {
        @Override
        public NgnRegistrationEventArgs createFromParcel(Parcel in) {
            return new NgnRegistrationEventArgs(in.readLong(), NgnRegistrationEventTypes.valueOf(in.readString()),
                    (short) in.readInt(), in.readString());
        }

        @Override
        public NgnRegistrationEventArgs[] newArray(int size) {
            return new NgnRegistrationEventArgs[size];
        }
    };
}
