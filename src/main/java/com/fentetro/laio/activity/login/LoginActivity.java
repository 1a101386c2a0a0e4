/*
 * Takes a phone and password, asks Member to log in, and waits for the answer under code 4096. A
 * reply there marks the login as manual, broadcasts LOGIN_STATE_CHANGE, returns RESULT_OK and
 * closes the screen. A failure shows its message in a prompt.
 */
package com.fentetro.laio.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fentetro.laio.activity.TitledActivity;
import com.fentetro.laio.common.ConfigallStu;
import com.fentetro.laio.model.member.Member;
import com.fentetro.laio.views.HomeFragment;
import com.fentetro.student.zhengxinjx.R;

/** Phone and password login through Member; success announces the new login state and closes. */
public class LoginActivity extends TitledActivity implements View.OnClickListener {

    public LoginActivity() {
        super("登录");
    }

    private EditText phoneEt, passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.screen_login);
        phoneEt = (EditText) findViewById(R.id.login_phone);
        passwordEt = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the phone is trimmed; spaces in the password are sent as typed.
        String phone = phoneEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The wait dialog is closed in messageBack or messageBackFailed.
        showWaitDialog();
        Member.login(this, phone, password);
    }

    @Override
    public void messageBack(int code, String json) {
        // Other codes, such as replies to the base's own requests, go to the base handling.
        if (code != 4096) {
            super.messageBack(code, json);
            return;
        }
        closeWaitDialog();
        ConfigallStu.AUTO_LOGIN = 0; // 手动输入
        sendBroadcast(new Intent(HomeFragment.LOGIN_STATE_CHANGE));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void messageBackFailed(int code, String message) {
        // A failure of any code is prompted here first; codes other than 4096 then also get the
        // base handling.
        closeWaitDialog();
        showPrompt(message);
        // A refused login (4096) is answered here only: the base would open another login screen.
        if (code != 4096) {
            super.messageBackFailed(code, message);
        }
    }

}
