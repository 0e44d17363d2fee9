/*
 * Implements a settings screen that shows the app version and login state and sends each tap
 * through OnClic. Taps lead to the privacy and service pages, a cache-clearing dialog, the login
 * screen, or a chat link opened through an installed package. Views are bound by ButterKnife.bind
 * in onCreateView, which must run before onResume reads tv_username and tv_goLogin. onResume sets
 * the login labels from the stored username. The tv_goLogin text then decides whether an avatar
 * tap opens login.
 */
package com.talvotia.master.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.dialog.ClearCacheDialog;
import app.dialog.OnAgreeListener;
import app.filebrowser.AppInfoUtil;
import app.filebrowser.AppPrefs;

import com.talvotia.master.Activity.LoginActivity;
import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.Genner.PrivacyActivity;
import com.talvotia.master.Genner.UserServiceActivity;
import com.talvotia.master.R;

public class SetFragment extends Fragment {
    public Context context;
    public Unbinder unbinder;
    @BindView(R.id.tv_goLogin)
    public TextView tv_goLogin;
    @BindView(R.id.iv_touxiang)
    public ImageView iv_touxiang;
    @BindView(R.id.tv_username)
    public TextView tv_username;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        this.context = getActivity();
        initViews(view);
        // Binds after inflation. The stored Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        TextView tv_version = view.findViewById(R.id.tv_version);
        // The version name is read from the package info and prefixed with "V", giving labels such
        // as "V1.2".
        tv_version.setText("V"+ AppInfoUtil.getVersionName(context));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and click listeners. The binder throws if this runs twice for
        // the same binding.
        unbinder.unbind();
    }

    public final void initViews(View view) {

    }

    /**
     * One handler serves all seven ids. Each check is independent, but a view has only one id, so
     * exactly one branch runs per tap.
     */
    @OnClick({R.id.tv_problem, R.id.tv_policy, R.id.tv_deleteCache, R.id.tv_about, R.id.tv_customerService, R.id.iv_touxiang,R.id.tv_goLogin})
    public void OnClic(View view) {
        // 隐私政策
        if (view.getId() == R.id.tv_problem) {
            context.startActivity(new Intent(context, PrivacyActivity.class));
        }
        // 使用政策
        if (view.getId() == R.id.tv_policy) {
            context.startActivity(new Intent(context, UserServiceActivity.class));
        }
        // 清理缓存
        if (view.getId() == R.id.tv_deleteCache) {
            final ClearCacheDialog dialog = new ClearCacheDialog(context, R.style.common_dialog);
            dialog.show();
            dialog.setOnAgreeListener(new OnAgreeListener() {
                @Override
                public void onAgreeChanged(boolean checked) {
                    // The dialog closes on either answer. The cache is cleared only when checked
                    // is true.
                    dialog.dismiss();
                    if (checked) {
                        AppInfoUtil.clearCache(context);
                    }

                }
            });
        }
        // 登录
        if(view.getId()==R.id.iv_touxiang||view.getId()==R.id.tv_goLogin){
            // The login screen opens only while the label holds the logged-out text that onResume
            // sets. A tap when logged in does nothing.
            if(tv_goLogin.getText().toString().equals("去登录")){
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        }
        // 客服
        if (view.getId() == R.id.tv_customerService) {
          // Checks whether the package named here is installed. If it is, a VIEW intent with the
          // custom-scheme URL below is sent to it, and if not, a toast is shown.
          boolean isQQInstalled =  AppPrefs.isPackageInstalled(context, "com.tencent.mobileqq");
          if(isQQInstalled){
              String num = "123456789";
              String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + num + "&version=1";
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);
              intent.setData(Uri.parse(url));
              startActivity(intent);
          }else{
              Toast.makeText(context, "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
          }



        }

    }


    public final void registerBackKeyListener() {
        // The counter starts at 0 on each registration. The first back press shows a toast and is
        // consumed, and the second returns false so the activity handles it.
        final int[] count = {0};
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // 处理返回键逻辑
                    if (count[0] == 1) {
                        return false;
                    } else {
                        count[0] = count[0] + 1;
                        Toast.makeText(context, "再按一次返回退出应用", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the fragment becomes visible does it store 2 in the application's counter and
        // take over the back key.
        if (!hidden) {
            ((MyApplication) context.getApplicationContext()).setCounter(2);
            registerBackKeyListener(); // 添加返回键监听
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        registerBackKeyListener();
        String username = AppPrefs.getUsername(context);
        // A non-empty stored username shows the name and the logged-in label. Otherwise the prompt
        // texts appear, and the avatar tap check above depends on them.
        if(!username.equals("")){
            tv_username.setText(username);
            tv_goLogin.setText("已登录");
        }else{
            tv_username.setText("点击头像登录");
            tv_goLogin.setText("去登录");
        }

    }
}
