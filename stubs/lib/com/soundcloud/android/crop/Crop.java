/* Stand-in for the android-crop Crop class the app was built with (the served android-crop 1.0.1 has no isRotate):
 * only the shared rotate flag, which screens switch on while they crop pictures and off when they close. */
package com.soundcloud.android.crop;

public class Crop {

    /** Whether crops may rotate the picture; screens set it while they are open. */
    public static boolean isRotate;
}
