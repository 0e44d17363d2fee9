/*
 * Collects a username and password and, when the login button is pressed, checks only that both
 * fields are non-empty. It then stores the username and a logged-in flag through AppPrefs and
 * closes; the back button just closes. ButterKnife.bind in onCreate fills both fields and routes
 * both buttons to bt_login.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.filebrowser.AppPrefs;

import com.talvotia.master.R;

//登录
public class LoginActivity extends Activity {
    @BindView(R.id.et_username)
    public EditText et_username;
    @BindView(R.id.et_password)
    public EditText et_password;

    @OnClick({R.id.bt_login,R.id.ib_back})
    public void bt_login(View view) {
        // The password is only checked for length; only the username is saved.
        if (view.getId() == R.id.bt_login) {
            if (et_username.length() <= 0) {
                Toast.makeText(this, "请输入用户名/邮箱/手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (et_password.length() <= 0) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }

            AppPrefs.saveUsername(this, et_username.getText().toString());
            AppPrefs.saveLoginFlag(this, true);
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (view.getId() == R.id.ib_back){
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
    }
}
