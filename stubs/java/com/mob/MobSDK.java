// Stand-in for MobSDK (com.mob): no init here, so no context; its one caller hands it to OnekeyShare.show, which needs none.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static Context getContext() {
        return null;
    }
}
