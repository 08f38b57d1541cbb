package com.alrovo.lib_animation.flashsupport.callback;

/**
 * Called once on the main thread when a sprite animation has played all of its loops.
 */
public interface AnimCallBack {

    void call();
}
