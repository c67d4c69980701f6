// Stand-in for ShareSDK's WechatFavorite platform (cn.sharesdk.wechat.favorite): its name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
