// Stand-in for Youzan's YouzanBasicSDKAdapter (the Youzan shop SDK is not served here): the basic
// (web page only) mode the app initializes the SDK in.
package com.youzan.androidsdk.basic;

public class YouzanBasicSDKAdapter {
}
