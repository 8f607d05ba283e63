/*
 * Stand-in for doubango's NgnEngine (org.doubango.ngn, a native SIP stack that is not served): connects
 * nothing. The engine starts without a network stack; its SIP service keeps the configuration and
 * answers every registration with REGISTRATION_NOK through the same broadcast (ACTION_REGISTRATION_EVENT)
 * that the real stack sends; its sound service plays nothing.
 */
package org.doubango.ngn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.services.INgnSoundService;
import org.doubango.ngn.sip.NgnSipStack;

import java.util.HashMap;
import java.util.Map;

public class NgnEngine {

    private static NgnEngine instance;
    private static Context context;

    private final Configuration configuration = new Configuration();
    private final SipService sipService = new SipService();
    private final SoundService soundService = new SoundService();
    private boolean started;

    public static synchronized NgnEngine getInstance() {
        if (instance == null) {
            instance = new NgnEngine();
        }
        return instance;
    }

    public INgnConfigurationService getConfigurationService() {
        return configuration;
    }

    public INgnSipService getSipService() {
        return sipService;
    }

    public INgnSoundService getSoundService() {
        return soundService;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Only sets the flag, so no stack or service is started; doubango's engine starts its
     * services, the native SIP stack among them, and reports whether they started.
     */
    public boolean start() {
        started = true;
        return true;
    }

    /** Sends args as the real stack does, later, through the context register was given (none before it). */
    public static void broadcast(String action, NgnEventArgs args) {
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(action);
        intent.putExtra(NgnEventArgs.EXTRA_EMBEDDED, args);
        final Context target = context;
        // as the stack answers: after the request, from its own turn
        new Handler(Looper.getMainLooper()).post(() -> target.sendBroadcast(intent));
    }

    private static final class Configuration implements INgnConfigurationService {
        private final Map<String, Object> values = new HashMap<>();

        @Override
        public boolean putString(String entry, String value) {
            values.put(entry, value);
            return true;
        }

        @Override
        public boolean putInt(String entry, int value) {
            values.put(entry, value);
            return true;
        }

        @Override
        public boolean putBoolean(String entry, boolean value) {
            values.put(entry, value);
            return true;
        }

        @Override
        public String getString(String entry, String defaultValue) {
            Object value = values.get(entry);
            return value instanceof String ? (String) value : defaultValue;
        }

        /**
         * Returns true with nothing written anywhere, so entries last only while the process runs;
         * doubango's service saves them to the app's preferences.
         */
        @Override
        public boolean commit() {
            return true;
        }
    }

    private static final class SipService implements INgnSipService {
        private final NgnSipStack stack = new NgnSipStack();

        @Override
        public boolean isRegistered() {
            // no SIP server is ever reached
            return false;
        }

        @Override
        public boolean register(Context ctx) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            broadcast(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT,
                    new NgnRegistrationEventArgs(0, NgnRegistrationEventTypes.REGISTRATION_INPROGRESS, (short) 0, "Trying"));
            broadcast(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT,
                    new NgnRegistrationEventArgs(0, NgnRegistrationEventTypes.REGISTRATION_NOK, (short) 503, "No SIP stack here"));
            // Always false here, while doubango's service returns whether the REGISTER was sent;
            // the outcome reaches listeners only through the two broadcasts queued above.
            return false;
        }

        @Override
        public boolean unRegister() {
            broadcast(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT,
                    new NgnRegistrationEventArgs(0, NgnRegistrationEventTypes.UNREGISTRATION_OK, (short) 200, "Unregistered"));
            return true;
        }

        @Override
        public NgnSipStack getSipStack() {
            return stack;
        }
    }

    private static final class SoundService implements INgnSoundService {
        @Override
        public boolean startRingTone() {
            return false;
        }

        @Override
        public boolean stopRingTone() {
            return true;
        }

        @Override
        public boolean stopRingBackTone() {
            return true;
        }
    }
}
