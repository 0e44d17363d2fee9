/*
 * Activity that packs the files passed in the "data" intent extra into one archive under a
 * "compress" folder. onCreate binds the views, reads the file list, creates the folder, fills in
 * the folder and default name, and uses listeners to record the password choice and the format
 * index. bt_compress turns the beans into File objects, optionally asks for a password, then runs
 * ZipUtils.compressFiles on a new thread with handler. That handler processes the worker's
 * messages on the thread that created the activity, driving the progress dialog and then showing a
 * toast or restarting HomeActivity.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog.FileUtil;
import app.dialog.InputDialog;
import app.filebrowser.ZipUtils;

import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CompressActivity extends Activity {
    @BindView(R.id.et_pack)
    public EditText et_pack;
    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.rg_screct)
    public RadioGroup rg_screct;
    @BindView(R.id.sp_select)
    public Spinner sp_select;
    public String savePath;
    /**
     * formatIndex is used directly as an index here, so the spinner's entries must follow this
     * order and number no more than six.
     */
    public String[] archiveExtensions={"zip","rar","7z","tar","jar","zipx"};
    public List<FileBean> fileBeans=new ArrayList<>();
    /**
     * Set by the radio group listener; read when the compress button is pressed.
     */
    public boolean usePassword=false;
    public int formatIndex=0;
    public ProgressDialog progressDialog;

    @OnClick(R.id.ib_back)
    public void ib_back(){
        finish();
    }

    @OnClick(R.id.bt_compress)
    public void bt_compress(){
        // Paths are read from the beans at click time, so the list reflects fileBeans as it is
        // then.
        final List<File> files=new ArrayList<File>();
        for(int i=0;i<fileBeans.size();i++){
            files.add(new File(fileBeans.get(i).getPath()));
        }
        if(usePassword){
            final InputDialog inputDialog=new InputDialog(this, R.style.mydialog);
            inputDialog.show();
            inputDialog.setTitleText("压缩包密码");
            inputDialog.setHintText("请输入密码");
            inputDialog.setInputCallback(new InputDialog.InputCallback() {
                @Override
                public void onInput(boolean result, String text) {
                    // If the dialog reports a false result, the password stays empty and
                    // compression still runs, just as in the no-password branch.
                    String password = "";
                    if (result) {
                        password = text;
                    }
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String passwordCopy = password;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The target is built when the thread runs, e.g. savePath
                            // ".../compress", name "photos" and formatIndex 2 give
                            // ".../compress/photos.7z".
                            ZipUtils.compressFiles(files, savePath+File.separator+et_name.getText().toString()+"."+archiveExtensions[formatIndex],
                                     passwordCopy, handler);

                        }
                    }).start();
                }
            });
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ZipUtils.compressFiles(files, savePath+File.separator+et_name.getText().toString()+"."+archiveExtensions[formatIndex],
                            "", handler);
                }
            }).start();

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress);
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);
        // Unchecked cast of the serialized extra; the get(0) below requires at least one entry.
        fileBeans=(List<FileBean>)getIntent().getSerializableExtra("data");
        savePath=FileUtil.sdCardPath+File.separator+"compress";
        File dir=new File(savePath);
        // mkdirs also creates any missing parent directories.
        if(!dir.exists()){
            dir.mkdirs();
        }
        et_pack.setText(savePath);
        FileBean fileBean=fileBeans.get(0);
        // The default archive name comes from the first selected file.
        et_name.setText(FileUtil.removeExtension(fileBean.getName()));
        rg_screct.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id leaves usePassword unchanged.
                if(i==R.id.rb_nopacket){
                    usePassword=false;
                }
                if(i==R.id.rb_packet){
                    usePassword=true;
                }
            }
        });
        sp_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps straight onto archiveExtensions.
                formatIndex=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Receives the compression state messages: start, progress, success and failure.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 10000 shows the dialog, 10001 sets progress from the "PERCENT" int, 10002 ends with
            // a return to home, and 10003 dismisses with a toast.
            switch (msg.what) {
                case 10003:
                    dismissProgressDialog();
                    Toast.makeText(CompressActivity.this, "压缩失败", Toast.LENGTH_SHORT).show();
                    break;
                case 10000:
                    showProgressDialog();
                    break;
                case 10001:
                    Bundle data = msg.getData();
                    // Relies on an earlier 10000 having created progressDialog.
                    progressDialog.setProgress(data.getInt("PERCENT"));
                    break;
                case 10002:
                    dismissProgressDialog();
                    ((MyApplication) getApplication()).setCounter(2);
                    Intent intent = new Intent(CompressActivity.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK discards the existing task's activities,
                    // so HomeActivity starts as the only one; finish also ends this activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                default:
                    break;
            }
        }
    };
    public final void showProgressDialog() {
        // Created once and reused on later calls; it cannot be cancelled, so the user cannot
        // dismiss it while compression runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(CompressActivity.this);
            progressDialog.setMessage("正在压缩...");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.show();
    }

    /**
     * Dismiss compress progress dialog
     */
    public final void dismissProgressDialog() {
        // The null check lets a failure message that arrives before any start message pass without
        // error.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
