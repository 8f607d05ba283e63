package com.youth.weibang.library.zxing.camera.open;

/**
 * 枚举摄像机面
 * ClassName CameraFacing
 */
public enum CameraFacing {
  /**
   * Declaration order fixes ordinal(): BACK is 0, FRONT is 1.
   */
  BACK, FRONT
}
