/*
 * Runs a file browser rooted at a compress folder on shared storage: it lists a directory into a
 * RecyclerView, sorts it by name, date or size, searches the whole tree under the root, and lets
 * the user select entries to compress, decompress, share, rename, move or delete. loadDirectory is
 * the central step: sort changes, mode switches, back presses, deletes, renames and resume all
 * rebuild the listing through it, refilling items, files and selectedFiles. zipMode chooses
 * between listing only archives and listing everything except archives. Startup and a return from
 * settings check storage permission, then show an agreement dialog until it is accepted.
 */
package com.talvotia.master.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.file.adapter.FileItem;
import app.file.adapter.FolderAdapter;
import app.file.adapter.SelectableFileAdapter;
import app.filebrowser.AppInfoUtil;
import app.filebrowser.AppPrefs;
import app.filebrowser.FileUtils;
import app.filebrowser.MimeUtils;
import app.dialog.ConfirmDialog;
import app.dialog.FileUtil;
import app.dialog.InputDialog;
import app.dialog.DividerItemDecoration;
import app.dialog.OnAgreeListener;
import app.dialog.PermissionDialog;
import app.dialog.PrivacyDialog;

import com.talvotia.master.R;
import com.talvotia.master.Application.MyApplication;
import com.talvotia.master.bean.FileBean;
import com.wyt.searchedittext.SearchEditText;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeActivity extends Activity{
    @BindView(R.id.bt_edit)public Button bt_edit;
    @BindView(R.id.ll_bottom)public LinearLayout ll_bottom;
    @BindView(R.id.rl_bottom)public RelativeLayout rl_bottom;
    @BindView(R.id.rlv_file)public RecyclerView rlv_file;
    @BindView(R.id.bt_add)public Button bt_add;
    @BindView(R.id.rb_groud)public RadioGroup rb_groud;
    @BindView(R.id.searchEditText)public SearchEditText searchEditText;
    @BindView(R.id.bt_wen)public Button bt_wen;
    @BindView(R.id.bt_zip)public Button bt_zip;
    @BindView(R.id.bt_compress)public Button bt_compress;
    @BindView(R.id.bt_decompress)public Button bt_decompress;
    @BindView(R.id.title)public TextView title;
    public SelectableFileAdapter adapter;
    /**
     * Rows handed to the adapter. The code uses type 1 for folders and 2 for files, and
     * onItemClick treats a view type of 1 as a folder to open.
     */
    public List<FileItem> items=new ArrayList<FileItem>();
    /**
     * Beans of the current folder. loadDirectory assigns a new list object here rather than
     * refilling it, so an outside reference to the old list goes stale.
     */
    public List<FileBean> files=new ArrayList<FileBean>();
    /**
     * Filled by searchFiles on each text change; selectChecked reads it instead of files while
     * searching is true.
     */
    public List<FileBean> searchResults = new ArrayList<FileBean>();
    /**
     * The entries the bottom actions operate on. loadDirectory empties it, so any reload drops the
     * selection.
     */
    public List<FileBean> selectedFiles=new ArrayList<FileBean>();
    /**
     * Wall-clock milliseconds of the last back press at rootDir, used for the two-press exit.
     */
    public long lastBackPressTime;
    /**
     * When true, loadDirectory keeps only archive files and the edit bar offers decompress instead
     * of compress.
     */
    public boolean zipMode=false;
    /**
     * True while the search box holds text; it changes how back, resume and selection behave.
     */
    public boolean searching=false;

    /**
     * Set when the user is sent to the app's settings page, so onResume knows to recheck
     * permission on return.
     */
    public boolean waitingForSettings;
    public File rootDir;
    public File currentDir;
    public int sortType = 0;  // 0按名称；1按日期；2按大小

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to come before any of the view fields below are touched, or they are still
        // null.
        ButterKnife.bind(this);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        title.setText(AppInfoUtil.getAppName(this));
        ll_bottom.setVisibility(View.GONE);
        bt_add.setVisibility(View.VISIBLE);

        // rootDir is a folder named compress directly under FileUtil.sdCardPath. It is both where
        // browsing starts and the root that every search walks.
        rootDir= new File(FileUtil.sdCardPath, File.separator +"compress");

        // initList creates the adapter that loadDirectory calls into, so the two calls cannot be
        // swapped.
        initList();
        loadDirectory(rootDir);

        bt_compress.setVisibility(View.VISIBLE);
        bt_decompress.setVisibility(View.GONE);


        // From API 23 runtime permissions are checked first and the agreement dialog follows from
        // there; on older versions only the agreement flag is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            if(!AppPrefs.getAgreeFlag(HomeActivity.this)){
                showAgreementDialog();
            }
        }


        // Each radio id maps to one sortType value, then currentDir is listed again so the new
        // order shows.
        rb_groud.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.rb_name){
                    sortType = 0;
                }
                if (checkedId==R.id.rb_date){
                    sortType = 1;
                }
                if (checkedId==R.id.rb_size){
                    sortType = 2;
                }
                loadDirectory(currentDir);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every edit reruns the whole search starting at rootDir, not at currentDir. Empty
            // text turns searching off, and searchFiles then reloads rootDir into items; with
            // searchResults empty nothing else is added, so clearing the box from a subfolder
            // lands on the root listing.
            @Override
            public void afterTextChanged(Editable s) {
                Log.i("--",s.toString());
                searchResults.clear();
                items.clear();
                if(s.toString().equals("")){
                    searching = false;
                    searchEditText.clearFocus();
                }else{
                    searching = true;
                }
                // A null from listFiles is passed straight on, and searchFiles skips a null array.
                File[] rootList = rootDir.listFiles();
                searchFiles(rootList,s.toString());
                // The same sortType values as loadDirectory apply to the results.
                if(sortType == 0){
                    Collections.sort(searchResults, new FileUtils.NameComparator());
                }
                if(sortType == 1){
                    Collections.sort(searchResults, new FileUtils.ModifiedTimeComparator());
                }
                if(sortType == 2){
                    Collections.sort(searchResults, new FileUtils.SizeComparator());
                }
                // Results become rows with the same folder and file type codes as loadDirectory,
                // but with no archive filter and regardless of zipMode.
                for(int i=0;i<searchResults.size();i++){
                    if (searchResults.get(i).isDirectory) {
                        items.add(new FileItem(1, searchResults.get(i)));
                    } else {
                        items.add(new FileItem(2, searchResults.get(i)));
                    }
                }
                adapter.setNewData(items);
                adapter.notifyDataSetChanged();
            }
        });

    }
    /**
     * Clears items, selectedFiles and files, records dir as currentDir, then lists its visible
     * entries. An empty or null listing sets the adapter's empty view and leaves items empty.
     * Otherwise entries are sorted by sortType and filtered: in zipMode only files whose suffix
     * equals zip, zipx, rar, jar, gtar, z, tar, 7z or gz are kept; in browse mode folders and
     * every file without such a suffix are kept. For example, a folder holding a.zip, b.txt and
     * sub shows only a.zip in zip mode, and b.txt with sub in browse mode.
     */
    public final void loadDirectory(File dir) {
        items.clear();
        selectedFiles.clear();
        files.clear();
        currentDir = dir;
        File[] list = FileUtils.listVisibleFiles(dir);

        // A null list is handled the same as an empty one.
        if(list==null||list.length==0){
            adapter.setEmptyView(createEmptyView());
            Log.e("files","files::"+"为空啦");
        }else{
            // The bean list is replaced here, which is why files holds a new object after every
            // non-empty load.
            files=FileUtils.toFileBeans(list);

            if(sortType == 0){
                Collections.sort(files, new FileUtils.NameComparator());
            }
            if(sortType == 1){
                Collections.sort(files, new FileUtils.ModifiedTimeComparator());
            }
            if(sortType == 2){
                Collections.sort(files, new FileUtils.SizeComparator());
            }

            for(int i=0;i<files.size();i++){
                if(zipMode){
                    // zipfile
                    if(!files.get(i).isDirectory&&files.get(i).getSuffix()!=null&&(files.get(i).getSuffix().equals("zip")||files.get(i).getSuffix().equals("zipx")||files.get(i).getSuffix().equals("rar")||files.get(i).getSuffix().equals("jar")||files.get(i).getSuffix().equals("gtar")||
                            files.get(i).getSuffix().equals("z")||files.get(i).getSuffix().equals("tar")||files.get(i).getSuffix().equals("7z")||files.get(i).getSuffix().equals("gz"))){
                        items.add(new FileItem(2, files.get(i)));
                    }
                } else{
                    // allfile
                    if (files.get(i).isDirectory) {
                        items.add(new FileItem(1, files.get(i)));
                    } else if(files.get(i).getSuffix() != null){
                        // An archive suffix in browse mode matches this empty branch, so the file
                        // is left out; archives only show in zip mode.
                        if(files.get(i).getSuffix().equals("zip")||files.get(i).getSuffix().equals("zipx")||files.get(i).getSuffix().equals("rar")||files.get(i).getSuffix().equals("jar")||files.get(i).getSuffix().equals("gtar")||
                                files.get(i).getSuffix().equals("z")||files.get(i).getSuffix().equals("tar")||files.get(i).getSuffix().equals("7z")||files.get(i).getSuffix().equals("gz")){

                        }else{
                            items.add(new FileItem(2, files.get(i)));
                        }
                    }else {
                        items.add(new FileItem(2, files.get(i)));
                    }

                }
            }
        }

        adapter.notifyDataSetChanged();
    }
    /**
     * Handles the two mode tabs and the edit toggle. bt_add also arrives here, but matches none of
     * the branches and only triggers the focus clear.
     */
    @OnClick({R.id.bt_add,R.id.bt_edit,R.id.bt_wen,R.id.bt_zip})
    public void OnClick(View v){
        if(searchEditText.getText().toString().equals("")){
            searchEditText.clearFocus();
        }

        if(v.getId() == R.id.bt_wen){
            switchToBrowse();
        }

        if(v.getId() == R.id.bt_zip){
            switchToZipMode();
        }

        if (v.getId()==R.id.bt_edit) {
            // The edit button's current label decides the direction. With the first label it
            // enters select mode, shows the action bar and shows decompress in zipMode or compress
            // otherwise; with any other label it leaves select mode and empties selectedFiles.
            if (bt_edit.getText().toString().equals("编辑")) {
                ll_bottom.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
                bt_edit.setText("完成");
                adapter.setSelectMode(true);
                adapter.notifyDataSetChanged();
                if(zipMode){
                    bt_compress.setVisibility(View.GONE);
                    bt_decompress.setVisibility(View.VISIBLE);
                }else {
                    bt_compress.setVisibility(View.VISIBLE);
                    bt_decompress.setVisibility(View.GONE);
                }
            } else {
                ll_bottom.setVisibility(View.GONE);
                rl_bottom.setVisibility(View.VISIBLE);
                bt_edit.setText("编辑");
                adapter.setSelectMode(false);
                adapter.notifyDataSetChanged();
                selectedFiles.clear();
            }
        }
    }

    /**
     * Returns at once when AppPrefs reports a rapid click. Actions that need a selection check
     * selectedFiles: share, rename and decompress need exactly one entry, while compress, move and
     * delete accept any count above zero. Each warning toast is shown only when isRapidDoubleClick
     * returns false.
     */
    @OnClick({R.id.bt_decompress,R.id.bt_share,R.id.bt_rename,R.id.bt_move,R.id.bt_delete,R.id.bt_settings,R.id.bt_compress,R.id.bt_add})
    public void bottomClick(View v){
        if(AppPrefs.isRapidClick()){
            return;
        }
        if(v.getId()==R.id.bt_add){
            //进入添加排序页面
            startAddSort();
        }
        if(v.getId()==R.id.bt_move) {
            if (selectedFiles.size() > 0) {
                FileUtil.openMoveFileActivity(selectedFiles,HomeActivity.this);
            } else {
                if(AppPrefs.isRapidDoubleClick()){
                    return;
                }
                Toast.makeText(HomeActivity.this, "请先选择文件移动", Toast.LENGTH_LONG).show();
            }
        }
        if (v.getId()==R.id.bt_delete) {
            if (selectedFiles.size() > 0) {
                confirmDelete(selectedFiles);
            } else {
                if(AppPrefs.isRapidDoubleClick()){
                    return;
                }
                Toast.makeText(HomeActivity.this, "请先选择删除", Toast.LENGTH_LONG).show();
            }
        }
        if (v.getId()==R.id.bt_settings){
            Intent intent = new Intent(HomeActivity.this, SetActivity.class);
            startActivity(intent);
        }
        if(v.getId()==R.id.bt_compress) {
            if (selectedFiles.size() > 0) {
                Intent intent = new Intent(HomeActivity.this, CompressActivity.class);

                Bundle bundle = new Bundle();
                // The cast holds because selectedFiles is an ArrayList, which is Serializable; the
                // whole list travels under the key data.
                bundle.putSerializable("data", (Serializable) selectedFiles);
                intent.putExtras(bundle);

                startActivity(intent);
            } else {
                if(AppPrefs.isRapidDoubleClick()){
                    return;
                }
                Toast.makeText(HomeActivity.this, "请先选择压缩", Toast.LENGTH_LONG).show();
            }
        }

        if (v.getId()==R.id.bt_share) {
            if (selectedFiles.size() > 0) {
                if(selectedFiles.size()==1){
                    FileBean bean=selectedFiles.get(0);
                    FileUtil.shareFile(bean.getPath(),HomeActivity.this);
                }else{
                    if(AppPrefs.isRapidDoubleClick()){
                        return;
                    }
                    Toast.makeText(HomeActivity.this, "只能选择一个文件分享", Toast.LENGTH_LONG).show();
                }
            } else {
                if(AppPrefs.isRapidDoubleClick()){
                    return;
                }
                Toast.makeText(HomeActivity.this, "请先选择文件", Toast.LENGTH_LONG).show();
            }
        }

        if (v.getId()==R.id.bt_rename) {
            if (selectedFiles.size() > 0) {
                if(selectedFiles.size()==1){
                    FileBean bean=selectedFiles.get(0);
                    renameFile(bean);
                }else{
                    if(AppPrefs.isRapidDoubleClick()){
                        return;
                    }
                    Toast.makeText(HomeActivity.this, "只能选择一个文件重命名", Toast.LENGTH_LONG).show();
                }
            } else {
                if(AppPrefs.isRapidDoubleClick()){
                    return;
                }
                Toast.makeText(HomeActivity.this, "请先选择文件", Toast.LENGTH_LONG).show();
            }
        }
        if (v.getId()==R.id.bt_decompress) {
            if (selectedFiles.size() > 0) {
                if(selectedFiles.size()==1){
                    FileBean bean=selectedFiles.get(0);
                    // Uses the same archive suffix list as loadDirectory, and the same extras as a
                    // tap on an archive in the list.
                    if (bean.getSuffix() != null && (bean.getSuffix().equals("zip") || bean.getSuffix().equals("zipx") || bean.getSuffix().equals("rar") || bean.getSuffix().equals("jar") || bean.getSuffix().equals("gtar") ||
                            bean.getSuffix().equals("z") || bean.getSuffix().equals("tar") || bean.getSuffix().equals("7z") || bean.getSuffix().equals("gz"))) {
                        Intent intent = new Intent(HomeActivity.this, DecompressActivity.class);
                        intent.putExtra("data", bean.getPath());
                        intent.putExtra("isLocal", 2);
                        startActivity(intent);
                    }else{
                        if(AppPrefs.isRapidDoubleClick()){
                            return;
                        }
                        Toast.makeText(HomeActivity.this, "只能选择压缩包解压", Toast.LENGTH_LONG).show();
                    }
                }else{
                    if(AppPrefs.isRapidDoubleClick()){
                        return;
                    }
                    Toast.makeText(HomeActivity.this, "只能选择一个压缩包解压", Toast.LENGTH_LONG).show();
                }
            } else {
                if(AppPrefs.isRapidDoubleClick()){
                    return;
                }
                Toast.makeText(HomeActivity.this, "请先选择文件", Toast.LENGTH_LONG).show();
            }
        }


    }
    /**
     * Collects which of read storage, write storage and phone state are not yet granted. The
     * permission dialog appears only when a storage permission is missing; with none missing, or
     * phone state as the only gap, it goes straight to the agreement check. Example: only
     * READ_PHONE_STATE denied gives size 1 with flag set, so nothing is requested; read storage
     * plus phone state denied gives size 2, so both are requested with code 1024 once the user
     * agrees.
     */
    public final void checkPermissions() {
        List<String> permissions = new ArrayList<String>();

        String Permissions1 = "android.permission.READ_EXTERNAL_STORAGE";
        Log.i("---", checkSelfPermission(Permissions1)+"//");
        if (checkSelfPermission(Permissions1)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Permissions1);
        }

        String Permissions2 = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (checkSelfPermission(Permissions2)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Permissions2);
        }

        boolean flag = false;
        String Permissions3 ="android.permission.READ_PHONE_STATE";
        if (checkSelfPermission(Permissions3)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Permissions3);
            flag = true;
        }

        if((permissions.size()== 1 && flag)||permissions.size()==0){
            if(!AppPrefs.getAgreeFlag(HomeActivity.this)){
                showAgreementDialog();
            }
        }else{
            PermissionDialog dialog = new PermissionDialog(HomeActivity.this, R.style.CustomDialog);
            dialog.show();
            dialog.setOnAgreeListener(new OnAgreeListener() {
                @Override
                public void onAgreeChanged(boolean isAgree) {
                    if(isAgree){
                        dialog.dismiss();
                        String[] array = new String[permissions.size()];
                        permissions.toArray(array);
                        // The outcome arrives in onRequestPermissionsResult, which looks only at
                        // the first entry of grantResults.
                        requestPermissions(array, 1024);
                    }
                }
            });
        }
    }

    /**
     * Files are deleted only after confirmation. The reload of currentDir that follows also
     * empties selectedFiles.
     */
    public final void confirmDelete(final List<FileBean> beans) {
        final ConfirmDialog dialog = new ConfirmDialog(HomeActivity.this, R.style.CustomDialog);
        dialog.show();
        dialog.setContent("温馨提示", "确定要删除选中文件吗？", "取消", "确定");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {

                    FileUtil.deleteFiles(beans);
                    loadDirectory(currentDir);
                }
            }
        });
    }

    /**
     * The dialog starts with the name minus its extension, and the result of getExtension on the
     * old name is appended to whatever is entered, so the user edits only the base name.
     * currentDir is reloaded whether or not the user confirmed.
     */
    public final void renameFile(final FileBean bean) {
        final InputDialog dialog = new InputDialog(HomeActivity.this, R.style.CustomDialog);
        dialog.show();
        dialog.setInitialText(FileUtil.removeExtension(bean.getName()));
        dialog.setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void onInput(boolean confirmed, String text) {
                if (confirmed) {
                    FileUtil.renameFile(bean.getPath(), text + FileUtil.getExtension(bean.getName()));
                }
                loadDirectory(currentDir);
            }
        });
    }

    /**
     * Clears zipMode and reloads currentDir, so browsing resumes in whichever folder was last
     * shown. Each tab icon gets bounds of its minimum size first, because setCompoundDrawables
     * draws a drawable only within bounds already set.
     */
    public final void switchToBrowse(){
        zipMode=false;
        bt_wen.setTextColor(getResources().getColor(R.color.selectedText));
        bt_zip.setTextColor(getResources().getColor(R.color.unselectedText));
        loadDirectory(currentDir);

        Drawable drawable_wen = getResources().getDrawable(R.mipmap.home_file_p);
        drawable_wen.setBounds(0, 0, drawable_wen.getMinimumWidth(), drawable_wen.getMinimumHeight());
        bt_wen.setCompoundDrawables(null,drawable_wen , null, null);

        Drawable drawable_zip = getResources().getDrawable(R.mipmap.home_zip);
        drawable_zip.setBounds(0, 0, drawable_zip.getMinimumWidth(), drawable_zip.getMinimumHeight());
        bt_zip.setCompoundDrawables(null,drawable_zip , null, null);


    }

    /**
     * Unlike switchToBrowse, it resets currentDir to rootDir, so the archive-only view always
     * shows the root folder. zipMode is set before the reload so the archive filter applies to it.
     */
    public final void switchToZipMode(){

        Drawable drawable_wen = getResources().getDrawable(R.mipmap.home_file);
        drawable_wen.setBounds(0, 0, drawable_wen.getMinimumWidth(), drawable_wen.getMinimumHeight());
        bt_wen.setCompoundDrawables(null,drawable_wen , null, null);

        Drawable drawable_zip = getResources().getDrawable(R.mipmap.home_zip_p);
        drawable_zip.setBounds(0, 0, drawable_zip.getMinimumWidth(), drawable_zip.getMinimumHeight());
        bt_zip.setCompoundDrawables(null,drawable_zip , null, null);

        zipMode=true;
        bt_zip.setTextColor(getResources().getColor(R.color.selectedText));
        bt_wen.setTextColor(getResources().getColor(R.color.unselectedText));

        currentDir=rootDir;
        loadDirectory(currentDir);
    }


    /**
     * Rebuilds the selection from the check flags. Only beans in the listing shown, the search
     * results while searching and else files, the current folder listing, can end up in
     * selectedFiles.
     */
    public final void selectChecked(){
        selectedFiles.clear();
        List<FileBean> shown = searching ? searchResults : files;
        for(int i=0;i<shown.size();i++){
            if(shown.get(i).isSelected()){
                selectedFiles.add(shown.get(i));
            }
        }
    }

    /**
     * Inflated against the list's parent to get layout params, but not attached; the adapter
     * decides where the view goes.
     */
    public final View createEmptyView() {
        return getLayoutInflater().inflate(R.layout.view_empty, (ViewGroup) rlv_file.getParent(), false);
    }


    /**
     * Checks three cases in order. During a search it reloads currentDir and clears the text,
     * which triggers afterTextChanged and lists rootDir. At rootDir a second press within 2000 ms
     * finishes, for example presses at 10000 and 11500 ms exit while 10000 and 12500 only restart
     * the timer and show the toast. Anywhere else it moves up one folder.
     */
    @Override
    public void onBackPressed() {
        if (searching) {
            loadDirectory(currentDir);
            searchEditText.clearFocus();
            searchEditText.setText("");
        } else if (rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_LONG).show();
            }
        } else {
            currentDir = currentDir.getParentFile();
            loadDirectory(currentDir);
        }
    }


    /**
     * Without read storage permission on API 23 and later it only requests it with code 10 and
     * returns; AddSortActivity opens on a later tap once permission is granted.
     */
    public final void startAddSort(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasReadExternalStoragePermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            if (hasReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 10);
                return;
            }
        }
        Intent intent = new Intent(HomeActivity.this, AddSortActivity.class);
        startActivity(intent);
    }

    public final void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv_file.setLayoutManager(layoutManager);
        // The list is vertical, with a divider between rows.
        rlv_file.addItemDecoration(new DividerItemDecoration(this, 0, false));
        // The adapter is built over items. loadDirectory and the search rebuild that list and then
        // call notifyDataSetChanged.
        adapter = new SelectableFileAdapter(items, false);
        rlv_file.setAdapter(adapter);
        ll_bottom.setVisibility(View.GONE);

        //点击监听
        adapter.setListener(new FolderAdapter.OnFolderActionListener() {
            @Override
            public void onItemClick(int position,boolean isLongPressed) {
                // With the flag set, a tap toggles the bean's check state instead of opening it.
                // selectChecked then rebuilds selectedFiles from the listing shown.
                if(isLongPressed){
                    FileBean bean = items.get(position).getBean();
                    if (bean.isSelected()) {
                        bean.setSelected(false);
                        selectedFiles.remove(bean);
                    } else {
                        bean.setSelected(true);
                        selectedFiles.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    selectChecked();
                }else {
                    FileBean bean = items.get(position).getBean();
                    // Type 1 rows are folders and open in place. Files open by kind: the bundled
                    // guide PDF in PdfActivity, archive suffixes in DecompressActivity, and
                    // everything else through another app.
                    if (adapter.getItemViewType(position) == 1) {
                        loadDirectory(new File(bean.getPath()));
                    } else {
                        if(bean.getName().equals("解压操作说明.pdf")){
                            Intent intent = new Intent(HomeActivity.this, PdfActivity.class);
                            intent.putExtra("filePath",bean.getPath());
                            startActivity(intent);
                        }else{
                            if (bean.getSuffix() != null && (bean.getSuffix().equals("zip") || bean.getSuffix().equals("zipx") || bean.getSuffix().equals("rar") || bean.getSuffix().equals("jar") || bean.getSuffix().equals("gtar") ||
                                    bean.getSuffix().equals("z") || bean.getSuffix().equals("tar") || bean.getSuffix().equals("7z") || bean.getSuffix().equals("gz"))) {
                                Intent intent = new Intent(HomeActivity.this, DecompressActivity.class);
                                intent.putExtra("data", bean.getPath());
                                intent.putExtra("isLocal", 2);
                                startActivity(intent);
                            } else {
                                //用你手机已有的app打开文件
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                String filePath = bean.getPath();
                                String type = MimeUtils.getMimeType(HomeActivity.this, filePath);

                                File file=new File(bean.getPath());
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uri;
                                // From API 24 a file Uri cannot be handed to other apps, so a
                                // FileProvider Uri under the package's fileprovider authority is
                                // used; the read grant flag lets the receiving app open it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(HomeActivity.this, getPackageName()+".fileprovider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }
                                if (null == uri){
                                    return;
                                }
                                it.setDataAndType(uri, type);
                                // With no app for the MIME type, startActivity throws
                                // ActivityNotFoundException, which becomes a toast.
                                try {
                                    startActivity(it);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(HomeActivity.this, "文件类型不支持", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(int position,boolean isLongPressed) {
                // A long press outside select mode starts a selection holding just that entry and
                // switches the bars and edit label as the edit button does; when the flag is
                // already set the press does nothing.
                if(!isLongPressed){
                    selectedFiles.clear();
                    FileBean bean = items.get(position).getBean();
                    bean.setSelected(true);
                    selectedFiles.add(bean);
                    bt_edit.setText("完成");
                    ll_bottom.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.GONE);
                    adapter.setSelectMode(true);
                    adapter.notifyDataSetChanged();
                }
            }

        });

        // Lists rootDir right away, so the adapter has rows as soon as it is set up.
        loadDirectory(rootDir);
    }

    /**
     * Walks the tree depth-first, adding any folder or file whose full path contains fileName;
     * lastIndexOf above -1 is a plain case-sensitive substring test. Folders are always descended
     * into even when they do not match. Since the match is on the whole path, searching for
     * compress matches every entry under rootDir. Empty fileName lists rootDir instead, and a null
     * array is skipped.
     */
    public final void searchFiles(File[] files, String fileName) {
        if (fileName.equals("")) {
            loadDirectory(rootDir);
        } else if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (file.getPath().lastIndexOf(fileName) > -1) {  //模糊查询
                        searchResults.add(FileUtils.createFileBean(file, 0));
                    }
                    searchFiles(file.listFiles(), fileName);
                } else if (file.isFile()) {
                    if (file.getPath().lastIndexOf(fileName) > -1) {
                        searchResults.add(FileUtils.createFileBean(file, 0));
                    }
                }
            }
        }
    }

    /**
     * On the first run, while the info flag is unset, it sets that flag and copies the two bundled
     * guide files into the compress folder. It then shows a privacy dialog that cannot be
     * cancelled: agreeing stores the agree flag, declining finishes the activity.
     */
    public final void showAgreementDialog() {
        if (!AppPrefs.getInfoFlag(HomeActivity.this)) {
            AppPrefs.saveInfoFlag(HomeActivity.this, true);
            AppPrefs.copyAssetToFile(FileUtil.sdCardPath + File.separator + "compress", "解压操作说明.zip", HomeActivity.this);
            AppPrefs.copyAssetToFile(FileUtil.sdCardPath + File.separator + "compress", "解压操作说明.pdf", HomeActivity.this);
        }
        final PrivacyDialog dialog = new PrivacyDialog(HomeActivity.this, R.style.CustomDialog);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnAgreeListener(new OnAgreeListener() {
            @Override
            public void onAgreeChanged(boolean isAgree) {
                dialog.dismiss();
                if (isAgree) {
                    AppPrefs.saveAgreeFlag(HomeActivity.this, true);
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Both request codes, 1024 and 10, land here and are handled the same way: a granted first
     * permission moves on to the agreement check, otherwise the user is asked to open settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if(!AppPrefs.getAgreeFlag(HomeActivity.this)){
                showAgreementDialog();
            }
        } else {
            showStorageDialog();
        }
    }

    /**
     * Confirming opens this app's details page in system settings and sets waitingForSettings so
     * onResume rechecks on return; cancelling finishes the activity.
     */
    public final void showStorageDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(HomeActivity.this, R.style.CustomDialog);
        dialog.show();
        dialog.setContent("提示", "压缩文件需要存储权限，请在设置-权限中打开存储权限", "取消", "确定");
        dialog.setCallback(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean confirmed) {
                if (confirmed) {
                    waitingForSettings = true;
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waitingForSettings) {
            // Cleared so each return from settings rechecks once; confirming the prompt sets it
            // again.
            waitingForSettings = false;
            // Read storage still missing brings the prompt back and skips the rest of onResume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                showStorageDialog();
                return;
            }
            if(!AppPrefs.getAgreeFlag(HomeActivity.this)){
                showAgreementDialog();
            }
        }

        // currentDir is null only before the first load, and nothing is reloaded while searching,
        // so results stay on screen. The application's counter picks the action: 1 switches to
        // browse, 2 to zip mode, and any other value just reloads currentDir. After a switch the
        // counter is reset to 0, so the switch happens once.
        if(currentDir!=null) {
            if (!searching) {

                MyApplication myApp = (MyApplication)getApplication();

                if(myApp.getCounter()==1){
                    switchToBrowse();
                }else if(myApp.getCounter()==2){
                    switchToZipMode();
                }else{
                    loadDirectory(currentDir);
                    return;
                }
                myApp.setCounter(0);

            }
        }

    }


}
