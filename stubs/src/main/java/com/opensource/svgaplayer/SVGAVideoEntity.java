// Stand-in for the SVGA player's decoded animation (com.opensource.svgaplayer): this host has no SVGA
// decoder, so no entity is ever made (SVGAParser reports onError).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
