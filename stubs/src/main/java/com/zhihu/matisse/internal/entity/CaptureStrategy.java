// Stand-in for Matisse's camera-capture setting (com.zhihu.matisse.internal.entity): the picker takes no
// photos here, so the FileProvider authority it names is not kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
