package com.dallatix.utilities.utility;

import android.view.Display;
import android.view.Surface;

public class BearingUtility {
    public static double convertDegreesToRadians(double degrees){
        // e.g. 180 degrees gives π.
        return degrees * Math.PI / 180;
    }

    public static double convertRadiansToDegrees(double radians){
        return radians * 180/Math.PI;
    }

    /**
     * Adds the screen rotation to a compass heading. For example, heading 300 at ROTATION_90 gives
     * 390, which is wrapped to 30.
     */
    public static float getTrueHeadingFromTabletOrientation(float heading, Display display){
        float realHeding = heading;

        switch (display.getRotation()){
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                realHeding+=90;
                break;
            case Surface.ROTATION_180:
                realHeding+=180;
                break;
            case Surface.ROTATION_270:
                realHeding-=90;
                break;
        }
        // Keep the heading between 0 and 360 degrees
        while(realHeding > 360){
            realHeding-=360;
        }
        while(realHeding < 0){
            realHeding+=360;
        }

        return realHeding;
    }

    /**
     * Same rotation rule as the tablet version, e.g. heading 200 at ROTATION_180 gives 380,
     * wrapped to 20.
     */
    public static float getTrueHeadingFromPhoneOrientation(float heading, Display display){
        float realHeding = heading;
        switch (display.getRotation()){
            case Surface.ROTATION_0:
                break;
            case Surface.ROTATION_90:
                realHeding+=90;
                break;
            case Surface.ROTATION_180:
                realHeding+=180;
                break;
            case Surface.ROTATION_270:
                realHeding-=90;
                break;
        }
        // Keep the heading between 0 and 360 degrees
        while(realHeding > 360){
            realHeding-=360;
        }
        while(realHeding < 0){
            realHeding+=360;
        }

        return realHeding;
    }
}
