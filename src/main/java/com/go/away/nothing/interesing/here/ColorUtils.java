/*
 * Converts between packed Android colors, 0-255 sRGB channels and CIE XYZ, and layers one color
 * over another with alpha compositing. rgbToXyz linearizes each channel with the sRGB transfer
 * curve and then applies the sRGB-to-XYZ matrix, scaled so that Y spans 0 to 100. xyzToRgb
 * reverses both steps and clamps each channel to a byte. luminance reuses a per-thread scratch
 * array, so repeated calls do not allocate. compositeColors works only in integer math on 0-255
 * values.
 */
package com.go.away.nothing.interesing.here;

import android.graphics.Color;

public abstract class ColorUtils {
    private static final ThreadLocal<double[]> scratch = new ThreadLocal<>();

    public static void rgbToXyz(int r, int g, int b, double[] outXyz) {
        // The result is written in place, so the caller must supply exactly three slots, for X, Y
        // and Z.
        if(outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        double sr = ((double)r) / 255.0;
        // Inverse sRGB companding: values below the threshold lie on the linear segment and the
        // rest on the 2.4 power curve. Example: r = 255 gives 1.0, which stays 1.0, and r = 0
        // gives 0.
        if(sr < 0.04045) {
            sr /= 12.92;
        }
        else {
            sr = Math.pow((sr + 0.055) / 1.055, 2.4);
        }
        double sg = ((double)g) / 255.0;
        if(sg < 0.04045) {
            sg /= 12.92;
        }
        else {
            sg = Math.pow((sg + 0.055) / 1.055, 2.4);
        }
        double sb = ((double)b) / 255.0;
        if(sb < 0.04045) {
            sb /= 12.92;
        }
        else {
            sb = Math.pow((sb + 0.055) / 1.055, 2.4);
        }
        // Rows of the linear-RGB to XYZ matrix, times 100. White (255, 255, 255) gives Y = 100
        // because 0.2126 + 0.7152 + 0.0722 = 1.0.
        outXyz[0] = (sr * 0.4124 + sg * 0.3576 + sb * 0.1805) * 100.0;
        outXyz[1] = (sr * 0.2126 + sg * 0.7152 + sb * 0.0722) * 100.0;
        outXyz[2] = (sr * 0.0193 + sg * 0.1192 + sb * 0.9505) * 100.0;
    }

    public static int xyzToRgb(double x, double y, double z) {
        // The inverse matrix returns to linear RGB, and dividing by 100 undoes the scaling applied
        // in rgbToXyz.
        double sr = (x * 3.2406 + y * -1.5372 + z * -0.4986) / 100.0;
        double sg = (x * -0.9689 + y * 1.8758 + z * 0.0415) / 100.0;
        double sb = (x * 0.0557 + y * -0.204 + z * 1.057) / 100.0;
        // Forward sRGB companding with exponent 1/2.4. Out-of-gamut results above 1 or below 0 are
        // clamped to 0..255 only after rounding.
        if(sr > 0.0031308) {
            sr = Math.pow(sr, 0.4166666666666667) * 1.055 - 0.055;
        }
        else {
            sr *= 12.92;
        }
        if(sg > 0.0031308) {
            sg = Math.pow(sg, 0.4166666666666667) * 1.055 - 0.055;
        }
        else {
            sg *= 12.92;
        }
        if(sb > 0.0031308) {
            sb = Math.pow(sb, 0.4166666666666667) * 1.055 - 0.055;
        }
        else {
            sb *= 12.92;
        }
        return Color.rgb(ColorUtils.clampChannel(((int)Math.round(sr * 255.0)), 0, 0xFF), ColorUtils.clampChannel(((int)Math.round(sg * 255.0)), 0, 0xFF), ColorUtils.clampChannel(((int)Math.round(sb * 255.0)), 0, 0xFF));
    }

    /**
     * Returns relative luminance in 0..1 as Y/100, so white gives 1.0 and black gives 0. The
     * per-thread scratch array is overwritten on every call.
     */
    public static double luminance(int color) {
        double[] result = ColorUtils.getScratchXyz();
        ColorUtils.colorToXyz(color, result);
        return result[1] / 100.0;
    }

    public static void colorToXyz(int color, double[] outXyz) {
        ColorUtils.rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
    }

    /**
     * Screen formula 255 - (255-a)(255-b)/255 with integer division. Example: a = b = 128 gives
     * 255 - 16129/255 = 255 - 63 = 192.
     */
    private static int screenChannel(int a, int b) {
        return 0xFF - (0xFF - b) * (0xFF - a) / 0xFF;
    }

    public static int compositeColors(int background, int foreground) {
        int alphaA = Color.alpha(foreground);
        int alphaB = Color.alpha(background);
        // Screening the two alphas means an opaque layer on either side yields 255, and two fully
        // transparent layers yield 0.
        int alphaResult = ColorUtils.screenChannel(alphaB, alphaA);
        return Color.argb(alphaResult, ColorUtils.blendChannel(Color.red(foreground), alphaA, Color.red(background), alphaB, alphaResult), ColorUtils.blendChannel(Color.green(foreground), alphaA, Color.green(background), alphaB, alphaResult), ColorUtils.blendChannel(Color.blue(foreground), alphaA, Color.blue(background), alphaB, alphaResult));
    }

    /**
     * Weights the foreground by its alpha and the background by its alpha times the coverage the
     * foreground leaves, then divides by the result alpha. A zero result alpha returns 0, which
     * avoids division by zero. Example: an opaque foreground channel of 255 gives 255*255*255 /
     * (255*255) = 255.
     */
    private static int blendChannel(int f1, int a1, int f2, int a2, int a) {
        return a == 0 ? 0 : (0xFF * f1 * a1 + f2 * a2 * (0xFF - a1)) / (0xFF * a);
    }

    /**
     * Values below min become min, and all other values are capped at max.
     */
    private static int clampChannel(int value, int min, int max) {
        return value >= min ? Math.min(value, max) : min;
    }

    /**
     * Creates the three-element array lazily on first use in each thread and keeps it in the
     * ThreadLocal, so threads never share it.
     */
    private static double[] getScratchXyz() {
        double[] result = ColorUtils.scratch.get();
        if(result == null) {
            result = new double[3];
            ColorUtils.scratch.set(result);
        }
        return result;
    }

    public static int withAlpha(int color, int alpha) {
        if(alpha < 0 || alpha > 0xFF) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // Keeps the low 24 RGB bits and replaces the top byte with alpha. Example:
        // withAlpha(0xFF112233, 0x80) gives 0x80112233.
        return 0xFFFFFF & color | alpha << 24;
    }
}
