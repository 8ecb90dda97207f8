/*
 * Picks a share implementation by type code; only SHARE_TYPE_WX (1) is known, so callers must
 * check for null.
 */
package com.to.tolib.share;

import com.to.tolib.share.impl.wx.TOWxShare;

public class ShareFactory {
    public static final int SHARE_TYPE_WX = 1;

    /**
     * Returns null for an unknown type.
     */
    public static IShare CreateShare(int type, String appId, IShare.Bridge bridge) {
        if (SHARE_TYPE_WX == type) {
            return new TOWxShare(appId, bridge);
        }
        return null;
    }

    private ShareFactory() {
    }
}
