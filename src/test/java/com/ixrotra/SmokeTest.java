package com.ixrotra;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test public void app() {
        Application a = RuntimeEnvironment.getApplication();
        assertEquals("com.ixrotra.appliaciton.App", a.getClass().getName());
        assertEquals("IXROTRA", a.getString(R.string.app_name));
    }
}
