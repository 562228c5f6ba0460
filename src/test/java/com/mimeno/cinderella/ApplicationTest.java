package com.mimeno.cinderella;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestStartsTheApplication() {
        CinderellaApplication app = (CinderellaApplication) RuntimeEnvironment.getApplication();
        assertSame(app, CinderellaApplication.instance);
        assertNotNull(CinderellaApplication.requestQueue);
    }
}
