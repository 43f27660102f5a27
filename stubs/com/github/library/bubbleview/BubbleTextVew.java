// Stand-in for the BubbleView library (com.github.library.bubbleview): the speech-bubble text view; a plain
// TextView (its bubble comes from the layout's background).
package com.github.library.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {
    public BubbleTextVew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
