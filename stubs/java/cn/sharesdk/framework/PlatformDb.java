// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): the signed-in account's values; empty until put() fills it.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, String> values = new HashMap<>();

    /** Keys as ShareSDK stores them: token, userID, nickname, icon, gender (m/f), plus e.g. unionid, openid, sex. */
    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
