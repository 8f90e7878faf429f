/*
 * Sends POST and GET requests through one shared OkHttp client and hands each outcome to an
 * HttpListener as a JSONObject. getInstance stores the caller's Context in a static field and sets
 * up the client on first use. Each of the three request methods then appends the saved access
 * token as a query parameter, adds fixed headers and executes asynchronously with an HttpCallBack.
 * An error whose message contains "401" clears the saved password and sends the user to
 * LoginActivity through that stored Context. Other errors, and bodies that are not JSON, reach the
 * listener as built-in failure objects.
 */
package com.quanetia.zkbiosecurity.campus.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import com.quanetia.zkbiosecurity.campus.listener.HttpListener;
import com.quanetia.zkbiosecurity.campus.util.SharedPreferenceUtils;
import com.quanetia.zkbiosecurity.campus.view.login.LoginActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtil {
    /**
     * The one shared instance, created lazily by getInstance and reused by every caller after
     * that.
     */
    private static HttpRequestUtil mHttpRequestUtil;
    /**
     * Context of the most recent getInstance caller; callbacks read it when they run, so a
     * response to an earlier request uses whichever context was set last.
     */
    private static Context mContext;

    /**
     * Every call overwrites mContext, even when the instance already exists; only the first call
     * builds the instance and configures the client.
     */
    public static HttpRequestUtil getInstance(Context context) {
        mContext = context;
        if (mHttpRequestUtil == null) {
            synchronized (HttpRequestUtil.class) {
                mHttpRequestUtil = new HttpRequestUtil();
            }
        }
        return mHttpRequestUtil;
    }

    /**
     * Installs the client globally in OkHttpUtils with 15-second connect and read timeouts and no
     * automatic retry, so a failed connection goes straight to onError.
     */
    private HttpRequestUtil() {
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        OkHttpUtils.initClient(mOkHttpClient);
    }

    public void onHttpPost(String url, Map<String, String> paramsMap, final HttpListener listener) {
        // Token comes from shared preferences and defaults to an empty string, so a caller that is
        // not logged in still sends "?access_token=" with no value.
        String accessToken = (String) SharedPreferenceUtils.get("access_token", "");
        // Example: url "/api/x" with token "abc" becomes "/api/x?access_token=abc"; the caller's
        // url must not already have a query string.
        url = url + "?access_token=" + accessToken;
        // The token is masked so it never reaches the log
        Log.e("OkHttp:", url.replace("access_token=" + accessToken, "access_token=***"));
        PostStringBuilder stringBuilder = OkHttpUtils
                .postString()
                .url(url);
        // These two headers are sent on every request made by this class.
        stringBuilder.addHeader("Connection", "close");
        stringBuilder.addHeader("Is-Client-Dev", "true");
        // Matches only when the caller passed exactly Url.getUrl of the sign-in path, because the
        // token is appended before comparing; that request also sends paramsMap's clientId as a
        // header, so it needs a non-null map.
        if (url.equals(Url.getUrl("/api/v1/att/signIn") + "?access_token=" + accessToken)) {
            stringBuilder.addHeader("clientId", paramsMap.get("clientId"));
        }
        // The map is serialized as one JSON object, e.g. {clientId=7} becomes {"clientId":"7"}; a
        // null map sends an empty body.
        stringBuilder.content(paramsMap != null ? new JSONObject(paramsMap).toString() : "")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpCallBack() {
                    // String.valueOf turns a null exception message into "null", so such errors
                    // take the network-failure branch rather than throwing.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            if (String.valueOf(e.getMessage()).contains("401")) {
                                // On the login screen with no saved password, a 401 returns early
                                // without calling the listener, so a failed first login gets no
                                // error object from this path.
                                if (mContext instanceof LoginActivity) {
                                    if (SharedPreferenceUtils.get("login_password", "").equals("")) {
                                        return;
                                    }
                                }
                                // The listener receives a failure object with empty ret and a
                                // login-expired message before the password is cleared and the
                                // screen changes.
                                listener.onHttpCallBack(new JSONObject("{\"ret\":\"\", \"msg\":\"登录失效,请重新登录\", \"success\":false}"));
                                SharedPreferenceUtils.save("login_password", "");
                                // The cast requires mContext to be an Activity; a non-Activity
                                // context would throw ClassCastException here, and that exception
                                // is not caught.
                                Activity activity = (Activity) mContext;
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("is_start", false);
                                activity.startActivity(intent);
                                // Finishing the current screen removes it from the back stack, so
                                // Back from the login screen does not return to it.
                                activity.finish();
                            } else {
                                // Every error other than 401, including timeouts from the
                                // 15-second limits, is reported as ret "1000" with a
                                // network-unavailable message.
                                listener.onHttpCallBack(new JSONObject("{\"ret\":\"1000\", \"msg\":\"当前网络不可用，请检查你的网络设置\", \"success\":false}"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body produces no callback at all, so the listener never hears
                        // about that request.
                        if (!"".equals(response)) {
                            JSONObject responseJSON;
                            try {
                                // The listener is called before the body is logged, so the log
                                // line appears only after the listener returns without throwing.
                                responseJSON = new JSONObject(response);
                                listener.onHttpCallBack(responseJSON);
                                Log.e("OkHttp:", responseJSON.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                try {
                                    // A body that is not JSON, such as an HTML error page, reaches
                                    // the listener as a failure object with empty ret and a
                                    // request-failed message.
                                    listener.onHttpCallBack(new JSONObject("{\"ret\":\"\", \"msg\":\"请求失败，请稍后重试\", \"success\":false}"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same flow as onHttpPost, but the caller supplies a ready JSONObject, and no clientId header
     * is added for sign-in; error and response handling are identical.
     */
    public void onHttpPostJson(String url, JSONObject jsonObject, final HttpListener listener) {
        String accessToken = (String) SharedPreferenceUtils.get("access_token", "");
        url = url + "?access_token=" + accessToken;
        // Replacing the token text in the logged copy keeps the real token out of the log while
        // the request still carries it.
        Log.e("OkHttp:", url.replace("access_token=" + accessToken, "access_token=***"));
        OkHttpUtils.postString()
                .url(url)
                .addHeader("Connection", "close")
                .addHeader("Is-Client-Dev", "true")
                .content(jsonObject != null ? jsonObject.toString() : "")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new HttpCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            // Same 401 rule as onHttpPost: a silent return on the login screen
                            // when no password is saved, otherwise a failure object, a cleared
                            // password and a redirect to login.
                            if (String.valueOf(e.getMessage()).contains("401")) {
                                if (mContext instanceof LoginActivity) {
                                    if (SharedPreferenceUtils.get("login_password", "").equals("")) {
                                        return;
                                    }
                                }
                                listener.onHttpCallBack(new JSONObject("{\"ret\":\"\", \"msg\":\"登录失效,请重新登录\", \"success\":false}"));
                                SharedPreferenceUtils.save("login_password", "");
                                Activity activity = (Activity) mContext;
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("is_start", false);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                listener.onHttpCallBack(new JSONObject("{\"ret\":\"1000\", \"msg\":\"当前网络不可用，请检查你的网络设置\", \"success\":false}"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Empty bodies are dropped and non-JSON bodies become a request-failed
                        // object, exactly as in onHttpPost.
                        if (!"".equals(response)) {
                            JSONObject responseJSON;
                            try {
                                responseJSON = new JSONObject(response);
                                listener.onHttpCallBack(responseJSON);
                                Log.e("OkHttp:", responseJSON.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                try {
                                    listener.onHttpCallBack(new JSONObject("{\"ret\":\"\", \"msg\":\"请求失败，请稍后重试\", \"success\":false}"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Parameters go into the query string after the token: map {a=1, b=2} with token "abc" gives
     * "url?access_token=abc&a=1&b=2" (order follows the map's iteration).
     */
    public void onHttpGet(String url, Map<String, String> paramsMap, final HttpListener listener) {
        String accessToken = (String) SharedPreferenceUtils.get("access_token", "");
        // The trailing "&" is added before the parameters are known, so a null or empty map leaves
        // the URL ending in "&".
        url = url + "?access_token=" + accessToken + "&";
        // The full URL is built twice, once for the masked log line and once for the real request.
        Log.e("OkHttp:", (url + getUrlParamsByMap(paramsMap)).replace("access_token=" + accessToken, "access_token=***"));
        OkHttpUtils.get()
                .url(url + getUrlParamsByMap(paramsMap))
                .addHeader("Connection", "close")
                .addHeader("Is-Client-Dev", "true")
                .build()
                .execute(new HttpCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            // Error handling is the same as in the POST methods: a 401 may
                            // redirect to login, and anything else becomes a ret "1000" network
                            // failure.
                            if (String.valueOf(e.getMessage()).contains("401")) {
                                if (mContext instanceof LoginActivity) {
                                    if (SharedPreferenceUtils.get("login_password", "").equals("")) {
                                        return;
                                    }
                                }
                                listener.onHttpCallBack(new JSONObject("{\"ret\":\"\", \"msg\":\"登录失效,请重新登录\", \"success\":false}"));
                                SharedPreferenceUtils.save("login_password", "");
                                Activity activity = (Activity) mContext;
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.putExtra("is_start", false);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                listener.onHttpCallBack(new JSONObject("{\"ret\":\"1000\", \"msg\":\"当前网络不可用，请检查你的网络设置\", \"success\":false}"));
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Empty bodies are ignored, JSON bodies go to the listener, and anything
                        // else becomes a request-failed object.
                        if (!"".equals(response)) {
                            JSONObject responseJSON;
                            try {
                                responseJSON = new JSONObject(response);
                                listener.onHttpCallBack(responseJSON);
                                Log.e("OkHttp:", responseJSON.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                try {
                                    listener.onHttpCallBack(new JSONObject("{\"ret\":\"\", \"msg\":\"请求失败，请稍后重试\", \"success\":false}"));
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Joins entries as key=value pairs separated by "&", with no URL encoding, so values
     * containing "&" or "=" change the query; a null map gives "".
     */
    public static String getUrlParamsByMap(Map<String, String> map) {
        if (map == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value is appended as the text "null", e.g. {a=null} gives "a=null".
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        // Drops the separator added after the last entry: "a=1&b=2&" becomes "a=1&b=2"; an empty
        // map gives an empty string and skips this step.
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
