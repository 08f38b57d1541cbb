// Stand-in for the SVGA player's parser (com.opensource.svgaplayer): there is no SVGA decoder or
// renderer here, so each decode closes the stream (if asked) and reports onError on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream) {
        if (closeInputStream && inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // The stream is not used; a failed close changes nothing.
            }
        }
        mHandler.post(() -> {
            if (callback != null) {
                callback.onError();
            }
        });
    }
}
