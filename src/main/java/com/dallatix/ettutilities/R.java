package com.dallatix.ettutilities;

public final class R {
    public static final class styleable {
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int ETTTextView_typefaceAssets;
        public static final int ETTTextView_underline;
        public static final int ETTWebView_htmlFileAssets;
        public static final int[] AutofitTextView = {
                0x7f010094, 0x7f010095, 0x7f010096
        };
        public static final int[] ETTTextView = {
                0x7f0100a6, 0x7f0100a7
        };
        public static final int[] ETTWebView = {
                0x7f0100a8
        };
        static {
            ETTTextView_typefaceAssets = 0;
            ETTTextView_underline = 1;
            ETTWebView_htmlFileAssets = 0;
        }
    }

    public static final class attr {
        public static final int typefaceAssets = 0x7f0100a6;
        public static final int minTextSize = 0x7f010094;
        public static final int underline = 0x7f0100a7;
        public static final int htmlFileAssets = 0x7f0100a8;
        public static final int precision = 0x7f010095;
        public static final int sizeToFit = 0x7f010096;
    }
}
