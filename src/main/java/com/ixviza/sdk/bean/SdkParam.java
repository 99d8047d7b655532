/*
 * Holds the SDK configuration that readMetaData loads from the app's manifest metadata bundle, and
 * checks that the required values are present. readMetaData builds a fresh instance and fills it
 * through the setters, fixing channelId and adCId to constants rather than reading them.
 * isSdkParamOK then reports whether the seven required string fields are all non-empty.
 * isHuowusdklogFileExist is a separate static check for a marker file on external storage.
 */
package com.ixviza.sdk.bean;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.ixviza.sdk.utils.SystemUtil;

import java.io.File;

/**
 * 合作平台登录参数实体类
 * **/
public final class SdkParam {
	private String gameId;
    private String appKey;
    private boolean onLine;
    private boolean logOpen;
    private String versionName;
    private String country;
    private String senderID;
    private String facebookAppID;
    /**
     * Shared by every instance and exposed through the static getCpId; InitService sends it as the
     * cpId request field.
     */
    public static final String cpId = "2";
    private String channelId;
    private String adCId;
    //国家简称
    private String country_id;

    /**
     * Only gameId, appKey, versionName, country, senderID, facebookAppID and country_id are
     * checked; onLine, logOpen, channelId and adCId do not affect the result. TextUtils.isEmpty
     * treats null and "" alike, so fields never set fail the check.
     */
    public boolean isSdkParamOK(){
        return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(country)
                && !TextUtils.isEmpty(senderID) && !TextUtils.isEmpty(facebookAppID)
                && !TextUtils.isEmpty(country_id);
    }

    /**
     * Returns null only when context is null. Otherwise it returns an instance even if reading
     * fails part way, because the exception is caught; fields not yet set stay null, which makes
     * isSdkParamOK return false.
     */
    public static SdkParam readMetaData(Context context) {
        SdkParam sdkparams = null;

        if (null == context){
            return sdkparams;
        }

        try {

            sdkparams = new SdkParam();
            Bundle metaData = SystemUtil.getMetaData(context);

            // GameID is read as an int with default 0 and turned into text, so a missing key gives
            // "0" and passes the emptiness check; for example GameID 1234 gives "1234".
            sdkparams.setGameId("" + metaData.getInt( "GameID", 0 ) );
            sdkparams.setAppKey( metaData.getString( "AppKey", "" ) );
            sdkparams.setOnLine( metaData.getBoolean( "OnLine", false ) );
            sdkparams.setLogOpen( metaData.getBoolean( "logOpen", false ) );
            sdkparams.setVersionName( metaData.getString( "versionName", "" ) );
            // The country field comes from the Language key, while country_id below comes from the
            // Country key.
            sdkparams.setCountry( metaData.getString( "Language", "" ) );
            sdkparams.setSenderID( metaData.getString( "SenderID", "" ) );
            sdkparams.setFacebookAppID( metaData.getString( "com.facebook.sdk.ApplicationId", "" ) );
            sdkparams.setCountry_id( metaData.getString( "Country", "" ) );
            // These two values are fixed here, not taken from metadata.
            sdkparams.setChannelId( "1" );
            sdkparams.setAdCId( "-1" );

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sdkparams;
    }

    /**
     * Returns true only when external storage reports MEDIA_MOUNTED and huowusdklog.txt exists
     * directly in its root directory; any exception while checking yields false.
     */
    public static boolean isHuowusdklogFileExist() {
        boolean exist = false;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                File file = new File(Environment.getExternalStorageDirectory()
                        + "/huowusdklog.txt");
                if (file.exists()) {
                    exist = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return exist;
    }

    public SdkParam() {
        super();
    }
    public String getGameId() {
        return gameId;
    }
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
    public String getAppKey() {
        return appKey;
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
    /**
     * 判断是线上还是线下环境
     * @return  true:线上版本  False：线下调试版本
     **/
    public boolean isOnLine() {
        return onLine;
    }
    public void setOnLine(boolean onLine) {
        this.onLine = onLine;
    }
    public boolean isLogOpen() {
        return logOpen;
    }
    public void setLogOpen(boolean logOpen) {
        this.logOpen = logOpen;
    }
    public String getVersionName() {
        return versionName;
    }
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getFacebookAppID() {
        return facebookAppID;
    }

    public void setFacebookAppID(String facebookAppID) {
        this.facebookAppID = facebookAppID;
    }

    public static String getCpId() {
        return cpId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAdCId() {
        return adCId;
    }

    public void setAdCId(String adCId) {
        this.adCId = adCId;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    @Override
    public String toString() {
        return "SdkParam{" +
                "gameId='" + gameId + '\'' +
                ", appKey='" + appKey + '\'' +
                ", onLine=" + onLine +
                ", logOpen=" + logOpen +
                ", versionName='" + versionName + '\'' +
                ", country='" + country + '\'' +
                ", country_id='" + country_id + '\'' +
                ", senderID='" + senderID + '\'' +
                ", facebookAppID='" + facebookAppID + '\'' +
                ", channelId='" + channelId + '\'' +
                ", adCId='" + adCId + '\'' +
                '}';
    }
}
