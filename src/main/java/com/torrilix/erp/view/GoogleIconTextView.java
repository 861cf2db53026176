package com.torrilix.erp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The report screens' choose-time control: a TextView that shows the text its layout gives.
 */
public class GoogleIconTextView extends TextView {

    public GoogleIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
