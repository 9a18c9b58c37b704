// Stand-in for SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu: a full-size layer
// holding the behind (menu) view over the content, GONE until shown. No swipes, no animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public SlidingMenu(Context context) {
        super(context);
        // Touches on the shown menu must not reach the content underneath.
        setClickable(true);
        setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void showContent() {
        setVisibility(View.GONE);
    }

    public void showContent(boolean animate) {
        showContent();
    }

    public void toggle(boolean animate) {
        setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
    }
}
