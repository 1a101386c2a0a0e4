/*
 * Gives every screen a common frame. onCreate(Bundle, boolean) records whether the bar is shown
 * and registers the activity with ActivityMgr, which keeps it until onDestroy. setContentView then
 * wraps the layout and calls the subclass hooks for the title and buttons, and button clicks come
 * back through actionBarButtonCallBack. Network replies arrive in messageBack and
 * messageBackFailed: subclasses handle their own codes and pass the rest here. Here unread
 * messages are kept, the coach list and account status go into ConfigallStu, and login failures
 * lead back to login.
 */
package com.fentetro.laio.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.fentetro.laio.activity.login.LoginActivity;
import com.fentetro.laio.common.ActivityMgr;
import com.fentetro.laio.common.BroadCastNameManager;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.common.Helper;
import com.fentetro.laio.common.MyLog;
import com.fentetro.laio.data.AccountStatusInfoData;
import com.fentetro.laio.data.MyCollCoachUUIDListData;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.tcp.IResponseListener;
import com.fentetro.laio.views.SaveJsonData;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.ActionBarHelper;
import com.fentetro.sdk.widget.base.Event;
import com.fentetro.sdk.widget.button.ImageTextButton;
import com.fentetro.student.zhengxinjx.R;

/**
 * Base of the app's activities: the bar, prompts, the wait dialog and the replies every screen shares.
 * Subclasses override onCreate(Bundle) and call onCreate(Bundle, showBar).
 */
public abstract class BaseStuActivity extends FragmentActivity implements IResponseListener {
    /**
     * Built from getClass(), so it carries the runtime subclass rather than BaseStuActivity.
     */
    protected MyLog mylog = new MyLog(getClass());
    /**
     * Read by setContentView, so onCreate(Bundle, boolean) must run first; until it does, the bar
     * is shown.
     */
    private boolean showBar = true;
    private View actionBar;
    /**
     * Next id for addLeftButton; setContentView resets it to 0 before the subclass adds buttons,
     * so the first button added always gets id 0.
     */
    private int leftButtonId;

    /**
     * Every subclass's onCreate(Bundle) must call this instead of super.onCreate(Bundle);
     * otherwise the activity is never registered and showBar keeps its default.
     */
    protected void onCreate(Bundle savedInstanceState, boolean showBar) {
        super.onCreate(savedInstanceState);
        this.showBar = showBar;
        // Stays in ActivityMgr until onDestroy, so finishActivity can close this screen on exit.
        ActivityMgr.register(this);
        Helper.statusBarLightMode(this);
    }

    /** Puts the layout under the bar (when shown), then lets the subclass fill the bar. */
    @Override
    public void setContentView(int layoutResID) {
        if (showBar) {
            super.setContentView(ActionBarHelper.wrap(this, layoutResID));
        } else {
            super.setContentView(layoutResID);
        }
        // Null when the bar is off, unless the layout itself has an action_bar view; setTitle and
        // addLeftButton then leave the bar alone.
        actionBar = findViewById(R.id.action_bar);
        leftButtonId = 0;
        // The hooks run only after actionBar is found, since both reach the bar only when it is
        // non-null; a second setContentView runs them again on the new bar.
        setTitleFunc();
        setActionBarButtonFunc();
    }

    public void setTitle(String title) {
        super.setTitle(title);
        if (actionBar != null) {
            ActionBarHelper.setTitle(actionBar, title);
        }
    }

    /** Left buttons get ids 0, 1, ... in the order added; id 0 is the back button. */
    public void addLeftButton(ImageTextButton button) {
        // The id advances even when there is no bar, so ids keep matching the order of calls.
        int id = leftButtonId++;
        if (actionBar != null) {
            ActionBarHelper.addButton(actionBar, true, id, button, new ActionBarHelper.Callback() {
                @Override
                public void onClick(int id, View v, Event e) {
                    actionBarButtonCallBack(id, v, e);
                }
            });
        }
    }

