// Stand-in for the SVGA player's global setting (com.opensource.svgaplayer, a fork's member): whether
// SVGA animations play their sound.
package com.opensource.svgaplayer;

public class SVGAConfig {
    public static boolean isPlayMusic = true;
}
