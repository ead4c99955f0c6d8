/*
 * Pixel sizes of reference screens, as width and height pairs. Phone pairs are portrait, while the
 * tablet pairs put the longer side in the width.
 */
package com.dallatix.utilities.utility;

public class ScreenUtilities {

    // Screen resolutions in pixels of some reference devices
    public static final int GALAXY_S4_WIDTH = 1080;
    public static final int GALAXY_S4_HEIGHT = 1920;

    public static final int GALAXY_NOTE4_WIDTH = 1440;
    public static final int GALAXY_NOTE4_HEIGHT = 2560;

    public static final int NEXUS_5_WIDTH = 1080;
    public static final int NEXUS_5_HEIGHT = 1920;

    public static final int GALAXY_S6_WIDTH = 1440;
    public static final int GALAXY_S6_HEIGHT = 2560;

    /**
     * Landscape order: 2560 wide by 1600 high.
     */
    public static final int TAB_S_10inch_WIDTH = 2560;
    public static final int TAB_S_10inch_HEIGHT = 1600;

    public static final int TAB_4_8inch_LANDSCAPE_WIDTH = 1280;
    public static final int TAB_4_8inch_LANDSCAPE_HEIGHT = 800;
}
