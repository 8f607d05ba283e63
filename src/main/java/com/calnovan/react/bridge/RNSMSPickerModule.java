/*
 * Opens the device's SMS composer with a recipient and a prefilled body at JavaScript's request,
 * and reports nothing back.
 */
package com.calnovan.react.bridge;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import javax.annotation.Nonnull;

import timber.log.Timber;

public class RNSMSPickerModule extends ReactContextBaseJavaModule {
    public RNSMSPickerModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setupSmsWithNumber(final String num, final String content) {
        Timber.i("setupSmsWithNumber >>> num = %s, content = %s", num, content);

        // The number is appended to an smsto: URI without encoding. ACTION_SENDTO with that URI
        // targets messaging apps, and the sms_body extra carries the text.
        Uri uri = Uri.parse("smsto:" + num);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        // Without a current activity the call does nothing.
        if (null != getCurrentActivity()) {
            getCurrentActivity().startActivity(intent);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return "RNSMSPickerModule";
    }
}
