/*
 * Inflates every layout resource that the generated R.layout class lists into a throwaway
 * FrameLayout of a set-up plain Activity. It records each RuntimeException with the layout's name,
 * so one run reports every broken layout instead of stopping at the first.
 */
package com.mimeno.cinderella;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.mimeno.cinderella.host.AppTestRunner;
import com.nornera.cinderella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Every layout inflates with the views and classes it names, as the screens inflate them. */
@RunWith(AppTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failed = new ArrayList<>();
        for (Field layout : R.layout.class.getFields()) {
            try {
                // Attaching to a real parent makes the root's layout attributes resolve against
                // FrameLayout's params, as they would under a screen's container.
                LayoutInflater.from(activity).inflate(layout.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                failed.add(layout.getName() + ": " + e);
            }
        }
        // The joined failure list is the assertion message, one layout per line, and it is empty
        // when the test passes.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
