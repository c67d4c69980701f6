/*
 * Wraps ShareSDK for third-party login and for sharing to QQ, QZone and the WeChat targets. The
 * login helpers (authorize, auth, login, getUserData) report their outcome by posting MSG_* codes
 * through UIHandler to one Handler.Callback. That callback is held by the shared singleton, so
 * setCallback must run before any of them; otherwise they throw a NullPointerException. SOSLogin
 * instead hands the result to MyPlatformActionListener, which reads the platform's local database,
 * posts the account to the app's login API, stores the returned uid and token, and opens
 * MainActivity. The share methods configure an OnekeyShare and rewrite its fields per chosen
 * platform through a ShareContentCustomizeCallback.
 */
package com.alvanix.aiadmin.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.tools.utils.UIHandler;
import com.alvanix.aiadmin.MainActivity;
import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient;
import com.alvanix.aiadmin.module.login.bean.WXLoginBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AuthUtil {
    /**
     * Values placed in Message.what for the registered callback; each is distinct, so the receiver
     * can switch on them. MSG_USERID_FOUND and MSG_AUTH_COMPLETE are each followed by a MSG_LOGIN
     * message for the same platform.
     */
    public static final int MSG_USERID_FOUND = 1;
    public static final int MSG_LOGIN = 2;
    public static final int MSG_AUTH_CANCEL = 3;
    public static final int MSG_AUTH_ERROR = 4;
    public static final int MSG_AUTH_COMPLETE = 5;
    /**
     * getUserData sends this code with the platform's raw user-info HashMap in Message.obj.
     */
    public static final int MSG_AUTH_GET_USER_DATA = 6;//获取第三方用户信息

    public static final int MSG_AUTH_OTHER_LOGIN = 7;// 其他第三方 登陆
    /**
     * Created on the first getInstance call and then shared by every caller, so the callback
     * stored by setCallback is also shared: the most recent setCallback replaces the earlier one
     * for everyone.
     */
    public static AuthUtil instance;
    public static boolean isHasPhoto;

    /**
     * Held softly so the callback, an Activity per the setCallback Javadoc, is not kept alive by
     * this singleton. If it is reclaimed, get() returns null: the entry checks then throw, and the
     * null checks before each send drop the message.
     */
    private SoftReference<Handler.Callback> mCallbackSoftReference;

    /**
     * Lazy singleton accessor with no locking; the first call allocates the instance and every
     * later call returns that same object.
     */
    public static AuthUtil getInstance() {
        if (instance == null) {
            instance = new AuthUtil();
        }
        return instance;
    }

    /**
     * 需要在Activity实现Handler.Callback接口，在handleMessage中返回授权结果
     */
    public void setCallback(Handler.Callback callback) {
        // Wraps the callback afresh on each call, replacing any earlier one.
        mCallbackSoftReference = new SoftReference<Handler.Callback>(callback);
    }

    /**
     * Logs in with cached credentials when possible, otherwise requests user info, which triggers
     * authorization first. Outcomes are posted as MSG_AUTH_COMPLETE plus MSG_LOGIN, MSG_AUTH_ERROR
     * or MSG_AUTH_CANCEL, but only for the user-info action.
     */
    public void authorize(Context ctx, Platform plat) {

        // Fails fast with a readable message when the callback has been reclaimed; if setCallback
        // was never called, the field itself is null and .get() throws a plain
        // NullPointerException.
        Objects.requireNonNull(mCallbackSoftReference.get(), "Handler the callback is null,please call AuthUtil.getInstance().setCallback mothod!");

        // auth has already posted MSG_USERID_FOUND and MSG_LOGIN when it returns true, so nothing
        // more must happen here; continuing would start a second authorization.
        if (auth(ctx, plat)) {
            return;
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The listener may also be called for other actions, such as authorization; only
                // the user-info result is reported, so the callback sees one outcome per call.
                if (action == Platform.ACTION_USER_INFOR) {
                    if (mCallbackSoftReference.get() != null) {
                        UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, mCallbackSoftReference.get());
                    }
                    // Runs after MSG_AUTH_COMPLETE is queued, so the callback receives
                    // MSG_AUTH_COMPLETE before MSG_LOGIN.
                    login(platform.getName(), platform.getDb().getUserId(), res);
                }
            }

            public void onError(Platform platform, int action, Throwable t) {
                if (action == Platform.ACTION_USER_INFOR) {
                    if (mCallbackSoftReference.get() != null) {
                        UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, mCallbackSoftReference.get());
                    }
                }
                // Printed for every failing action, including those that post no message.
                t.printStackTrace();
            }

            public void onCancel(Platform platform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    if (mCallbackSoftReference.get() != null) {
                        UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, mCallbackSoftReference.get());
                    }
                }
            }
        });

        // The listener must be set before showUser so the result of that request reaches it.
        plat.SSOSetting(true);
        // A null account asks for the info of the account being authorized; the result arrives in
        // the listener above with action ACTION_USER_INFOR.
        plat.showUser(null);
    }

    /**
     * 执行授权，获取用户信息<br>
     * 有token时，不会再次执行authorize
     */
    public boolean auth(Context context, Platform plat) {
        // Same precondition as authorize, since auth can post messages and call login.
        Objects.requireNonNull(mCallbackSoftReference.get(), "Handler the callback is null,please call AuthUtil.getInstance().setCallback mothod!");
        // A valid stored token alone is not enough; the stored user id must also be non-empty. For
        // example, a valid token with an empty id returns false, and authorize then performs a
        // fresh user-info request.
        if (plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                if (mCallbackSoftReference.get() != null) {
                    UIHandler.sendEmptyMessage(MSG_USERID_FOUND, mCallbackSoftReference.get());
                }
                // userInfo is null here because nothing was fetched; login forwards only the
                // platform name.
                login(plat.getName(), userId, null);
                return true;
            }
        }
        return false;
    }

    /**
     * 负责跳到登录的业务逻辑
     */
    public void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Objects.requireNonNull(mCallbackSoftReference.get(), "Handler the callback is null,please call AuthUtil.getInstance().setCallback mothod!");
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        // Checked again after requireNonNull because the soft reference can be cleared between the
        // two get() calls.
        if (mCallbackSoftReference.get() != null) {
            UIHandler.sendMessage(msg, mCallbackSoftReference.get());
        }
    }

    /**
     * Shows a dialog with a fixed title and the given text; the positive button has no listener,
     * so pressing it only dismisses the dialog.
     */
    public void showDialog(Context context, String showText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("注册");
        builder.setMessage(showText);
        builder.setPositiveButton(R.string.sure, null);
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    public void searchDataForDB(String plat) {
        Platform weibo = ShareSDK.getPlatform(plat);
        PlatformDb db = weibo.getDb();
        String token = db.getToken();//数据库中获取token
        String userID = db.getUserId(); //数据库中获取userId
        String name = db.get("nickname");//数据库中获取nickName
    }

    /***************************************第三方登录 并且保留 微信、微博或者QQ等登录相关的信息*****************/
    public void SOSLogin(final Context context, final String snsplat) {
        // Failures while clearing the SDK cache are ignored so the login still proceeds.
        try {
            ShareSDK.deleteCache();
        } catch (Exception e) {
        }
        Platform plat = ShareSDK.getPlatform(snsplat);
        // Removes the stored account so the user is asked to authorize again instead of reusing a
        // cached one.
        plat.removeAccount(true);
        plat.setPlatformActionListener(new MyPlatformActionListener(context, snsplat, this));
        plat.SSOSetting(false);
        // The listener is set first so it receives the user-info result and can log in with it.
        plat.showUser(null);
    }

    /******************************************获取用户数据*******************************************/
    public void getUserData(String snsplat) {
        Objects.requireNonNull(mCallbackSoftReference.get(), "Handler the callback is null,please call AuthUtil.getInstance().setCallback mothod!");
        Platform plat = ShareSDK.getPlatform(snsplat);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (mCallbackSoftReference.get() != null) {
                    // Taken from the message pool; its ownership passes to the message queue once
                    // sent.
                    Message msg = Message.obtain();
                    msg.obj = hashMap;
                    msg.what = MSG_AUTH_GET_USER_DATA;
                    UIHandler.sendMessage(msg, mCallbackSoftReference.get());
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (mCallbackSoftReference.get() != null) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, mCallbackSoftReference.get());
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (mCallbackSoftReference.get() != null) {
                    UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, mCallbackSoftReference.get());
                }
            }
        });
        plat.showUser(null);
    }

    /******************************************其他第三方登录*******************************************/

    /**
     * 设置授权
     */
    public void otherLogin(String snsplat) {
        try {
            Platform pl = ShareSDK.getPlatform(snsplat);
            pl.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            pl.authorize(); //调用SDK提供的授权
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    ///一键分享
    public void showShare(Context context, String title, String titleUrl, String text, String imagePath, String url) {
        try {
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
            // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用，否则可以不提供
            if (title != null)
                oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用，否则可以不提供
            if (titleUrl != null)
                oks.setTitleUrl(titleUrl);
            // text是分享文本，所有平台都需要这个字段
            if (text != null)
                oks.setText(text);
            // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
            if (imagePath != null)
                oks.setImagePath(imagePath);
            // url仅在微信（包括好友和朋友圈）中使用
            if (url != null)
                oks.setUrl(url);
            // The site name shown with the share is the app's own name resource.
            oks.setSite(context.getString(R.string.app_name));
            // 启动分享GUI
            oks.show(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the entries as key=value pairs separated by splitKey, then removes the trailing
     * separator. For example, {a=1, b=x} with "&" gives "a=1&b=x", in HashMap iteration order
     * rather than insertion order. An empty map gives an empty builder. A null map or null value
     * causes an exception, which is caught, printed and turned into a null return.
     */
    public StringBuilder parseKeyValues(HashMap<String, Object> values, String splitKey) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : values.keySet()) {
                sb.append(key + "=" + values.get(key).toString() + splitKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Only one trailing splitKey is removed; with an empty splitKey, endsWith is true but the
        // delete covers zero characters.
        if (sb.toString().endsWith(splitKey))
            sb.delete(sb.length() - splitKey.length(), sb.length());
        return sb;
    }

    /**
     * Same format as the instance version but keeps only the keys named in keys. For example, keys
     * {"a"} with {a=1, b=2} gives "a=1". A key listed twice in keys is appended twice. A null
     * value fails only if its key is selected.
     */
    public static StringBuilder parseKeyValues(String[] keys, HashMap<String, Object> values, String splitKey) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : values.keySet()) {
                for (String key2 : keys) {
                    if (key.equals(key2)) {
                        sb.append(key + "=" + values.get(key).toString() + splitKey);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (sb.toString().endsWith(splitKey))
            sb.delete(sb.length() - splitKey.length(), sb.length());
        return sb;
    }

    /**
     * Returns the SDK's local record for the platform (token, user id, name and other stored
     * fields) without any network request.
     */
    public PlatformDb allOtherUserData(String snsplat) {
        Platform plat = ShareSDK.getPlatform(snsplat);
        PlatformDb db = plat.getDb();
        return db;
    }

    ///获取关注用户的列表
    public void getAttentionUserList(Context context, final Platform pl) {
        pl.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        pl.listFriend(50, 0, null);
    }

    ///分页的获取关注用户的列表
    public void getAttentionUserListPage(Context context, final Platform pl, int pageSip) {
        pl.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        pl.listFriend(30, pageSip, null);
    }

    //分享到QQ空间
    public void shareToQZone(String title, String content, String platName, PlatformActionListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(title);
        sp.setTitleUrl("http://sharesdk.cn");
        sp.setText(content);
        sp.setImageUrl("http://www.someserver.com/测试图片网络地址.jpg");
        sp.setSite("发布分享的网站名称");
        sp.setSiteUrl("发布分享网站的地址");
        Platform qzone = ShareSDK.getPlatform(platName);
        // 设置分享事件回调
        qzone.setPlatformActionListener(listener);
// 执行图文分享
        qzone.share(sp);
    }

    /**
     * Authorizes the named platform through the SDK without changing its SSO setting.
     */
    public void customAuth(Context context, String name) {
        Platform pl = ShareSDK.getPlatform(name);
        pl.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        pl.authorize(); //调用SDK提供的授权
    }

    /**
     * 在第一次授权之后引导用户注销
     *
     * @see #customAuth(Context, String)
     */
    public void autoAuth(Context context, String name) {
        Platform pl = ShareSDK.getPlatform(name);
        pl.SSOSetting(false);
        pl.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        pl.authorize(); //调用SDK提供的授权
    }

    /**
     * Sets shared defaults on the panel, then rewrites the fields for the five recognized
     * platforms; any other platform keeps the defaults set here. Of the parameters, only context,
     * siteUrl, titleUrl, title, text and imgUrl are read.
     */
    public void showShare2(final Context context, boolean silent, final String platformToShare, boolean captureView, final String imgPath, final String imgUrl, final String url, final String siteUrl, final String titleUrl, final String title, final String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(text);
        oks.setTitle(title);
        oks.setImageUrl(imgUrl);
        oks.setUrl(titleUrl);
        // The callback runs after the user picks a platform, so each branch can set what that
        // target expects; titleUrl serves as the link for the QQ targets (as title URL) and for
        // the WeChat targets (as url).
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                //判断点击的是 qq,微信好友,微信朋友圈，QQ空间
                //QQ,QQZone
                if (platform.getName().equals(QQ.NAME)) {//QQ
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                } else if (platform.getName().equals(Wechat.NAME)) {//微信好友
                    params.setText(text);
                    params.setTitle(title);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatFavorite.NAME)) {//微信收藏
                    params.setText(text);
                    // For WeChat favorites the title is the plain concatenation of title and text,
                    // for example "Hi" and "there" give "Hithere".
                    params.setTitle(title + text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
                    params.setText(text);
                    // WeChat Moments uses text as the title, so the caller's title is not shown
                    // there.
                    params.setTitle(text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(QZone.NAME)) {
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                    // QZone is the only branch that also sets the site name and site URL.
                    params.setSite(context.getString(R.string.app_name));
                    params.setSiteUrl(siteUrl);
                }
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Copies the launcher image from the app's assets to a fixed external-storage path once; if
     * the file already exists, it is left untouched even if the asset has changed.
     */
    public void copyFilesFassets(Context context) {
        try {
            File shareStore = new File("/sdcard/ic_launcher.png");
            if (!shareStore.exists()) {
                InputStream imgSource = context.getAssets().open("ic_launcher.png");
                FileOutputStream imgStore = new FileOutputStream(shareStore);
                int len = -1;
                byte[] buff = new byte[1024];
                // Copies in 1024-byte chunks until read returns -1; only the len bytes actually
                // read are written from each chunk.
                while ((len = imgSource.read(buff)) != -1) {
                    imgStore.write(buff, 0, len);
                }
                imgStore.flush();
                imgSource.close();
                imgStore.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分享给朋友
    public void showShareToFriend(final Context context, final String platformToShare, final String siteUrl, final String titleUrl, final String title, final String text) {

        // Must run before any setImagePath below refers to the file.
        copyFilesFassets(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setText(text);
        oks.setTitle(title);
        oks.setImagePath("/sdcard/ic_launcher.png");
        oks.setUrl(titleUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                //判断点击的是 qq,微信好友,微信朋友圈，QQ空间
                //QQ,QQZone
                if (platform.getName().equals(QQ.NAME)) {//QQ
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImagePath("/sdcard/ic_launcher.png");
                } else if (platform.getName().equals(Wechat.NAME)) {//微信好友
                    params.setText(text);
                    params.setTitle(title);
                    params.setImagePath("/sdcard/ic_launcher.png");
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatFavorite.NAME)) {//微信收藏
                    params.setText(text);
                    params.setTitle(title + text);
                    params.setImagePath("/sdcard/ic_launcher.png");
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
                    params.setText(text);
                    params.setTitle(text);
                    params.setImagePath("/sdcard/ic_launcher.png");
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(QZone.NAME)) {
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImagePath("/sdcard/ic_launcher.png");
                    params.setSite(context.getString(R.string.app_name));
                    params.setSiteUrl(siteUrl);
                }
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    //带分享票的分享
    public void showShareTicket(final Context context, boolean silent, final String platformToShare, boolean captureView, final String imgPath, final String imgUrl, final String url, final String siteUrl, final String titleUrl, final String title, final String text, final int sharedType) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setText(text);
        oks.setTitle(title);
        oks.setImageUrl(imgUrl);
        oks.setUrl(titleUrl);
        // Arguments must follow the constructor's order, in which captureView comes before
        // platformToShare and title before titleUrl.
        oks.setShareContentCustomizeCallback(new MyShareContentCustomizeCallback(context.getApplicationContext(), silent, captureView, platformToShare, imgPath, imgUrl, url, siteUrl, title, titleUrl, text, sharedType));
        oks.disableSSOWhenAuthorize();
        // 设置分享事件回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e("share", "分享完成...");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e("share", "分享错误...");
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e("share", "分享取消...");
            }
        });
        oks.show(context);
    }


    /**
     * Same per-platform rewriting as showShare2; the silent, platformToShare, captureView, imgPath
     * and url parameters are not read.
     */
    public void showShare(final Context context, boolean silent, final String platformToShare, boolean captureView, final String imgPath, final String imgUrl, final String url, final String siteUrl, final String titleUrl, final String title, final String text) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(text);
        oks.setTitle(title);
        oks.setImageUrl(imgUrl);
        oks.setUrl(titleUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                //判断点击的是 qq,微信好友,微信朋友圈，QQ空间
                //QQ,QQZone
                if (platform.getName().equals(QQ.NAME)) {//QQ
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                } else if (platform.getName().equals(Wechat.NAME)) {//微信好友
                    params.setText(text);
                    params.setTitle(title);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatFavorite.NAME)) {//微信收藏
                    params.setText(text);
                    params.setTitle(title + text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
                    params.setText(text);
                    params.setTitle(text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(QZone.NAME)) {
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                    params.setSite(context.getString(R.string.app_name));
                    params.setSiteUrl(siteUrl);
                }
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Snapshot of the share arguments applied when a platform is chosen. Unlike the anonymous
     * callbacks, it sets the share type and music URL, and WeChat Moments gets title rather than
     * text as the title.
     */
    static class MyShareContentCustomizeCallback implements ShareContentCustomizeCallback {
        private int sharedType;
        private Context context;
        private boolean silent;
        private boolean captureView;
        private String platform;
        private String imgPath;
        private String imgUrl;
        private String url;
        private String siteUrl;
        private String title;
        private String titleUrl;
        private String text;

        public MyShareContentCustomizeCallback(Context context, boolean silent, boolean captureView, String platform,
                                               String imgPath, String imgUrl, String url, String siteUrl, String title, String titleUrl, String text, int sharedType) {

            this.sharedType = -1;
            this.context = context;
            this.silent = silent;
            this.captureView = captureView;
            this.platform = platform;
            this.imgPath = imgPath;
            this.imgUrl = imgUrl;
            this.url = url;
            this.siteUrl = siteUrl;
            this.title = title;
            this.titleUrl = titleUrl;
            this.text = text;
            // Final value of sharedType is the caller's argument.
            this.sharedType = sharedType;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams params) {
            // For music shares, url is the music link, while titleUrl remains the page link set
            // below.
            if (sharedType == Platform.SHARE_MUSIC) {
                params.setMusicUrl(url);
            }
            // Zero leaves the SDK's default share type in place; any other value, including
            // SHARE_MUSIC, is applied.
            if (sharedType != 0) {
                params.setShareType(sharedType);
            }
            if (platform.getName().equals(QQ.NAME)) {//QQ
                params.setTitle(title);
                params.setText(text);
                params.setTitleUrl(titleUrl);
                params.setImageUrl(imgUrl);
            } else if (platform.getName().equals(Wechat.NAME)) {//微信好友
                params.setTitle(title);
                params.setText(text);
                params.setImageUrl(imgUrl);
                params.setUrl(titleUrl);
            } else if (platform.getName().equals(WechatFavorite.NAME)) {//微信收藏
                params.setTitle(title + text);
                params.setText(text);
                params.setImageUrl(imgUrl);
                params.setUrl(titleUrl);
            } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
                params.setTitle(title);
                params.setText(text);
                params.setImageUrl(imgUrl);
                params.setUrl(titleUrl);
            } else if (platform.getName().equals(QZone.NAME)) {//QQ空间
                params.setTitle(title);
                params.setTitleUrl(titleUrl);
                params.setText(text);
                params.setImageUrl(imgUrl);
                // Needs a Context only for this string lookup, which is why the application
                // context passed in is sufficient.
                params.setSite(context.getString(R.string.app_name));
                params.setSiteUrl(siteUrl);
            }
        }
    }

    //带分享票的分享
    public void showShareTicketPre(final Context context, boolean silent, final String platformToShare, boolean captureView, final String imgPath, final String imgUrl, final String url, final String siteUrl, final String titleUrl, final String title, final String text, final int sharedType) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(text);
        oks.setTitle(title);
        oks.setImageUrl(imgUrl);
        oks.setUrl(titleUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams params) {
                //判断点击的是 qq,微信好友,微信朋友圈，QQ空间
                //QQ,QQZone
                if (sharedType == Platform.SHARE_MUSIC) {
                    params.setMusicUrl(url);
                }
                if (sharedType != 0) {
                    params.setShareType(sharedType);
                }
                if (platform.getName().equals(QQ.NAME)) {
                    params.setTitle(title);
                    params.setText(text);
                    params.setTitleUrl(titleUrl);
                    params.setImageUrl(imgUrl);
                } else if (platform.getName().equals(Wechat.NAME)) {//微信好友
                    params.setTitle(title);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatFavorite.NAME)) {//微信收藏
                    params.setTitle(title + text);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(WechatMoments.NAME)) {//微信朋友圈
                    params.setTitle(text);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                    params.setUrl(titleUrl);
                } else if (platform.getName().equals(QZone.NAME)) {
                    params.setTitle(title);
                    params.setTitleUrl(titleUrl);
                    params.setText(text);
                    params.setImageUrl(imgUrl);
                    params.setSite(context.getString(R.string.app_name));
                    params.setSiteUrl(siteUrl);
                }
            }
        });
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Completes SOSLogin: builds the login request from the platform's stored data and, on server
     * success, saves the session and switches to MainActivity.
     */
    static class MyPlatformActionListener implements PlatformActionListener {

        /**
         * Platform name from SOSLogin; it selects which local database is read and which branches
         * apply.
         */
        private String name;
        private Context mContext;

        // 对于回调对象，使用弱引用处理，避免内存泄露
        private WeakReference<Context> mContextWeakReference;
        /**
         * Weak references let the context and the AuthUtil be collected while the SDK still holds
         * this listener.
         */
        private WeakReference<AuthUtil> mWeakReference;

        public MyPlatformActionListener(Context context, String name, AuthUtil authUtil) {
            this.name = name;
            this.mContext = context;
            this.mWeakReference = new WeakReference<AuthUtil>(authUtil);
            this.mContextWeakReference = new WeakReference<Context>(context);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            try {

                // When the weakly held context is gone, the whole login is restarted through
                // SOSLogin using the strongly held mContext, and this result is dropped.
                if (mContextWeakReference == null || mContextWeakReference.get() == null) {
                    if (mWeakReference != null && mWeakReference.get() != null) {
                        mWeakReference.get().SOSLogin(mContext, name);
                    }
                    return;
                }

                AuthInfo authInfo = new AuthInfo();
                // Account data is read from the SDK's local database, not from res, except for the
                // QQ avatars below.
                PlatformDb platformDb = AuthUtil.getInstance().allOtherUserData(name);
                // Read for every platform and always sent to the server, but stored on authInfo
                // only for WeChat.
                String uid = platformDb.get("unionid");
                if (name.equals(Wechat.NAME)) {
                    authInfo.setUnionid(uid);
                }
                String userName = platformDb.getUserName();
                String userIcon = platformDb.getUserIcon();
                String userGender = platformDb.getUserGender(); //获取用户性别，m = 男, f = 女
                String token = platformDb.getToken();
                String userid = platformDb.getUserId();  //获取用户在此平台的ID

                authInfo.setPlatmName(name);
                // QQ 提供两种规格的头像，其他平台只用 userIcon
                String avatar = userIcon;
                String avatar_s = null;
                // For QQ, avatar comes from figureurl_qq_2 and the smaller avatar_s from
                // figureurl_qq_1 in the response map.
                if (name.equals(QQ.NAME)) {
                    avatar_s = (String) res.get("figureurl_qq_1");
                    avatar = (String) res.get("figureurl_qq_2");
                }
                // When avatar_s is empty, the value set here for avatar_s is replaced by userIcon
                // below. For a non-QQ platform both fields end up as userIcon; for QQ with both
                // keys present they get the two figure URLs.
                if (!TextUtils.isEmpty(avatar)) {
                    authInfo.setAvatar(avatar);
                    authInfo.setAvatar_s(avatar);
                } else {
                    authInfo.setAvatar(userIcon);
                }
                if (!TextUtils.isEmpty(avatar_s)) {
                    authInfo.setAvatar_s(avatar_s);
                } else {
                    authInfo.setAvatar_s(userIcon);
                }
                // Maps "f" to "2", "m" to "1" and anything else, including null, to "0"; the
                // literal-first equals keeps a null gender from throwing.
                String gender = "f".equals(userGender) ? "2" : "m".equals(userGender) ? "1" : "0";
                authInfo.setGender(gender);
                authInfo.setNickname(userName);
                authInfo.setOpenid(userid);
                authInfo.setUserToken(token);

                Map loginParam = new HashMap<>();
                loginParam.put("unionid", uid);
                loginParam.put("openid", userid);
                loginParam.put("userName", userName);
                loginParam.put("gender", gender);
                loginParam.put("from", "qq");
                loginParam.put("device", "Android");
                loginParam.put("device_type", "1");
                // Posts the parameters to the login API. On success the parsed uid and token are
                // saved, ISLOGIN is set to 2, and the current activity starts MainActivity and
                // then finishes. On failure, the server message is shown as a toast.
                RetrofitClient.postObservable(RetrofitClient.getInstance().getLoginApi().getWXLogin(loginParam), (value) -> {
                    WXLoginBean wxLoginBean = JsonUtil.getInstance().parseJsonStrToObj(value, WXLoginBean.class);
                    SharedManager.setFlag("UID", String.valueOf(wxLoginBean.getUid()));
                    SharedManager.setFlag("TOKEN", wxLoginBean.getToken());//存储授权码
                    SharedManager.setFlag("ISLOGIN", 2);
                    // Uses the activity tracked by ActivityManagerUtil rather than the stored
                    // context to start MainActivity and finish.
                    ActivityManagerUtil.getInstance().currentActivity().startActivity(new Intent(ActivityManagerUtil.getInstance().currentActivity(), MainActivity.class));
                    ActivityManagerUtil.getInstance().currentActivity().finish();
                }, (code, msg) -> {
                    ToastUtils.show(msg);
                });
                // Releases the strong context reference once the login request has been issued.
                mContext = null;

            } catch (Exception e) {
                // Any exception while building the request is printed and not rethrown, so the
                // user sees no message for it.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // Errors are only printed; no message is posted and the login is not retried.
            t.printStackTrace();

        }

        @Override
        public void onCancel(Platform platform, int action) {

        }

    }
}
