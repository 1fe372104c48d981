/*
 * Parses hex color strings without a leading '#' into Android ARGB ints. It accepts 1, 2, 3, 4, 6
 * or 8 hex digits, and when alpha is present it comes last.
 */
package com.pelmeria.android.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * Short forms widen each digit d to d + (d << 4), that is d*17, so "a" gives 10 + 160 = 170
     * (0xAA) on all three channels. Lengths 1 and 2 give a gray; lengths 4 and 8 read alpha last,
     * so "f008" is red 255, green 0, blue 0, alpha 136. Any other length, including a leading '#',
     * throws RuntimeException, and non-hex characters make Integer.parseInt throw
     * NumberFormatException.
     */
    public static int parseColor(String colorString) {
        int alpha;
        int red;
        int green;
        int blue;
        switch (colorString.length()) {
            case 1: {
                alpha = 255;
                red = readOneDigit(colorString, 0);
                red = red + (red << 4);
                blue = red;
                green = red;
                break;
            }
            case 2: {
                alpha = 255;
                red = readTwoDigits(colorString, 0);
                blue = red;
                green = red;
                break;
            }
            case 3: {
                alpha = 255;
                red = readOneDigit(colorString, 0);
                green = readOneDigit(colorString, 1);
                blue = readOneDigit(colorString, 2);
                red = red + (red << 4);
                green = green + (green << 4);
                blue = blue + (blue << 4);
                break;
            }
            case 4: {
                red = readOneDigit(colorString, 0);
                green = readOneDigit(colorString, 1);
                blue = readOneDigit(colorString, 2);
                alpha = readOneDigit(colorString, 3);
                red = red + (red << 4);
                green = green + (green << 4);
                blue = blue + (blue << 4);
                alpha = alpha + (alpha << 4);
                break;
            }
            case 6: {
                alpha = 255;
                red = readTwoDigits(colorString, 0);
                green = readTwoDigits(colorString, 2);
                blue = readTwoDigits(colorString, 4);
                break;
            }
            case 8: {
                red = readTwoDigits(colorString, 0);
                green = readTwoDigits(colorString, 2);
                blue = readTwoDigits(colorString, 4);
                alpha = readTwoDigits(colorString, 6);
                break;
            }
            default : {
                throw new RuntimeException("invalid color string: "+colorString);
            }
        }

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Reads the two hex digits at pos and pos+1 as a value from 0 to 255.
     */
    private static int readTwoDigits(String colorString, int pos) {
        return Integer.parseInt(colorString.substring(pos, pos+2), 16);
    }

    private static int readOneDigit(String colorString, int pos) {
        return Integer.parseInt(colorString.substring(pos, pos+1), 16);
    }

}
