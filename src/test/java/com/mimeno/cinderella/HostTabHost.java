package com.mimeno.cinderella;

import android.widget.TabHost;

import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * The host's part for MXMainActivity's tabs: Robolectric's own TabHost shadow only records tabs and
 * embeds no activities; these shadows, named in robolectric.properties, let the platform's TabHost
 * run as it does on a phone.
 */
@Implements(TabHost.class)
public class HostTabHost extends ShadowViewGroup {

    static {
        embedActivities();
    }

    /**
     * Robolectric's ActivityThread can embed activities (LocalActivityManager) only with the
     * SDK-sandbox activity check off, as on a phone without an SDK sandbox.
     */
    private static void embedActivities() {
        try {
            Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
            field.setAccessible(true);
            Object flags = field.get(null);
            field.set(null, Proxy.newProxyInstance(HostTabHost.class.getClassLoader(),
                    new Class<?>[] {FeatureFlags.class},
                    (proxy, method, args) -> method.getName().equals("sandboxActivitySdkBasedContext")
                            ? Boolean.FALSE : method.invoke(flags, args)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(TabHost.TabSpec.class)
    public static class HostTabSpec {
    }
}
