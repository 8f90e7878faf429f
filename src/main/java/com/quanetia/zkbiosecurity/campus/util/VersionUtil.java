/*
 * Reports the app's version name and distribution channel. Values read from the package manager at
 * run time come first. The build-time BuildConfig constants are used when the lookup fails or
 * returns an empty value.
 */
package com.quanetia.zkbiosecurity.campus.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quanetia.zkbiosecurity.campus.BuildConfig;
import com.quanetia.zkbiosecurity.campus.base.BaseApplication;

/**
 * 版本号与渠道
 */
public class VersionUtil {

    private static final String CHANNEL_KEY = "CHANNEL";

    /**
     * 已安装的版本名，取不到时用 BuildConfig.VERSION_NAME。
     */
    public static String getVersionName() {
        try {
            Context context = BaseApplication.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // An empty versionName is treated like a missing one and falls through to BuildConfig.
            if (info.versionName != null && info.versionName.length() > 0) {
                return info.versionName;
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
        }
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 清单 meta-data 中的渠道，没有时用 BuildConfig.FLAVOR。从不返回 null。
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Read as Object because a numeric meta-data value comes back as an Integer, not a
                // String. toString covers both.
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            e.printStackTrace();
        }
        return BuildConfig.FLAVOR == null ? "" : BuildConfig.FLAVOR;
    }
}
