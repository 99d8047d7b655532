package com.ixviza.sdk.utils;

import com.ixviza.sdk.constant.HWConstant;

import java.io.File;

public class UrlUtils {

    /**
     * Must be set before the FromServer getters are used; plain concatenation turns a null here
     * into the text "null" at the front of the URL.
     */
    public static String htmlUrl;

    public static String url() {
        return HWConstant.isOnline ? "http://foreign.gameservice.example" : "http://test.foreign.gameservice.example";
    }

    public static String payUrl() {
        return HWConstant.isOnline ? "http://payforeign.gameservice.example/api.php" : "http://test.payforeign.gameservice.example/api.php";

    }


    public static String getOneLevelUrl(String linkName) {//第一层url
        // First level puts the link directly in the dist folder; the second level below adds an
        // html folder in between.
        return "file:///" + HWConstant.DIST_PATH + File.separator + HWConstant.DIST_NAME + File.separator + linkName;
    }

    public static String getTwoLevelUrl(String linkName) {//第二层url
        return "file:///" + HWConstant.DIST_PATH + File.separator + HWConstant.DIST_NAME + File.separator + "html" + File.separator + linkName;
    }

    public static String getFirstLevelUrlFromServer(String linkName) {
        return htmlUrl + linkName;
    }

    public static String getSecondLevelUrlFromServer(String linkName) {
        return htmlUrl + "html/" + linkName;
    }

    public static String getNewUrlOneLevel(String linkName) {
        return "file:///android_asset/dist/" + linkName;
    }

    public static String getNewUrlTwoLevel(String linkName) {
        return "file:///android_asset/dist/html/" + linkName;

    }

    public static String getVestUrl() {
        return HWConstant.isOnline ? "http://vestbag.gameservice.example/" : "http://203.0.113.10:8995/";
    }
}
