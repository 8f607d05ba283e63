/*
 * Exposes a React Native module named BaiduMapInitializer that starts the Baidu map SDK from
 * JavaScript and settles the caller's promise from a broadcast. The init method registers a
 * receiver for two permission-check actions on the current activity, sets privacy agreement, and
 * then initializes the SDK. The receiver later resolves or rejects the promise depending on which
 * action arrives.
 */
package com.calnovan.react.baidumap.modules

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.common.BaiduMapSDKException
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

import timber.log.Timber

class BaiduMapInitializerModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    private val emitter: DeviceEventManagerModule.RCTDeviceEventEmitter by lazy {
        context.getJSModule(
            DeviceEventManagerModule.RCTDeviceEventEmitter::class.java
        )
    }

    @ReactMethod
    fun init(promise: Promise) {
        Timber.i("init >>>> ")
        val filter = IntentFilter().apply {
            addAction("permission check ok")
            addAction("permission check error")
        }
        // If there is no current activity, no receiver is registered, and the promise is never
        // resolved or rejected.
        context.currentActivity?.registerReceiver(SDKReceiver(promise), filter)
        SDKInitializer.setAgreePrivacy(context.applicationContext, true)
        try {
            SDKInitializer.initialize(context.applicationContext)
        } catch (e: BaiduMapSDKException) {
        }
    }

    /**
     * Returning true lets this module replace another module registered under the same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    override fun getName(): String {
        return "BaiduMapInitializer"
    }

    class SDKReceiver(promise: Promise) : BroadcastReceiver() {
        private var promise: Promise? = promise

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "permission check ok") {
                promise?.resolve(null)
            } else {
                // Any action other than the ok action rejects. The code is the error_code extra as
                // text, or "0" when that extra is absent, and the message is the action string.
                promise?.reject(intent.getIntExtra("error_code", 0).toString(), intent.action)
            }
        }
    }
}
