/*
 * Shows a fixed preview of four drawable images stacked top to bottom into one bitmap, displayed
 * in a zoomable PhotoView; the back button closes the screen. mergeBitmapsVertically does the
 * stacking and recycles each input after drawing it.
 */
package com.talvotia.master.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.talvotia.master.R;

public class PdfActivity extends Activity {


    // 垂直合并多张图片
    public final Bitmap mergeBitmapsVertically(Bitmap... bitmaps) {
        // The result is as wide as the widest input and as tall as all heights added, e.g.
        // 1080×600 and 720×400 give 1080×1000. Narrower images sit at the left edge with
        // transparent space beside them. No inputs means a 0×0 size, which Bitmap.createBitmap
        // rejects.
        int totalHeight = 0;
        int maxWidth = 0;
        // 计算总高度和最大宽度
        for (Bitmap bitmap : bitmaps) {
            totalHeight += bitmap.getHeight();
            if (maxWidth < bitmap.getWidth()) {
                maxWidth = bitmap.getWidth();
            }
        }

        // 创建新的 Bitmap 以容纳所有图片
        Bitmap resultBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);

        // 将图片垂直合并到 resultBitmap
        int currentHeight = 0;
        Canvas canvas = new Canvas(resultBitmap);
        for (int i = 0; i < bitmaps.length; i++) {
            // Each image starts at the running y offset where the previous one ended; it is
            // recycled right after, so callers must not reuse the inputs.
            canvas.drawBitmap(bitmaps[i], 0, currentHeight, null);
            currentHeight += bitmaps[i].getHeight();
            // 释放每个 Bitmap
            bitmaps[i].recycle();
        }

        return resultBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 从 resources 中加载 bitmap1 到 bitmap4
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.yasuo_test_1_1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.yasuo_test_1_2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.yasuo_test_1_3);
        Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.yasuo_test_1_4);

       Bitmap mergedBitmap = mergeBitmapsVertically(bitmap1,bitmap2,bitmap3,bitmap4);
        PhotoView photoView = findViewById(R.id.photo_view);
        photoView.setImageBitmap(mergedBitmap);


    }


}
