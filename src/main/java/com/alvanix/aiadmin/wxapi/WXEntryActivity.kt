/*
 * Activity that relies entirely on ShareSDK's WechatHandlerActivity and adds no behaviour of its
 * own.
 */
package com.alvanix.aiadmin.wxapi

import cn.sharesdk.wechat.utils.WechatHandlerActivity

class WXEntryActivity : WechatHandlerActivity() {
}
