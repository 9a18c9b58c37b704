package com.cyvania.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.lanmerix.movietubehd.MoviesTubeHDIndexActivity;
import com.lanmerix.movietubehd.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void index() {
        MoviesTubeHDIndexActivity a = Robolectric.setupActivity(MoviesTubeHDIndexActivity.class);
        ListView l = (ListView) a.findViewById(R.id.list);
        assertEquals(21, l.getAdapter().getCount());
    }

    @Test
    public void home() throws Exception {
        gdata.GDataFeedServer.start();
        com.cyvania.utils.SettingsUtils.SetTimeID(org.robolectric.RuntimeEnvironment.getApplication(), "all_time");
        HomeActivity a = Robolectric.setupActivity(HomeActivity.class);
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("mContent"); f.setAccessible(true); android.support.v4.app.Fragment fr = (android.support.v4.app.Fragment) f.get(a);
        System.out.println("MCONTENT " + fr + " added=" + fr.isAdded() + " id=" + fr.getId() + " view=" + fr.getView() + " pend=" + a.getSupportFragmentManager().executePendingTransactions());
        java.io.PrintWriter pw = new java.io.PrintWriter(System.out); a.getSupportFragmentManager().dump("FM ", null, pw, null); pw.flush();
        dump(a.getWindow().getDecorView(), "");
        System.out.println("FRAGS " + a.getSupportFragmentManager().findFragmentById(R.id.content_frame) + " " + ((android.view.ViewGroup)a.findViewById(R.id.content_frame)).getChildCount());
        ListView l = (ListView) a.findViewById(R.id.content_frame).findViewById(R.id.list);
        System.out.println("COUNT " + l.getAdapter().getCount());
        assertTrue(l.getAdapter().getCount() > 20);
    }

    static void dump(android.view.View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility());
        if (v instanceof android.view.ViewGroup && !(v instanceof ListView)) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
