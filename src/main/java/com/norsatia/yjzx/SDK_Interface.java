/*
 * Declares what an SDK must handle for MainActivity: the activity's lifecycle and system
 * callbacks, passed on with their arguments unchanged, and the calls the game makes, whose string
 * results MainActivity returns to the game as they are.
 */
package com.norsatia.yjzx;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

// 渠道SDK接口：MainActivity把游戏的调用和Activity的生命周期转交给它
public interface SDK_Interface {
    /**
     * Called after the activity's own super.onCreate has run.
     */
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onRestart();
    void onResume();
    void onPause();
    void onStop();
    void onNewIntent(Intent intent);
    /**
     * Called before the activity's super.onDestroy.
     */
    void onDestroy();
    void onBackPressed();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle instanceState);
    void onConfigurationChanged(Configuration newConfig);
    void onWindowFocusChanged(boolean hasFocus);
    /**
     * Returning true stops MainActivity from giving the key to its default handling.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void DoInit();
    void Login(String loginInfo);
    void Logout(String logoutInfo);
    void Pay(String payinfo);
    /**
     * MainActivity passes both strings through unchanged and returns this result directly to the
     * game.
     */
    String ExecCmd(String funname, String jsonStr);
    String UploadUserData(String data);
    String GetDownLoadState(String str);
    void SetUserListener();
}
