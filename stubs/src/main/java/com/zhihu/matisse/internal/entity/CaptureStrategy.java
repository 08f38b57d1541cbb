// Stand-in for Matisse's camera-capture setting (com.zhihu.matisse.internal.entity): the FileProvider
// authority for photos taken from the picker.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    private final boolean mIsPublic;
    private final String mAuthority;

    public CaptureStrategy(boolean isPublic, String authority) {
        mIsPublic = isPublic;
        mAuthority = authority;
    }
}
