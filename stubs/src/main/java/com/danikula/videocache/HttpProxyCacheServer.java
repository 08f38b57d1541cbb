// Stand-in for AndroidVideoCache's local proxy (com.danikula.videocache): a pass-through; getProxyUrl
// returns the URL itself and nothing is cached, so cache listeners are never called.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

public class HttpProxyCacheServer {
    private final FileNameGenerator mFileNameGenerator;

    public HttpProxyCacheServer(Context context) {
        this(new Builder(context));
    }

    private HttpProxyCacheServer(Builder builder) {
        mFileNameGenerator = builder.mFileNameGenerator;
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener cacheListener, String url) {
    }

    public static final class Builder {
        private final Context mContext;
        private FileNameGenerator mFileNameGenerator;

        public Builder(Context context) {
            mContext = context.getApplicationContext();
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            mFileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
