/*
 * Static helpers that convert angles between degrees and radians and adjust a compass heading by a
 * Display's screen rotation. The two heading methods contain identical logic and return a heading
 * in the range 0 to 360.
 */
package com.dallatix.utilities.utility;

import android.view.Display;
import android.view.Surface;

public class BearingUtility {
    public static double convertDegreesToRadians(double degrees){
        // Example: 90 degrees gives 90·π/180 ≈ 1.5708 radians.
        return degrees * Math.PI / 180;
    }

    public static double convertRadiansToDegrees(double radians){
        return radians * 180/Math.PI;
    }

    public static float getTrueHeadingFromTabletOrientation(float heading, Display display){
        float realHeading = heading;

        // ROTATION_90 adds 90 and ROTATION_270 subtracts 90; any other value leaves the heading
        // unchanged. Example: 300 at ROTATION_90 becomes 390 and then 30.
        switch (display.getRotation()){
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                realHeading+=90;
                break;
            case Surface.ROTATION_180:
                realHeading+=180;
                break;
            case Surface.ROTATION_270:
                realHeading-=90;
                break;
        }
        // Keep the heading between 0 and 360 degrees
        while(realHeading > 360){
            realHeading-=360;
        }
        while(realHeading < 0){
            realHeading+=360;
        }

        return realHeading;
    }

    public static float getTrueHeadingFromPhoneOrientation(float heading, Display display){
        float realHeading = heading;
        // Same adjustment and wrapping as the tablet version, step for step.
        switch (display.getRotation()){
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                realHeading+=90;
                break;
            case Surface.ROTATION_180:
                realHeading+=180;
                break;
            case Surface.ROTATION_270:
                realHeading-=90;
                break;
        }
        // Keep the heading between 0 and 360 degrees
        while(realHeading > 360){
            realHeading-=360;
        }
        while(realHeading < 0){
            realHeading+=360;
        }

        return realHeading;
    }
}
