/*
 * Launches the splash screen through a launcher intent under Robolectric and lets the main looper
 * run for three seconds. It then builds whichever activity the splash asked to start, prints its
 * class and the class of the fragment in the container, and draws its decor view to a PNG file.
 */
package com.valteto.manm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valteto.manm.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, with Robolectric as its host: `mvn test -Dtest=StartApp`.
 * It prints the screen that the splash opened and saves it as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Runs main-looper tasks that fall due within three simulated seconds; a start posted
        // later would not be recorded, and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The start was only recorded, not performed, so the target class is built by reflection
        // with the same intent, which keeps its extras.
        Activity opened = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Runs pending main-looper work, such as fragment transactions, before the container is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Assumes a FragmentActivity with a fragment in R.id.container; otherwise the cast or
        // getClass throws.
        System.out.println("Opened " + opened.getClass().getSimpleName() + " on "
                + ((FragmentActivity) opened).getSupportFragmentManager().findFragmentById(R.id.container).getClass().getSimpleName());

        View decor = opened.getWindow().getDecorView();
        // The size comes from the decor layout; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
