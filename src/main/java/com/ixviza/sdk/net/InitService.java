/*
 * Runs the SDK's startup network checks behind a progress dialog: validating the game parameters,
 * fetching the app switch configuration, and checking whether the web UI package needs a new
 * download. start is the only entry point; it creates an instance whose constructor shows the
 * dialog and issues all three requests at once, each skipped when its HWConstant flag shows it
 * already succeeded. Each step marks its own finished flag when it ends, successfully or not, and
 * calls hideProgressDialog, which dismisses the dialog only after all three have finished. Each
 * successful step sets its HWConstant flag and calls executeInitSuccessCallback on the IxvizaSdk
 * instance.
 */
package com.ixviza.sdk.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.ixviza.sdk.IxvizaSdk;
import com.ixviza.sdk.bean.SdkParam;
import com.ixviza.sdk.constant.HWConstant;
import com.ixviza.sdk.listener.HwHttpListener;
import com.ixviza.sdk.utils.AsyncUnzip;
import com.ixviza.sdk.utils.DialogManage;
import com.ixviza.sdk.utils.EnvelopedDataUtil;
import com.ixviza.sdk.utils.JsonUtil;
import com.ixviza.sdk.utils.LogUtil;
import com.ixviza.sdk.utils.MD5;
import com.ixviza.sdk.utils.ResourcesUtils;
import com.ixviza.sdk.utils.SharedPreferencesUtil;
import com.ixviza.sdk.utils.SystemUtil;
import com.ixviza.sdk.utils.ToastUtil;
import com.ixviza.sdk.utils.UrlUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：网络请求模块
 *
 */
public class InitService {
    private Activity mActivity = null;
    /**
     * These three flags mean a step has finished, not that it succeeded; each is set on success,
     * on failure and on skip, and hideProgressDialog waits for all of them.
     */
    private boolean mExecuteCheckGameParams = false;
    private boolean mExecuteGetAppConfig = false;
    private boolean mExecuteLoadUI = false;
    /**
     * Static so that it spans instances: while one instance's dialog is up, start refuses to
     * create another, and only hideProgressDialog clears it.
     */
    private static boolean isShowing = false;
    /**
     * Set in the constructor and used only for the elapsed-time log when the dialog closes.
     */
    private long mStartTime = 0;

    /**
     * @描述：初始化网络请求
     */
    public static void start(Activity activity){
        // Does nothing when there is no activity or when all three steps have already succeeded.
        // Otherwise a running instance blocks a new one, and with no network the user only sees a
        // failure toast and can call start again later.
        if (activity != null && !(HWConstant.isSdkParamValid && HWConstant.isGetAppConfig && HWConstant.isLoadUI)) {
            if (!isShowing) {
                if (!SystemUtil.isNetworkAvailable()) {
                    ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                } else {
                    new InitService(activity);
                }
            }
        }
    }

    /**
     * @描述：初始化网络请求
     */
    private InitService(Activity activity){
        mStartTime = System.currentTimeMillis();
        mActivity = activity;
        // Showing the dialog first matters: a step that is skipped calls hideProgressDialog at
        // once, and the closing call must come after the dialog is up or the dialog would stay
        // open.
        showProgressDialog();
        checkGameParams();
        getAppConfig();
        checkUI();
    }

