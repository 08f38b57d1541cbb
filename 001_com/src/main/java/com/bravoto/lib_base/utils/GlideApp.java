/*
 * Static entry points that forward to Glide and narrow the RequestManager it returns to
 * GlideRequests, so callers get the project's request type from any of the three with() overloads.
 */
package com.bravoto.lib_base.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Glide入口，与GlideRequests、GlideRequest、GlideOptions一起代替Glide注解处理器生成的API。
 * with()返回GlideRequests：Glide通过com.bumptech.glide.GeneratedAppGlideModuleImpl创建的就是GlideRequests。
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // The cast holds only when Glide's request manager factory builds GlideRequests; any other
        // RequestManager makes it throw ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }
}
