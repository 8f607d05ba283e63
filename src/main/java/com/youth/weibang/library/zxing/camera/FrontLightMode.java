/*
 * Lists the front light modes; readPref ignores the preferences passed in and always yields OFF,
 * and fromString maps null to OFF.
 */
package com.youth.weibang.library.zxing.camera;

import android.content.SharedPreferences;

public enum FrontLightMode {

  ON, AUTO, OFF;

  private static FrontLightMode fromString(String modeString) {
    return modeString == null ? OFF : valueOf(modeString);
  }

  public static FrontLightMode readPref(SharedPreferences sharedPrefs) {
    return fromString(OFF.toString());
  }

}
