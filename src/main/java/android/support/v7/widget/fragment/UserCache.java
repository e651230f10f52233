/*
 * Persists the user and the cookie set as JSON strings in the global PrefsHelper store, using Gson
 * in both directions. An empty string stands for nothing stored, and both getters turn it into
 * null.
 */
package android.support.v7.widget.fragment;

import android.support.v7.widget.util.PrefsHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorriren.master.bean.response.UserInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in user and the session cookies, kept in the app's preference file as JSON.
 */
public final class UserCache {

    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_COOKIES = "user_cookies";

    private UserCache() {
    }

    /**
     * Null when no user was saved.
     */
    public static UserInfo getUserInfo() {
        String json = PrefsHelper.getGlobal().getString(KEY_USER_INFO);
        // Uses a new Gson on every call; malformed JSON makes fromJson throw JsonSyntaxException
        // instead of returning null.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Null clears the saved user.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // A null user is written as an empty string, which getUserInfo reads back as null.
        PrefsHelper.getGlobal().putString(KEY_USER_INFO, userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /**
     * The stored cookies as a HashSet, or null when none are stored.
     */
    public static Set<String> getCookies() {
        String json = PrefsHelper.getGlobal().getString(KEY_COOKIES);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // The TypeToken keeps the generic HashSet<String> type, so Gson builds a set of strings
        // and not a raw collection.
        return new Gson().fromJson(json, new TypeToken<HashSet<String>>() {
        }.getType());
    }
}
