/*
 * Shows a menu screen whose buttons each open another activity, while the back button closes this
 * one. ButterKnife.bind in onCreate routes back to ib_back and the nine open buttons to onClick.
 * onClick picks the activity to start by the clicked view's id. For the two activities that serve
 * two buttons each, it adds a boolean extra to tell the variants apart.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvotia.master.R;

public class AddSortActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // Must follow setContentView, since the binding looks the button ids up in the inflated
        // layout and throws if any of them is missing.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.ib_back)
    public void ib_back(){
        finish();
    }


    @OnClick({R.id.openImageBtn,R.id.openAudioBtn,R.id.openImagesBtn,R.id.openFilesBtn,R.id.openApkBtn,R.id.openLocalBtn,R.id.openQqBtn,R.id.openTencentBtn,R.id.openZipBtn})
    public void onClick(View v) {
        if (v.getId() == R.id.openImageBtn) {
            Intent it = new Intent(this,ImageActivity.class);
            // ImageActivity serves two buttons: openImageBtn sends image=false and openImagesBtn
            // sends image=true.
            it.putExtra("image",false);
          startActivity(it);
        }
        if (v.getId() == R.id.openAudioBtn) {
            Intent it = new Intent(this,AudioActivity.class);
            startActivity(it);
        }
        if (v.getId() == R.id.openImagesBtn){
            Intent it = new Intent(this,ImageActivity.class);
            it.putExtra("image",true);
            startActivity(it);
        }
        if (v.getId() == R.id.openFilesBtn){
            Intent it = new Intent(this,FilesActivity.class);
            startActivity(it);
        }
        if (v.getId() == R.id.openApkBtn){
            Intent it = new Intent(this,ApkActivity.class);
            startActivity(it);
        }
        if (v.getId() == R.id.openLocalBtn){
            Intent it = new Intent(this,LocalActivity.class);
            startActivity(it);
        }
        if (v.getId() == R.id.openQqBtn){
            Intent it = new Intent(this,TencentActivity.class);
            // Likewise TencentActivity gets qq=true from openQqBtn and qq=false from
            // openTencentBtn.
            it.putExtra("qq",true);
            startActivity(it);
        }
        if (v.getId() == R.id.openTencentBtn){
            Intent it = new Intent(this,TencentActivity.class);
            it.putExtra("qq",false);
            startActivity(it);
        }
        if (v.getId() == R.id.openZipBtn){
            Intent it = new Intent(this,ZipActivity.class);
            startActivity(it);
        }

    }
}
