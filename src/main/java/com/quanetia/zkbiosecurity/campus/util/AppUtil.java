/*
 * Opens this app's own store listing. It tries a market: URI first, then the web listing, and
 * shows a toast only when no activity handles either intent.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用商店跳转
 */
public class AppUtil {

    /**
     * 打开本应用在应用商店的详情页；没有应用商店时改用网页，仍不行则提示。
     */
    public static void gotoMarket(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e1) {
                ToastUtil.showShort("未找到应用商店");
            }
        }
    }
}
