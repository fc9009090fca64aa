// Stand-in for the PinView OTP field (com.chaos.view), which no registry serves for the android.support
// libraries: a plain EditText that holds the code the user types.
package com.chaos.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PinView extends AppCompatEditText {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
