/*
 * Blends two ARGB colours by a fraction, channel by channel.
 */
package com.bravoto.lib_base.utils;

/**
 * 颜色工具类
 */
public class ColorUtil {

    /**
     * 按比例取两个颜色之间的过渡色，每个ARGB分量分别线性插值
     *
     * @param fraction   0 为startColor，1 为endColor
     * @param startColor 起始颜色
     * @param endColor   结束颜色
     */
    public static int getCurrentColor(float fraction, int startColor, int endColor) {
        // >> keeps the sign bit, so the mask is needed for alpha values of 128 or more.
        int startA = (startColor >> 24) & 0xff;
        int startR = (startColor >> 16) & 0xff;
        int startG = (startColor >> 8) & 0xff;
        int startB = startColor & 0xff;

        int endA = (endColor >> 24) & 0xff;
        int endR = (endColor >> 16) & 0xff;
        int endG = (endColor >> 8) & 0xff;
        int endB = endColor & 0xff;

        // Example: fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives round(127.5) = 128 for each
        // colour channel, which is 0xFF808080.
        int a = Math.round(startA + (endA - startA) * fraction);
        int r = Math.round(startR + (endR - startR) * fraction);
        int g = Math.round(startG + (endG - startG) * fraction);
        int b = Math.round(startB + (endB - startB) * fraction);
        // The fraction must stay within 0..1, because outside it a channel leaves 0..255 and
        // spills into the neighbouring bits.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
