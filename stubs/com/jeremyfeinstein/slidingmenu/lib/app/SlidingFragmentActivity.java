// Stand-in for SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity: keeps
// the SlidingMenu on top of the activity's content frame, re-adding it after each content change.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void setBehindContentView(int layoutId) {
        setBehindContentView(getLayoutInflater().inflate(layoutId, mSlidingMenu, false));
    }

    public void setBehindContentView(View view) {
        mSlidingMenu.removeAllViews();
        mSlidingMenu.addView(view);
        attachSlidingMenu();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        attachSlidingMenu();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachSlidingMenu();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        attachSlidingMenu();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        attachSlidingMenu();
    }

    /**
     * setContentView empties android.R.id.content, so the menu goes back in last, on top.
     */
    private void attachSlidingMenu() {
        if (mSlidingMenu.getParent() != null) {
            ((ViewGroup) mSlidingMenu.getParent()).removeView(mSlidingMenu);
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        content.addView(mSlidingMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
