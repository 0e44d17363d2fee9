/*
 * Settings screen that shows the app version and the login state, and routes taps on nine views
 * through one handler. ButterKnife.bind in onCreate has to run before any label is set, because it
 * fills the view fields used there and in onResume. onResume refreshes the login labels each time
 * the screen comes back, for example after the login screen closes. The "去登录" label text doubles
 * as the logged-out check for avatar taps.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.ClearCacheDialog;
import app.dialog.OnAgreeListener;
import app.filebrowser.AppInfoUtil;
import app.filebrowser.AppPrefs;

import com.talvotia.master.Genner.PrivacyActivity;
import com.talvotia.master.Genner.UserServiceActivity;
import com.talvotia.master.R;

public class SetActivity extends Activity {

    @BindView(R.id.loginout)
    public TextView loginout;
    @BindView(R.id.iv_touxiang)
    public ImageView iv_touxiang;
    @BindView(R.id.tv_goLogin)
    public TextView tv_goLogin;
    @BindView(R.id.tv_username)
    public TextView tv_username;
    @OnClick({R.id.loginout,R.id.privacy,R.id.userservice,R.id.clearCache,R.id.settings,R.id.qq,R.id.iv_touxiang,R.id.tv_goLogin,R.id.iv_back})
    public void OnClic(View v){
        if(v.getId()==R.id.loginout){
            // When logged in, this button logs out by clearing the stored flag and resetting the
            // labels in place. When logged out, it opens the login screen instead, and onResume
            // updates the labels on return.
            if(AppPrefs.getLoginFlag(SetActivity.this)){
                AppPrefs.saveLoginFlag(SetActivity.this,false);
                String username = AppPrefs.getUsername(SetActivity.this);
                // The logged-in labels need both a non-empty username and the flag set; otherwise
                // "去登录" is shown, and the avatar branch below relies on that text.
                if(username.equals("")==false&&AppPrefs.getLoginFlag(SetActivity.this)){
                    tv_username.setText(username);
                    tv_goLogin.setText("已登录");
                }else{
                    tv_username.setText("点击头像登录");
                    tv_goLogin.setText("去登录");
                }
                loginout.setText("登录");
                Toast.makeText(SetActivity.this, "注销登录成功", Toast.LENGTH_LONG).show();
            }else{
                Intent intent = new Intent(SetActivity.this,LoginActivity.class);
                startActivity(intent);
            }

        }
        if(v.getId()==R.id.iv_back){
            finish();
        }
        if(v.getId()==R.id.privacy){
            Intent intent = new Intent(SetActivity.this,PrivacyActivity.class);
            startActivity(intent);
        }
        if(v.getId()==R.id.userservice){
            Intent intent = new Intent(SetActivity.this,UserServiceActivity.class);
            startActivity(intent);
        }
        if(v.getId()==R.id.clearCache){
            final ClearCacheDialog dialog =
                    new ClearCacheDialog(this, R.style.blog_dialog);
            dialog.show();
            // The listener is attached after show(); the dialog is dismissed for either answer,
            // and the cache is cleared only when isAgree is true.
            dialog.setOnAgreeListener(new OnAgreeListener() {
                @Override
                public void onAgreeChanged(boolean isAgree) {
                    dialog.dismiss();
                    if (isAgree) {
                        AppInfoUtil.clearCache(SetActivity.this);
                    }
                }
            });
        }
        if(v.getId()==R.id.iv_touxiang||v.getId()==R.id.tv_goLogin){
            // Tapping the avatar or the label opens login only while the label reads "去登录", the
            // text set when not logged in, so a tap from a logged-in user does nothing.
            if(tv_goLogin.getText().toString().equals("去登录")){
                Intent intent = new Intent(SetActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        }

        if(v.getId() == R.id.qq){
            // The chat link is opened only when that package is installed; otherwise a short toast
            // appears and no intent is started.
            boolean isQQClientValid = AppPrefs.isPackageInstalled(SetActivity.this, "com.tencent.mobileqq");
            if (isQQClientValid) {
                final String QQ = "123456789";
                Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="+QQ+ "&version=1"));
                startActivity(qqIntent);
            } else
                Toast.makeText(this, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_layout);
        ButterKnife.bind(SetActivity.this);
        TextView tv_version = findViewById(R.id.tv_version);
        // The label is "V" plus the version name, for example "V1.2" for a version name of "1.2".
        tv_version.setText("V"+ AppInfoUtil.getVersionName(SetActivity.this));
        if(AppPrefs.getLoginFlag(SetActivity.this)){
            loginout.setText("注销登录");
        }else{
            loginout.setText("登录");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(AppPrefs.getLoginFlag(SetActivity.this)){
            loginout.setText("注销登录");
        }else{
            loginout.setText("登录");
        }
        String username = AppPrefs.getUsername(SetActivity.this);
        if(username.equals("")==false&&AppPrefs.getLoginFlag(SetActivity.this)){
            tv_username.setText(username);
            tv_goLogin.setText("已登录");
        }else{
            tv_username.setText("点击头像登录");
            tv_goLogin.setText("去登录");
        }
    }
}
