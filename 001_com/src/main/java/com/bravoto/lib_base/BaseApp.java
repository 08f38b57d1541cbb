/*
 * Application that publishes itself in a static field at startup and installs the input-method
 * leak workaround.
 */
package com.bravoto.lib_base;

import android.app.Application;

import com.bravoto.lib_base.utils.InputMethodManagerBug;

public class BaseApp extends Application {
    /**
     * Null until onCreate runs.
     */
    public static  Application Context;
    @Override
    public void onCreate() {
        super.onCreate();
        Context=this;
        //解决软键盘造成的内存泄露
        //Fix soft keyboard leakage
        InputMethodManagerBug.fixFocusedViewLeak(this);
    }
}
