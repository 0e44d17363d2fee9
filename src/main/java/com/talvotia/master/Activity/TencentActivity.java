/*
 * Lists files with chosen extensions found under fixed external-storage folders, lets the user
 * select them, and passes the selection to CompressActivity. onCreate binds the views and sets up
 * the adapter, then calls loadFiles, which walks the folders on an io thread and delivers results
 * on the main thread. allFiles collects every match, fileItems holds the same FileBean objects
 * after sorting, and selectedFiles is rebuilt from the selected flags whenever they change. The
 * "qq" intent extra picks which folder set is scanned and whether the title is replaced.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.adapter.MediaListAdapter;
import app.filebrowser.FileUtils;
import app.list.view.adapter.base.item.BaseItem;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.widget.LoadingDialog;

import com.talvotia.master.R;
import com.talvotia.master.bean.FileBean;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentActivity extends Activity {
    /**
     * The adapter's data, copied from allFiles in onCompleted, so index i here and in allFiles
     * refers to the same FileBean.
     */
    private List<BaseItem> fileItems = new ArrayList<>();
    /**
     * Rebuilt from scratch on each change rather than edited; this is the list handed to
     * CompressActivity.
     */
    private List<FileBean> selectedFiles = new ArrayList<>();
    private List<FileBean> allFiles = new ArrayList<>();
    private MediaListAdapter adapter;
    @BindView(R.id.tv_selectall)
    public TextView tv_selectall;
    @OnClick({R.id.iv_back,R.id.tv_selectall})
    public void ib_back(View v){
        if(v.getId()==R.id.iv_back){
            finish();
        }else{
            selectedFiles.clear();
            for(int i = 0;i<fileItems.size();i++){
                FileBean fileBean = (FileBean) fileItems.get(i);
                // The label is read before it is flipped below. "全选" selects and collects every
                // item, while any other text deselects all and leaves selectedFiles empty. For
                // example, with 5 items and the label "全选", all 5 get selected, the label becomes
                // "全不选" and the counter shows 5.
                if(tv_selectall.getText().toString().equals("全选")){
                    fileBean.setSelected(true);
                    selectedFiles.add(fileBean);
                }else{
                    fileBean.setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            if(tv_selectall.getText().toString().equals("全选")){
                tv_selectall.setText("全不选");
            }else{
                tv_selectall.setText("全选");
            }
            tv_select.setText("已选择"+selectedFiles.size()+"个");
        }
    }
    @OnClick(R.id.tv_compress)
    public void tv_compress(){
        // With nothing selected, a toast is shown and no screen opens.
        if(selectedFiles.size() > 0){
            Intent intent = new Intent(TencentActivity.this,CompressActivity.class);
            Bundle bundle = new Bundle();
            // The cast succeeds because the list is an ArrayList, which implements Serializable.
            bundle.putSerializable("data", (Serializable) selectedFiles);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Toast.makeText(TencentActivity.this,"请先选择",Toast.LENGTH_LONG).show();
        }
    }
    @BindView(R.id.rlv_file)
    public RecyclerView rlv_file;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.tv_select)
    public TextView tv_select;

    // Emits the file itself, or every file below it when it is a directory
    private Observable<File> walkFiles(File fileOrDirectory) {
        // Anything that is not a directory, including a missing path, is emitted as is.
        // Directories are flattened by recursing into each entry; one that cannot be listed
        // emits nothing.
        if (fileOrDirectory.isDirectory()) {
            File[] entries = fileOrDirectory.listFiles();
            return Observable.from(entries != null ? entries : new File[0])
                    .flatMap(new Func1<File, Observable<File>>() {
                        @Override
                        public Observable<File> call(File file) {
                            return walkFiles(file);
                        }
                    });
        } else {
            return Observable.just(fileOrDirectory);
        }
    }

    /**
     * Rebuilds the selection and the count from each item's flag, so a tap handler only flips one
     * flag. The entry added comes from allFiles at the same index, which is the same object as in
     * fileItems.
     */
    private void updateSelection() {
        selectedFiles.clear();
        int count = 0;
        for (int i = 0; i < fileItems.size(); i++) {
            FileBean fileBean = (FileBean) fileItems.get(i);
            if (fileBean.isSelected()) {
                selectedFiles.add(allFiles.get(i));
                count++;
            }
        }
        tv_select.setText("已选择" + count + "个");
    }
    private void loadFiles() {
        List<File> files = new ArrayList<>();
        // Same "qq" extra as in onCreate: true scans the group of three folders, otherwise the
        // group of four.
        if(getIntent().getBooleanExtra("qq",false)){
            files.add(new File(Environment.getExternalStorageDirectory() + "/tencent/QQ_Images"));
            files.add(new File(Environment.getExternalStorageDirectory() + "/tencent/QQfile_recv"));
            files.add(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/QQfile_recv"));
        }else{
            files.add(new File(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download"));
            files.add(new File(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Weixin"));
            files.add(new File(Environment.getExternalStorageDirectory() + "/Pictures/Weixin"));
            files.add(new File(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/Download"));
        }

        // The loading dialog stays up until onCompleted dismisses it, which also happens after an
        // error.
        final LoadingDialog loadingDialog = DialogUtils.createLoadingDialog(this, "载入中...", true, false, false, true);
        loadingDialog.show();
        // Walking and filtering run on an io thread, while onNext and onCompleted run on the main
        // thread, so allFiles and the adapter are only touched there.
        Observable.from(files)
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File file) {
                        return walkFiles(file);
                    }
                })
                .filter(new Func1<File, Boolean>() {
                    @Override
                    public Boolean call(File file) {
                        // Only names that FileUtils.endsWithAny matches against this extension
                        // list are kept; directories never reach this point because walkFiles
                        // expands them.
                        return FileUtils.endsWithAny(file.getName(), new String[]{"zip", "tar", "7z", "rar", "zipx", "jar", "z", "gz", "gtar",
                                "ppt", "pptx","wmv", "rmvb", "avi", "mp4", "wav", "aac", "amr", "mp3", "jpg", "jpeg","png",
                                "xls","xlsx","docx","doc","dot","apk","txt","pptx","pdf"});
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.i("----",e.getMessage());
                        // Shows what was found before the error, or the empty view.
                        onCompleted();
                    }

                    @Override
                    public void onNext(File file) {
                        // Each matching file becomes a FileBean; the list is sorted only at the
                        // end, so arrival order does not matter.
                        FileBean fileBean = FileUtils.createFileBean(file, 0);
                        Log.e("文件路径","文件路径：：："+fileBean.getPath());
                        allFiles.add(fileBean);
                    }

                    @Override
                    public void onCompleted() {
                        DialogUtils.dismissLoadingDialog(loadingDialog);
                        // Sorted with FileUtils.ModifiedTimeComparator before being copied into
                        // fileItems, which fixes the index order both lists share.
                        Collections.sort(allFiles, new FileUtils.ModifiedTimeComparator());
                        if (allFiles.size() > 0) {
                            for (int i = 0; i < allFiles.size(); i++) {
                                fileItems.add(allFiles.get(i));
                            }
                            adapter.setNewData(fileItems);
                            adapter.notifyDataSetChanged();
                        } else {
                            // With no matches, the adapter gets an empty view in place of rows.
                            adapter.setEmptyView(createEmptyView());
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tencent_layout);
        ButterKnife.bind(this);
        // When the extra is true, the title from the layout is kept; otherwise it is replaced.
        if(getIntent().getBooleanExtra("qq",false)){
        }else{
            tv_title.setText("微信文件");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_file.setLayoutManager(layoutManager);
        // The adapter is given fileItems itself, which stays empty until onCompleted fills it.
        adapter = new MediaListAdapter(fileItems, false, true, false);
        rlv_file.setAdapter(adapter);
        adapter.setListener(new MediaListAdapter.OnMediaClickListener() {
            @Override
            public void onItemClick(int pos, boolean selectFlag) {
                // A tap flips that item's flag, then updateSelection rebuilds the selected list
                // and the counter before the list is redrawn.
                FileBean fileBean = (FileBean) fileItems.get(pos);
                fileBean.setSelected(!fileBean.isSelected());
                updateSelection();
                adapter.setNewData(fileItems);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupClick(int groupPos) {
            }
        });
        // Called last so that the adapter already exists when results arrive in onCompleted.
        loadFiles();
    }

    private View createEmptyView() {
        // The list's parent is passed for layout parameters, but with attachToRoot false the view
        // is not added to that parent here.
        return getLayoutInflater().inflate(R.layout.view_no_content, (ViewGroup) rlv_file.getParent(), false);
    }

}
