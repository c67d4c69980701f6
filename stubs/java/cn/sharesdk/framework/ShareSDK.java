// Stand-in for ShareSDK (cn.sharesdk.framework): one Platform per name, kept for the process (tests reach them here).
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) platforms.put(name, platform = new Platform(name));
        return platform;
    }

    /** The real SDK drops its file cache; this one keeps no files. */
    public static void deleteCache() {
    }
}
