// Stand-in for the LabelView library's labelled button, which no registry serves: a plain Button.
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LabelButtonView extends Button {
    public LabelButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
