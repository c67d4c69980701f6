// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a sign-in/share target whose account is what a test puts in its PlatformDb.
package cn.sharesdk.framework;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Unlike ShareSDK, no network or platform app is contacted: each action answers its listener at
 * once from the PlatformDb values, and onError is never called. removeAccount moves the account
 * aside, and the next authorize or showUser puts it back. Without a listener, an action does
 * nothing except that restore.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_MUSIC = 5;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    // the account the platform's own app still holds after removeAccount: signing in again restores it
    private final HashMap<String, String> appAccount = new HashMap<>();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        // The flag is stored but nothing reads it, whereas ShareSDK uses it to choose between
        // client-app and web authorization.
        ssoDisabled = disabled;
    }

    public boolean isAuthValid() {
        return !TextUtils.isEmpty(db.getToken());
    }

    public void removeAccount(boolean removeCookie) {
        appAccount.putAll(db.values);
        db.values.clear();
    }

    public void authorize() {
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    public void listFriend(int count, int page, String account) {
        if (listener == null) return;
        if (db.values.isEmpty()) listener.onCancel(this, ACTION_GETTING_FRIEND_LIST);
        else listener.onComplete(this, ACTION_GETTING_FRIEND_LIST, new HashMap<>());
    }

    public void share(ShareParams params) {
        if (listener != null) listener.onComplete(this, ACTION_SHARE, params.toMap());
    }

    /** onComplete with the account's values, or onCancel when there is no account. */
    private void signIn(int action) {
        if (db.values.isEmpty()) db.values.putAll(appAccount);
        if (listener == null) return;
        if (db.values.isEmpty()) listener.onCancel(this, action);
        else listener.onComplete(this, action, new HashMap<String, Object>(db.values));
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) { values.put("title", title); }

        public void setTitleUrl(String titleUrl) { values.put("titleUrl", titleUrl); }

        public void setText(String text) { values.put("text", text); }

        public void setImagePath(String imagePath) { values.put("imagePath", imagePath); }

        public void setImageUrl(String imageUrl) { values.put("imageUrl", imageUrl); }

        public void setUrl(String url) { values.put("url", url); }

        public void setSite(String site) { values.put("site", site); }

        public void setSiteUrl(String siteUrl) { values.put("siteUrl", siteUrl); }

        public void setMusicUrl(String musicUrl) { values.put("musicUrl", musicUrl); }

        public void setShareType(int shareType) { values.put("shareType", shareType); }

        /** A copy of the values set, keyed by the setter names (title, titleUrl, text, imageUrl, url, ...). */
        public HashMap<String, Object> toMap() {
            return new HashMap<>(values);
        }
    }
}
