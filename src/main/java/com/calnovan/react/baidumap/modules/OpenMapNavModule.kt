/*
 * Lets JavaScript learn which map apps are installed and hand a destination to one of them through
 * a URI intent. getInstalledMap scans the installed packages for two known map app package names
 * and resolves their display labels. The open methods share one signature: start, end, destination
 * name, travel mode and promise. The Baidu and androidamap methods build a scheme URI from the end
 * coordinates and start it in a new task. They show a toast when the end coordinate is incomplete
 * or no app handles the URI. The Apple and Tencent methods only log their arguments.
 */
package com.calnovan.react.baidumap.modules

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import timber.log.Timber

class OpenMapNavModule(context: ReactApplicationContext) : ReactContextBaseJavaModule(context) {

    @ReactMethod
    fun getInstalledMap(promise: Promise) {
        // Labels are pushed in the order the package manager lists packages, one per matching
        // package.
        val data = Arguments.createArray()
        val pkgInfo = reactApplicationContext.packageManager.getInstalledPackages(0)
        if (pkgInfo.size > 0) {
            for (info in pkgInfo) {
                if (TextUtils.equals("com.baidu.BaiduMap", info.packageName)) {
                    data.pushString("百度地图")
                } else if (TextUtils.equals("com.autonavi.minimap", info.packageName)) {
                    data.pushString("高德地图")
                }
            }
        }
        Timber.i("getInstalledMap >>> data = %s", data)
        // The toast is only a notice: the promise still resolves, with an empty array.
        if (data.size() <= 0) {
            Toast.makeText(reactApplicationContext, "手机上未安装地图导航应用！", Toast.LENGTH_SHORT).show()
        }
        promise.resolve(data)
    }

    @ReactMethod
    fun openBaiduNav(startCoor: ReadableMap, endCoor: ReadableMap, endName: String, type: String, promise: Promise) {
        Timber.i("openBaiduNav >>> startCoor = %s, endCoor = %s, endName = %s, type = %s", startCoor, endCoor, endName, type)
        // Only the end point is checked and used. startCoor is logged but never placed in the URI.
        if (endCoor.hasKey("latitude") && endCoor.hasKey("longitude")) {
            // Baidu Maps names the public transport mode "transit"
            val trafficType = if (TextUtils.equals("bus", type)) { "transit" } else { type }
            // The end point goes in as latitude then longitude, with coord_type naming its
            // coordinate system. For example, latitude 39.9, longitude 116.4 and type "bus" give
            // latlng:39.9,116.4 and mode=transit.
            val uri = String.format("baidumap://map/direction?destination=name:%s|latlng:%s,%s&coord_type=bd09ll&mode=%s", endName, endCoor.getDouble("latitude"), endCoor.getDouble("longitude"), trafficType)
            Timber.i("openBaiduNav >>> uri  = %s", uri)
            val intent = Intent()
            intent.data = Uri.parse(uri)
            // Started from the application context, so the activity opens in a new task; a
            // missing handler for the URI is reported with a toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                reactApplicationContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w(e, "openBaiduNav >>> no activity for uri")
                Toast.makeText(reactApplicationContext, "手机上未安装地图导航应用！", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Reached when the end map lacks either coordinate key; no intent is sent.
            Toast.makeText(reactApplicationContext, "终点信息错误！", Toast.LENGTH_SHORT).show()
        }
    }

    @ReactMethod
    fun openAppleNav(startCoor: ReadableMap, endCoor: ReadableMap, endName: String, type: String, promise: Promise) {
        // Logs its arguments and does nothing else.
        Timber.i("openAppleNav >>> startCoor = %s, endCoor = %s, endName = %s, type = %s", startCoor, endCoor, endName, type)
    }

    @ReactMethod
    fun openGaodeNav(startCoor: ReadableMap, endCoor: ReadableMap, endName: String, type: String, promise: Promise) {
        Timber.i("openGaodeNav >>> startCoor = %s, endCoor = %s, endName = %s, type = %s", startCoor, endCoor, endName, type)
        if (endCoor.hasKey("latitude") && endCoor.hasKey("longitude")) {
            // The URI carries this app's package name as the source plus the end latitude and
            // longitude; endName and type are not used.
            val uri = String.format("androidamap://navi?sourceApplication=%s&lat=%s&lon=%s&dev=1&style=2", reactApplicationContext.packageName, endCoor.getDouble("latitude"), endCoor.getDouble("longitude"))
            Timber.i("openGaodeNav >>> uri  = %s", uri)
            val intent = Intent()
            intent.data = Uri.parse(uri)
            // Needed because the activity is started from the application context rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                reactApplicationContext.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Timber.w(e, "openGaodeNav >>> no activity for uri")
                Toast.makeText(reactApplicationContext, "手机上未安装地图导航应用！", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Reached when the end map lacks either coordinate key; no intent is sent.
            Toast.makeText(reactApplicationContext, "终点信息错误！", Toast.LENGTH_SHORT).show()
        }
    }

    @ReactMethod
    fun openTencentNav(startCoor: ReadableMap, endCoor: ReadableMap, endName: String, type: String, promise: Promise) {
        // Logs its arguments and does nothing else.
        Timber.i("openTencentNav >>> startCoor = %s, endCoor = %s, endName = %s, type = %s", startCoor, endCoor, endName, type)
    }

    /**
     * Returning true lets this module replace an already registered module with the same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

    /**
     * JavaScript reaches this module through NativeModules under this name.
     */
    override fun getName(): String {
        return "OpenNav"
    }
}
