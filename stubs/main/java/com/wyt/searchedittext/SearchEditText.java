// Stand-in for SearchEditText of the com.wyt.searchedittext widget library, which no public
// registry serves: the search field HomeActivity binds is a plain EditText here.
package com.wyt.searchedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchEditText extends EditText {

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
