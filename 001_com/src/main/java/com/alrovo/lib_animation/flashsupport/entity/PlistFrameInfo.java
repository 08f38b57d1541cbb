package com.alrovo.lib_animation.flashsupport.entity;

import android.support.annotation.NonNull;

/**
 * One frame of a plist texture atlas. x, y are the frame's corner in the texture png; width and
 * height are the upright size of the frame (a rotated frame lies in the texture as height by
 * width, turned 90 degrees clockwise). offx, offy are the frame's top left corner on the design
 * canvas, y growing downwards; transx moves the frame sideways on that canvas.
 * Frames sort by name, with digit runs compared as numbers ("a_2" before "a_10").
 */
public class PlistFrameInfo implements Comparable<PlistFrameInfo> {

    public float x;
    public float y;
    public float width;
    public float height;
    public float offx;
    public float offy;
    public float transx;
    public boolean rotated;
    public String name;
    public String png;

    @Override
    public int compareTo(@NonNull PlistFrameInfo other) {
        String a = name == null ? "" : name;
        String b = other.name == null ? "" : other.name;
        int i = 0;
        int j = 0;
        while (i < a.length() && j < b.length()) {
            char ca = a.charAt(i);
            char cb = b.charAt(j);
            if (Character.isDigit(ca) && Character.isDigit(cb)) {
                int startA = i;
                int startB = j;
                while (i < a.length() && Character.isDigit(a.charAt(i))) {
                    i++;
                }
                while (j < b.length() && Character.isDigit(b.charAt(j))) {
                    j++;
                }
                String numA = a.substring(startA, i).replaceFirst("^0+(?=.)", "");
                String numB = b.substring(startB, j).replaceFirst("^0+(?=.)", "");
                if (numA.length() != numB.length()) {
                    return numA.length() - numB.length();
                }
                int result = numA.compareTo(numB);
                if (result != 0) {
                    return result;
                }
            } else {
                if (ca != cb) {
                    return ca - cb;
                }
                i++;
                j++;
            }
        }
        return (a.length() - i) - (b.length() - j);
    }
}