    /**
     * @描述：校验CP信息
     */
    private void checkGameParams(){
        // Already validated in an earlier run, so the step is marked finished without a request.
        if (HWConstant.isSdkParamValid){
            mExecuteCheckGameParams = true;
            hideProgressDialog();
        }else {
            //校验签名 MD5(GameID+AppKey 的每个字符后接#)
            String signSource = HWConstant.iParam.getGameId()+ HWConstant.iParam.getAppKey() ;
            StringBuilder sb = new StringBuilder();
            // Builds the signature source by appending # after every character; for example GameID
            // "12" and AppKey "ab" give "12ab", which becomes "1#2#a#b#" before hashing.
            for(int i = 0; i <signSource.length(); i++) {
                char c = signSource.charAt(i);
                sb.append(c+"#");
            }
            String gameConfigSign = MD5.getMD5( sb.toString() );

            Map<String, String> map = new HashMap<String, String>();
            map.put("gameConfigSign",gameConfigSign);
            map.put( "method", "checkGameConfig" );
            EnvelopedDataUtil.addPublicKeys(mActivity,map);
            String url = UrlUtils.url() + "/api.php" ;
            LogUtil.logUrl("检查游戏配置",url, map);
            HwHttpManage.getInstance().post(url, map, new HwHttpListener() {
                @Override
                public void succeed(String response) {
                    LogUtil.logResponse("检查游戏配置",response);

                    // The step is marked finished before parsing, so the dialog's state does not
                    // depend on whether the response is valid.
                    mExecuteCheckGameParams = true;
                    hideProgressDialog();

                    try {
                        JSONObject json = new JSONObject( response );
                        int errCode = json.getInt( "errorCode" );
                        // Only errorCode 0 marks the parameters valid; a non-zero code or an
                        // unparsable body falls through to the failure toast below.
                        if (errCode == 0){
                            HWConstant.isSdkParamValid = true;
                            IxvizaSdk.getInstance().executeInitSuccessCallback();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                }

                @Override
                public void fail(String message) {
                    ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                    LogUtil.logResponse("检查游戏配置","请求失败:"+message);
                    // A failed request still counts as finished so the dialog can close;
                    // isSdkParamValid stays false, so a later start retries this step.
                    mExecuteCheckGameParams = true;
                    hideProgressDialog();
                }
            });
        }
    }


    /**
     * @描述：获取APP开关
     */
    private void getAppConfig(){
        if (HWConstant.isGetAppConfig){
            mExecuteGetAppConfig = true;
            hideProgressDialog();
        }else {
            //获取开关参数
            Map<String, String> map = new HashMap<String, String>();
            EnvelopedDataUtil.addPublicKeys(mActivity,map);
            map.put( "method", "enterGameSwitch" );
            String url = UrlUtils.url() + "/api.php" ;
            LogUtil.logUrl("开关组回调接口",url, map);
            HwHttpManage.getInstance().post(url, map, new HwHttpListener() {
                @Override
                public void succeed(String response) {
                    LogUtil.logResponse("开关组回调接口",response);
                    mExecuteGetAppConfig = true;
                    hideProgressDialog();

                    try {
                        JSONObject json = new JSONObject(response);
                        int errCode = json.getInt( "errorCode" );
                        if (errCode == 0){
                            JSONObject jsonObject = json.getJSONObject("data").getJSONObject("info");
                            String language;
                            // When iParam is missing, the config is parsed with language "EN" and
                            // an online flag of "error"; otherwise the flag is the text "true" or
                            // "false" from isOnLine.
                            if (HWConstant.iParam != null) {
                                language = HWConstant.iParam.getCountry() ;
                            }else {
                                language = "EN";
                            }
                            String isOnLine;
                            if (HWConstant.iParam == null) {
                                isOnLine = "error";
                            }else {
                                isOnLine = String.valueOf(HWConstant.iParam.isOnLine()) ;
                            }

                            // The parsed config is kept both in HWConstant and in shared
                            // preferences before the flag is set.
                            HWConstant.appConfigBean = JsonUtil.parseAppConfigBean(jsonObject,language,isOnLine);
                            SharedPreferencesUtil.setAppConfigBean(HWConstant.appConfigBean);
                            HWConstant.isGetAppConfig = true;
                            IxvizaSdk.getInstance().executeInitSuccessCallback();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                }

                @Override
                public void fail(String message) {
                    ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                    LogUtil.logResponse("开关组回调接口",message);
                    mExecuteGetAppConfig = true;
                    hideProgressDialog();
                }
            });
        }
    }


    /**
     * @描述：检查UI是否更新
     */
    private void checkUI(){
        if (HWConstant.isLoadUI){
            mExecuteLoadUI = true;
            hideProgressDialog();
        }else {
            // Without iParam none of the request fields can be filled, so the step is marked
            // finished and left unsucceeded.
            if (null == HWConstant.iParam){
                LogUtil.log("检查UI是否需要更新请求 HWConstant.iParam == null");
                mExecuteLoadUI = true;
                hideProgressDialog();
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("platform", "2");
            map.put("sdkVersion", HWConstant.iParam.getVersionName());
            map.put("gameId", HWConstant.iParam.getGameId());
            map.put("cpId", SdkParam.getCpId());
            map.put("channelId", HWConstant.iParam.getChannelId());
            map.put("imei", HWConstant.imei );
            map.put("AppVersionCode", ""+HWConstant.versionCode );
            map.put("AppVersionName", HWConstant.versionName);
            map.put("country",HWConstant.iParam.getCountry());

            String url = UrlUtils.url() + HWConstant.update_api ;
            LogUtil.logUrl("检查UI是否需要更新",url, map);
            HwHttpManage.getInstance().post(url, map, new HwHttpListener() {
                @Override
                public void succeed(String response) {
                    LogUtil.logResponse("检查UI是否需要更新",response);
                    try
                    {
                        JSONObject json = new JSONObject(response);
                        // optInt with default -1 makes a missing or non-numeric errorCode count as
                        // failure, the same as a non-zero code.
                        int errCode = json.optInt("errorCode", -1);
                        if(errCode != 0)
                        {
                            ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                            mExecuteLoadUI = true;
                            hideProgressDialog();
                        }else
                        {
                            JSONObject data = json.getJSONObject("data");
                            String newVersion = data.getString("new");
                            String updateURL = data.getString("updateURL");
                            //响应支付中心地址
                            HWConstant.PayUrl = data.getString("payWayURL");
                            UrlUtils.htmlUrl = data.getString("htmlurl");
                            String oldVersion = (String) SharedPreferencesUtil.getData(SharedPreferencesUtil.KEY_DIST_VERSION, "");

                            final File distFile = DownloadDist.getDistDir(mActivity, "dists");
                            HWConstant.DIST_PATH = distFile.getAbsolutePath();


                            // The stored UI is reused only when the saved version matches the
                            // server's, ignoring case, and the dists directory exists with at
                            // least one entry. Otherwise the package is downloaded again, for
                            // example after an earlier unzip failed, since the version is saved
                            // only on success.
                            if (oldVersion.equalsIgnoreCase(newVersion) && distFile.exists() && distFile.listFiles().length > 0)
                            {
                                LogUtil.logResponse("检查UI是否需要更新","显示本地已有UI");
                                HWConstant.isLoadUI = true;
                                mExecuteLoadUI = true;
                                hideProgressDialog();
                                // DIST_NAME is the name of the first entry File.listFiles returns
                                // for the dists directory.
                                HWConstant.DIST_NAME = distFile.listFiles()[0].getName() ;
                                IxvizaSdk.getInstance().executeInitSuccessCallback();
                            }else
                            {
                                LogUtil.logResponse("检查UI是否需要更新","进入UI更新");
                                // mExecuteLoadUI is left unset here, so the dialog stays up until
                                // downloadUI's unzip or error callback finishes the step.
                                downloadUI(updateURL, distFile, newVersion);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or file error also finishes the step without success.
                        e.printStackTrace();
                        ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                        mExecuteLoadUI = true;
                        hideProgressDialog();
                    }
                }

                @Override
                public void fail(String message) {
                    ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                    LogUtil.logResponse("检查UI是否需要更新","初始化失败");
                    mExecuteLoadUI = true;
                    hideProgressDialog();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void downloadUI(String upUrl, final File distFile, final String newVersion) {
        LogUtil.logUrl("下载UI", upUrl, null);
        final DownloadDist downloadDist = new DownloadDist(mActivity);
        // The archive is downloaded into the zip directory and later unzipped into distFile, which
        // is created first if absent.
        final File zipFile = DownloadDist.getDistDir(mActivity, "zip");
        downloadDist.download(upUrl, zipFile.getAbsolutePath(), new DownloadDist.DownloadCallBack() {
            @Override
            public void progress(int op) {
            }

            @Override
            public void begin(int length) {
            }

            @Override
            public void finish(String url, File file) {
                if (!distFile.exists()) {
                    distFile.mkdirs();
                }

                (new AsyncUnzip(file, distFile) {
                    @Override
                    protected void onPostExecute(Boolean result) {
                        // The step finishes whether or not unzipping worked. Only on success is
                        // the new version saved, so a failed unzip leaves the old version stored
                        // and a later start downloads again.
                        mExecuteLoadUI = true;
                        hideProgressDialog();
                        if (result) {
                            SharedPreferencesUtil.saveData(SharedPreferencesUtil.KEY_DIST_VERSION, newVersion);
                            // listFiles is checked for null before its first entry's name becomes
                            // DIST_NAME, as in the reuse path.
                            if (distFile != null && distFile.listFiles() != null && distFile.listFiles().length > 0) {
                                HWConstant.DIST_NAME = distFile.listFiles()[0].getName();
                            }

                            // In local mode the pay URL from the update response is replaced by
                            // one built from PAYCENTER.
                            if (HWConstant.isLocal) {
                                HWConstant.PayUrl = UrlUtils.getSecondLevelUrlFromServer( HWConstant.PAYCENTER );
                            }

                            LogUtil.logResponse("下载UI", "数据包解压成功");
                            HWConstant.isLoadUI = true;
                            IxvizaSdk.getInstance().executeInitSuccessCallback();

                        } else {
                            ToastUtil.showLongToast(ResourcesUtils.getXmlString("upzip_failed"));
                            LogUtil.logResponse("下载UI", "数据包解压是失败");
                        }

                    }
                }).execute();
            }

            @Override
            public void error(String msg) {
                // A download error finishes the step with isLoadUI still false, so a later start
                // repeats the check and the download.
                ToastUtil.showLongToast(ResourcesUtils.getXmlString("request_failed"));
                LogUtil.logResponse("下载UI", "下载出错");
                mExecuteLoadUI = true;
                hideProgressDialog();
                ToastUtil.showShortToast("UI download error");
            }
        });
    }


    private void showProgressDialog() {
        if (mActivity != null){
            isShowing = true;
            DialogManage.showProgressDialog( mActivity );
        }
    }
    private void hideProgressDialog() {
        if (mActivity != null){
            // Closes only once all three steps have finished; earlier calls from the first two
            // steps do nothing. isShowing is cleared only here, so if a step never calls back,
            // start stays blocked.
            if (mExecuteCheckGameParams && mExecuteGetAppConfig && mExecuteLoadUI){
                DialogManage.hideProgressDialog( mActivity );
                isShowing = false;
                LogUtil.log("初始化网络请求使用时间:"+(System.currentTimeMillis()-mStartTime) + "ms");
            }
        }
    }
}
