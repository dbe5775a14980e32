/*
 * Starts from the manifest's launch intent and follows the chain of activities the app opens. Each
 * is built with its intent, until none is started within waitFor's ten seconds. The last one built
 * is drawn into a bitmap and saved as a PNG. NATIVE graphics mode makes Robolectric draw real
 * pixels for that picture.
 */
package com.talbenix.biologystudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The program's start (not a test): Robolectric plays Android's part. It launches the app through
 * its manifest's launcher against the stand-in backend, follows the screens it opens and shows the
 * one reached, its name and a picture of its window in target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = null;
        while (intent != null) {
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // A one-slot array lets the lambda store the intent it found, since a lambda can
            // capture only effectively final locals.
            Intent[] next = new Intent[1];
            try {
                // getNextStartedActivity consumes the start. waitFor throws AssertionError after
                // its ten-second limit, which here means the chain has ended and next[0] stays
                // null.
                waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            } catch (AssertionError settled) {
                // no further screen is opened
            }
            intent = next[0];
        }
        View window = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getName() + ", picture: target/screen.png");
    }
}
