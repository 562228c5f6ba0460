/*
 * Checks that starting the app under the test runner sets the application's static instance and
 * request queue, so other tests can rely on both.
 */
package com.mimeno.cinderella;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.mimeno.cinderella.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestStartsTheApplication() {
        CinderellaApplication app = (CinderellaApplication) RuntimeEnvironment.getApplication();
        // The runtime's application object and the static instance must be the same object, not
        // merely equal.
        assertSame(app, CinderellaApplication.instance);
        assertNotNull(CinderellaApplication.requestQueue);
    }
}
