package com.mimeno.cinderella;

import static com.mimeno.cinderella.AppTestSupport.next;
import static com.mimeno.cinderella.AppTestSupport.texts;
import static com.mimeno.cinderella.AppTestSupport.visible;
import static com.mimeno.cinderella.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mimeno.cinderella.host.AppTestRunner;
import com.nornera.cinderella.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone would: the application from the manifest,
 * then the manifest's launcher activity; then goes on as a user (the guide's last page button, the
 * main screen's home tab), prints what the screen shows and saves it as target/screen.png.
 * Run it with the README's start command.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API replacement: " + AppTestSupport.server().url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Activity front = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show(front);
        ViewPager pager = (ViewPager) front.findViewById(R.id.guide_viewpager);
        if (pager != null && !front.isFinishing()) {
            // The user swipes to the guide's last page and taps its button.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            View decor = front.getWindow().getDecorView();
            waitFor(() -> visible(decor, R.id.guide_btn_layout) != null);
            visible(decor, R.id.guide_btn_layout).performClick();
        }
        Activity main = next(front);
        try {
            waitFor(() -> texts(main.getWindow().getDecorView()).size() > 6);
        } finally {
            show(main);
            save(main, "target/screen.png");
        }
    }

    private static void show(Activity activity) {
        System.out.println("== in front: " + activity.getClass().getName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + path);
    }
}
