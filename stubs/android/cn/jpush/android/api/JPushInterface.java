// Stand-in for the JPush push service's alias API (cn.jpush.android.api.JPushInterface).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Records the alias set last (tests may read it) and answers the callback at once with 0
 * (success), the alias and no tags.
 */
public class JPushInterface {

    public static String alias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
