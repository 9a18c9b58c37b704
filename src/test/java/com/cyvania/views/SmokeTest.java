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
        ListView l = (ListView) a.findViewById(R.id.content_frame).findViewById(R.id.list);
        System.out.println("COUNT " + l.getAdapter().getCount());
        assertTrue(l.getAdapter().getCount() > 20);
    }
}
