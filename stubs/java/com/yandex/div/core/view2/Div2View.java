/*
 * Stand-in for DivKit's Div2View (com.yandex.div:div, not served here): a plain FrameLayout, the view a
 * div layout is shown in. app.view2.TransitionTask only carries it.
 */
package com.yandex.div.core.view2;

import android.content.Context;
import android.widget.FrameLayout;

public class Div2View extends FrameLayout {
    public Div2View(Context context) {
        super(context);
    }
}
