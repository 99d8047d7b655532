/*
 * Application subclass that logs a debug line at startup and then runs FDApplication's onCreate.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.ixviza.sdk.FDApplication;

public class SGameActivity extends FDApplication {

    //应用启动时回调
    @Override
    public void onCreate() {
        Log.d("TaiGuoSDK", "TaiGuo Application onCreate");
        super.onCreate();
    }

}
