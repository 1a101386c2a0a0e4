package com.fentetro.laio.model.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.service.DataCenter;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.sdk.config.BaseMember;

/**
 * The student's session: login (4096) with password or saved token, the saved entry, logout and
 * the login prompt. The saved entry keeps the phone and token, never the password.
 */
public class Member extends BaseMember {
    private static final String KEY_PHONE = "login_phone";
    private static final String KEY_TOKEN = "login_token";
    private static final String KEY_AUTO = "auto_login";

    /**
     * When nobody is logged in, asks to log in (opening LoginActivity) and returns true.
     */
    public static boolean tipLogin(final Activity act) {
        if (ConfigAll.isLogin) {
            return false;
        }
        new AlertDialog.Builder(act)
                .setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        act.startActivity(new Intent(act, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return true;
    }

    /**
     * The saved login, or null when no phone is saved.
     */
    public static LoginEntry getDefaultLogin() {
        String phone = Config.spHelper.getString(KEY_PHONE, "");
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        LoginEntry entry = new LoginEntry();
        entry.phone = phone;
        entry.token = Config.spHelper.getString(KEY_TOKEN, "");
        entry.autoLogin = "1".equals(Config.spHelper.getString(KEY_AUTO, "0"));
        return entry;
    }

    public static void login(Activity act, String phone, String password) {
        JSONObject jo = new JSONObject();
        jo.put("Phone", phone);
        jo.put("PassWord", password);
        jo.put("GUID", ConfigallStu.getGUID(act));
        send(act, phone, jo.toString(), false);
    }

    /**
     * Logs in with the saved phone and token; does nothing without a saved token.
     */
    public static void autoLogin(Activity act) {
        LoginEntry entry = getDefaultLogin();
        if (entry == null || TextUtils.isEmpty(entry.token)) {
            return;
        }
        JSONObject jo = new JSONObject();
        jo.put("Phone", entry.phone);
        jo.put("Token", entry.token);
        jo.put("GUID", ConfigallStu.getGUID(act));
        ConfigallStu.AUTO_LOGIN = 2;
        send(act, entry.phone, jo.toString(), true);
    }

    /**
     * Sets the session from the reply first, then hands the reply on to act when it listens.
     */
    private static void send(final Activity act, final String phone, String body, final boolean auto) {
        DataLoadTask.getInstance().loadData((short) 4096, body, new IResponseListener() {
            @Override
            public void messageBack(int code, String json) {
                JSONObject r = null;
                try {
                    r = JSON.parseObject(json);
                } catch (Exception e) {
                    // handled below as a failure
                }
                if (r == null) {
                    messageBackFailed(4096, "登录失败");
                    return;
                }
                String token = r.getString("Token");
                ConfigAll.isLogin = true;
                ConfigAll.UserPhone = TextUtils.isEmpty(r.getString("Phone")) ? phone : r.getString("Phone");
                ConfigAll.UserUUID = r.getString("UserUUID");
                ConfigallStu.UserToken = token == null ? "" : token;
                ConfigallStu.Username = phone;
                if (auto) {
                    ConfigallStu.AUTO_LOGIN = 1;
                }
                Config.spHelper.putString(KEY_PHONE, phone);
                Config.spHelper.putString(KEY_TOKEN, ConfigallStu.UserToken);
                Config.spHelper.putString(KEY_AUTO, "1");
                if (act instanceof IResponseListener) {
                    ((IResponseListener) act).messageBack(4096, json);
                }
            }

            @Override
            public void messageBack(int code, int a, int b) {
            }

            @Override
            public void messageBackFailed(int errorCode, String message) {
                if (auto) {
                    ConfigallStu.AUTO_LOGIN = -1;
                    if (errorCode == 4096) {
                        // The saved token was refused: stop logging in with it.
                        Config.spHelper.putString(KEY_AUTO, "0");
                        Config.spHelper.putString(KEY_TOKEN, "");
                    }
                }
                if (act instanceof IResponseListener) {
                    ((IResponseListener) act).messageBackFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * Ends the session: clears it, stops auto-login, closes the data connection (so the server
     * unbinds the student); the caller broadcasts the login state change. type is not used.
     */
    public static void logOut(Activity act, int type) {
        ConfigAll.reset();
        ConfigallStu.reset();
        ConfigallStu.UserToken = "";
        ConfigallStu.AUTO_LOGIN = -1;
        Config.spHelper.putString(KEY_AUTO, "0");
        Config.spHelper.putString(KEY_TOKEN, "");
        DataCenter.close("logout");
    }
}
