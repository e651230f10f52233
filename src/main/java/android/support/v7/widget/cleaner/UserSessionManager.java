/*
 * Singleton holding the current user, the raw cookie string and a session id taken from it. The
 * constructor loads the cached user, rebuilds cookie and session id from the cached cookie set,
 * and builds a Retrofit client on the shared OkHttp client. setCookie later replaces both from a
 * new semicolon-separated string and ignores empty input.
 */
package android.support.v7.widget.cleaner;

import android.support.v7.widget.contract.IUserSessionManager;
import android.support.v7.widget.fragment.UserCache;
import android.support.v7.widget.http.HttpManager;
import android.support.v7.widget.network.GsonConverterFactory;
import android.support.v7.widget.service.ApiService;
import android.support.v7.widget.util.PrefsHelper;
import android.text.TextUtils;

import com.lorriren.master.bean.response.UserInfo;

import java.util.Iterator;
import java.util.Set;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class UserSessionManager implements IUserSessionManager {
    /**
     * Value of the SHAREJSESSIONID cookie once found; restoreSession may instead set it to the
     * whole joined cookie string.
     */
    private String sessionId = "";
    private String cookie = "";
    private UserInfo userInfo;



    private static UserSessionManager instance;

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }

        return instance;
    }

    private UserSessionManager() {
        UserInfo user = UserCache.getUserInfo();
        // Passing false re-saves the cached user without touching the auto-login flag.
        setUserInfo(user, false);

        PrefsHelper.getGlobal().getBoolean("canautoLogin", true);
        restoreSession();
        initApi();
    }

    /**
     * Splits on ';' and takes the first part containing SHAREJSESSIONID=, with that text removed;
     * "a=1;SHAREJSESSIONID=xyz" gives "xyz". If no part matches, the cookie changes but the
     * previous sessionId stays.
     */
    public void setCookie(String cookie) {
        if (TextUtils.isEmpty(cookie))
            return;

        this.cookie = cookie;
        String sessionId = this.sessionId;

        String[] cookies = cookie.split(";");
        if (cookies.length > 0) {
            for (String s :
                    cookies) {
                if (s.contains("SHAREJSESSIONID=")) {
                    sessionId = s.replace("SHAREJSESSIONID=", "");
                    break;
                }
            }
        }
        this.sessionId = sessionId;
    }

    /**
     * Builds Retrofit on HttpManager's OkHttp client and base URL with the Gson converter, then
     * creates an ApiService proxy from it.
     */
    public void initApi() {
        OkHttpClient okHttpClient = HttpManager.getInstance().getOkHttpClient();

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);
        builder.baseUrl(HttpManager.baseUrl);
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit restClient = builder.build();
        ApiService api = restClient.create(ApiService.class);

    }

    /**
     * Joins the cached cookie set with no separator, in the set's iteration order, then searches
     * it the same way setCookie does.
     */
    private void restoreSession() {
        String sessionId = "";
        String cookie = "";
        Set<String> cookies = UserCache.getCookies();
        // With no cached cookie set, cookie keeps its current value and sessionId becomes empty.
        if (cookies != null) {
            Iterator<String> iterator = cookies.iterator();

            while (iterator.hasNext()) {
                cookie += iterator.next();
            }

            this.cookie = cookie;
            // Without a SHAREJSESSIONID entry the whole cookie string is kept
            sessionId = cookie;

            String[] cookiesSplits = cookie.split(";");
            if (cookiesSplits.length > 0) {
                for (String s :
                        cookiesSplits) {
                    if (s.contains("SHAREJSESSIONID=")) {
                        sessionId = s.replace("SHAREJSESSIONID=", "");
                        break;
                    }
                }
            }
        }

        this.sessionId = sessionId;
    }

    /**
     * Saves the given user to UserCache, null included. The auto-login flag is written only for a
     * non-null user on an actual login.
     */
    public void setUserInfo(UserInfo userInfo, boolean isLogin) {
        this.userInfo = userInfo;
        UserCache.saveUserInfo(this.userInfo);
        if (this.userInfo != null) {
            this.userInfo.getRoleId();
            if (isLogin) {
                PrefsHelper.getGlobal().putBoolean("canautoLogin", true);
            }
        }
    }

    public String getCookie() {
        return cookie;
    }

    @Override
    public void release() {

    }
}
