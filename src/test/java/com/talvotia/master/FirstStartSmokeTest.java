package com.talvotia.master;

import static org.junit.Assert.assertTrue;

import com.talvotia.master.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FirstStartSmokeTest extends AppTestBase {
    @Test
    public void mainActivityShowsPermissionNotice() {
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
