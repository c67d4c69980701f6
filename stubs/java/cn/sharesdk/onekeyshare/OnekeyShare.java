// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): shares to WeChat (no share panel); the last share is kept in lastShare.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    /** The params of the last show(), after the customize callback. */
    public static Platform.ShareParams lastShare;
    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;
    private boolean ssoDisabled;

    public void setTitle(String title) { params.setTitle(title); }

    public void setTitleUrl(String titleUrl) { params.setTitleUrl(titleUrl); }

    public void setText(String text) { params.setText(text); }

    public void setImagePath(String imagePath) { params.setImagePath(imagePath); }

    public void setImageUrl(String imageUrl) { params.setImageUrl(imageUrl); }

    public void setUrl(String url) { params.setUrl(url); }

    public void setSite(String site) { params.setSite(site); }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /** The context is unused: there is no panel to show. */
    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (customizeCallback != null) customizeCallback.onShare(platform, params);
        lastShare = params;
        // Success is reported without sharing, where OnekeyShare waits for the platform's result.
        if (callback != null) callback.onComplete(platform, Platform.ACTION_SHARE, params.toMap());
    }
}
