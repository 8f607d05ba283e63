package com.youth.weibang.ui;

/**
 * The side drawer menu that is open on the current screen; AppContext.currentDrawer holds it
 * (null when none is open; MobilePhoneCallingActivity clears it).
 */
public class DrawerMenu {
}
