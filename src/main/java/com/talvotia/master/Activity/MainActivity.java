/*
 * Hosts three tab fragments in a MainNavigateTabBar and runs a first-launch flow. On Android 6.0
 * and later it requests missing storage and phone-state permissions, then shows the privacy dialog
 * while no agreement is recorded. A denied result shows a prompt that opens the app's system
 * settings page. returnedFromSettings makes onResume recheck read access on return, which repeats
 * the prompt until access is granted or the user exits. showStartupDialog also copies a bundled
 * zip asset into the compress folder on its first run, guarded by AppPrefs' info flag.
 */
package com.talvotia.master.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.filebrowser.AppPrefs;
import app.dialog.ConfirmDialog;
import app.dialog.FileUtil;
import app.dialog.OnAgreeListener;
import app.dialog.PermissionDialog;
import app.dialog.PrivacyDialog;

import com.startsmake.mainnavigatetabbar.widget.MainNavigateTabBar;
import com.talvotia.master.R;
import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.Fragment.CompressFragment;
import com.talvotia.master.Fragment.DeCompressFragment;
import com.talvotia.master.Fragment.SetFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

    public MainNavigateTabBar tabBar;

    /**
     * Set just before the settings screen is launched, so onResume can tell that return apart from
     * any other resume.
     */
    public boolean returnedFromSettings = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabBar = findViewById(R.id.tabbar);
        tabBar.onRestoreInstanceState(savedInstanceState);
        tabBar.addTab(CompressFragment.class,
                new MainNavigateTabBar.TabParam(R.drawable.zhuye_timg, R.drawable.zhuye_timg_after, "压缩"));
        tabBar.addTab(DeCompressFragment.class,
                new MainNavigateTabBar.TabParam(R.drawable.jieya_timg, R.drawable.jieya_timg_after, "解压"));
        tabBar.addTab(SetFragment.class,
                new MainNavigateTabBar.TabParam(R.drawable.shezhi_timg, R.drawable.shezhi_timg_after, "设置"));

        // Runtime permissions exist only from API 23, so older devices go straight to the
        // agreement check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        } else {
            // 旧版本直接显示协议弹窗
            if (!AppPrefs.getAgreeFlag(this)) {
                showStartupDialog();
            }
        }
        MyApplication myApplication = (MyApplication) getApplication();
        Log.i("--","xuanzhong "+myApplication.getCounter());
        tabBar.mFragmentActivity = this;
        // The application's counter picks the starting tab: only a value of 1 is passed as the
        // default selected tab, and any other value leaves the tab bar's own default.
        if (myApplication.getCounter()==1){
            tabBar.setDefaultSelectedTab(myApplication.getCounter());
        }
    }



    /**
     * Collects only the permissions not yet granted. If none are missing, or phone state is the
     * only one, it goes straight to the agreement dialog. Otherwise a PermissionDialog explains
     * the request, and the system request (code 1024) is made only after the user agrees. For
     * example, with storage granted but phone state not, the list has one entry and
     * needsPhonePermission is true, so no system request is made.
     */
    public final void requestStoragePermissions() {
        List<String> permissions = new ArrayList<>();
        Log.i("---",checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)+"//");
        // 添加存储权限
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // 添加写入权限
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 添加电话状态权限
        boolean needsPhonePermission = false;
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            needsPhonePermission = true;
        }

        // 如果只有电话权限需要申请，或根本不需要申请权限，则直接显示协议
        if ((permissions.size() == 1 && needsPhonePermission)||permissions.size() == 0) {

            // 确保协议只显示一次
            if (!AppPrefs.getAgreeFlag(this)) {
                showStartupDialog();
            }

        } else {
            final PermissionDialog dialog=new PermissionDialog(this, R.style.CustomDialog);
            dialog.show();
            dialog.setOnAgreeListener(new OnAgreeListener() {
                @Override
                public void onAgreeChanged(boolean hasAgreed) {
                    // A false answer leaves the dialog open and requests nothing.
                    if (hasAgreed) {
                        dialog.dismiss();
                        // requestPermissions takes a String[], so the list is copied into an
                        // array; the answer arrives in onRequestPermissionsResult.
                        String[] permissionsArray = new String[permissions.size()];
                        permissions.toArray(permissionsArray);
                        requestPermissions(permissionsArray, 1024);
                    }
                }
            });


        }
    }
    /**
     * Shows a modal privacy dialog: agreeing records the agree flag so later launches skip it, and
     * declining closes the activity. Callers check the agree flag themselves before calling.
     */
    public final void showStartupDialog() {

        // The info flag is saved before the copy, so later calls never repeat it, whatever the
        // copy's outcome.
        if (!AppPrefs.getInfoFlag(MainActivity.this)) {
            AppPrefs.saveInfoFlag(MainActivity.this, true);
            String appDir = FileUtil.sdCardPath + File.separator + "compress";
            String filename = "解压操作说明.zip";
            AppPrefs.copyAssetToFile(appDir, filename, MainActivity.this);


        }

        final PrivacyDialog dialog=new PrivacyDialog(this, R.style.CustomDialog);
        // Not cancelable, so the back key and outside taps cannot dismiss it without an answer.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnAgreeListener(new OnAgreeListener() {
            @Override
            public void onAgreeChanged(boolean hasAgreed) {
                dialog.dismiss();
                if (hasAgreed) {
                    AppPrefs.saveAgreeFlag(MainActivity.this, true);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0] decides. It belongs to whichever permission came first in the
        // requested list, e.g. WRITE_EXTERNAL_STORAGE when read access was already held. An empty
        // array, which Android returns for an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 权限授予了，可以显示协议
            if (!AppPrefs.getAgreeFlag(this)) {
                showStartupDialog();
            }
        } else {
            // 权限未授予，引导用户到设置页
            showStoragePermissionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returnedFromSettings) {
            // Cleared so each return from settings rechecks once; confirming the prompt sets it
            // again.
            returnedFromSettings = false;
            // 用户已从设置页返回，检查权限状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only read storage is rechecked here; write and phone-state permissions are not.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 权限依然未授予，引导用户到设置页
                    showStoragePermissionDialog();
                } else {
                    // 权限已授予，显示协议弹窗
                    if (!AppPrefs.getAgreeFlag(this)) {
                        showStartupDialog();
                    }
                }
            } else {
                // 旧版本直接显示协议弹窗
                if (!AppPrefs.getAgreeFlag(this)) {
                    showStartupDialog();
                }
            }

        }
    }

    /**
     * Offers to exit or to open settings. Confirming sets returnedFromSettings before starting the
     * app-details screen so onResume rechecks on return; refusing closes the activity.
     */
    public final void showStoragePermissionDialog() {
        final ConfirmDialog dialog=new ConfirmDialog(MainActivity.this, R.style.CustomDialog);
        dialog.show();
        dialog.setContent("提示","压缩和解压文件都需要存储权限，请在设置-权限中打开存储权限","退出","确定");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean hasAgreed) {
                if (hasAgreed) {
                    returnedFromSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI selects this app's own details page.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });

    }

}
