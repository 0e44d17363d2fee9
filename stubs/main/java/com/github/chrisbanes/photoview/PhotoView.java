// Stand-in for PhotoView of the com.github.chrisbanes.photoview library, which no registry this
// build uses serves: PdfActivity only sets a bitmap on it, so a plain ImageView (no zoom) shows it.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
