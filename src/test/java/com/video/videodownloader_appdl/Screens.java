/*
 * Draws a view into an ARGB bitmap and writes it as a PNG. The Activity and Dialog overloads pass
 * their window's decor view, so all three share one drawing and writing path.
 */
package com.video.videodownloader_appdl;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Writes PNG screenshots of activities and dialogs to target/screenshots (or -Dscreenshot.dir). */
public final class Screens {
    public static final File DIR = new File(System.getProperty("screenshot.dir", "target/screenshots"));

    public static File shoot(String name, Activity activity) {
        return shoot(name, activity.getWindow().getDecorView());
    }

    public static File shoot(String name, Dialog dialog) {
        return shoot(name, dialog.getWindow().getDecorView());
    }

    public static File shoot(String name, View view) {
        // Runs pending main-looper work first, so posted layout and updates show in the picture.
        ShadowLooper.idleMainLooper();
        // An unmeasured view reports 0, which createBitmap rejects, so each side is at least 1
        // pixel.
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        DIR.mkdirs();
        File png = new File(DIR, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " " + w + "x" + h);
        return png;
    }
}