    protected abstract void setTitleFunc();

    protected abstract void setActionBarButtonFunc();

    protected abstract void actionBarButtonCallBack(int id, View v, Event e);

    public void showWaitDialog() {
        Loading.show(this);
    }

    public void closeWaitDialog() {
        Loading.close();
    }

    public void showPrompt(String msg) {
        showPrompt(null, msg, null);
    }

    public void showPrompt(String msg, DialogInterface.OnClickListener listener) {
        showPrompt(null, msg, listener);
    }

    /** A message with one "确定" button. */
    public void showPrompt(String title, String msg, DialogInterface.OnClickListener listener) {
        // Without a listener the dialog can be cancelled; with one it cannot, so it ends only
        // through the button and its listener.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg).setCancelable(listener == null)
                .setPositiveButton("确定", listener).show();
    }

    public void ShowDoubleDialog(String msg, String positive, DialogInterface.OnClickListener positiveListener) {
        ShowDoubleDialog(msg, positive, positiveListener, null);
    }

    /** A message with the given positive button and "取消". */
    public void ShowDoubleDialog(String msg, String positive, DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(positive, positiveListener)
                .setNegativeButton("取消", negativeListener).show();
    }

    /** Opens this app's system settings page for a result. */
    public void gotoMiuiPermission(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        // The result comes back to onActivityResult under the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    public void showToastShortTime(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Requests the coaches the student keeps (5445). */
    public void getMyCollection() {
        // Sent with no body; the reply comes back to messageBack under the same code.
        DataLoadTask.getInstance().loadData((short) 5445, null, this);
    }

    public void parseMyCollection(String json) {
        // Overwrites the app-wide ConfigallStu value each time this reply arrives.
        ConfigallStu.myCollCoachUUIDList = JSON.parseObject(json, MyCollCoachUUIDListData.class);
    }

    public void parseAccountStatusInfo(String json) {
        ConfigallStu.accountStatus = JSON.parseObject(json, AccountStatusInfoData.class);
    }

    /** Requests the unread message list (4400). */
    public void Send_GetUnreadSMSList() {
        // Unlike getMyCollection, this sends an empty JSON object as the body.
        DataLoadTask.getInstance().loadData((short) 4400, "{}", this);
    }

    /**
     * Subclasses check their own codes first and pass the others here; any code not listed is only
     * logged.
     */
    @Override
    public void messageBack(int code, String json) {
        switch (code) {
            case 4400:
                // Keep the list for SmsClassActivity's counts and tell the screens.
                SaveJsonData.JsonType(json, (short) 4400);
                sendBroadcast(new Intent(BroadCastNameManager.Read_Message));
                break;
            case 5445:
                parseMyCollection(json);
                break;
            case 8513:
                parseAccountStatusInfo(json);
                break;
            default:
                mylog.i("messageBack " + code + ": " + json);
                break;
        }
    }

    @Override
    public void messageBack(int code, int a, int b) {
    }

    @Override
    public void messageBackFailed(int errorCode, String message) {
        // A refused or failed request ends any wait that it started.
        closeWaitDialog();
        switch (errorCode) {
            case 4096:
                // Login refused: prompt, then the login screen.
                showPrompt(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On the login screen itself the prompt just closes, so no second login
                        // screen opens.
                        if (!(BaseStuActivity.this instanceof LoginActivity)) {
                            startActivity(new Intent(BaseStuActivity.this, LoginActivity.class));
                        }
                    }
                });
                break;
            case 10104:
                // The connection lost its student: log in again with the saved entry.
                if (!TextUtils.isEmpty(message)) {
                    Member.autoLogin(this);
                }
                break;
            default:
                mylog.e("messageBackFailed " + errorCode + ": " + message);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves ActivityMgr, so finishActivity no longer reaches this finished screen.
        ActivityMgr.unregister(this);
        // Ends any wait this screen may have left open.
        closeWaitDialog();
    }
}
