// Stand-in for Matisse 0.5.x's CaptureStrategy (com.zhihu.matisse.internal.entity): where camera shots would go.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
