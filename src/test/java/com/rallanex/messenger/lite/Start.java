/*
 * Uses the same Host steps as the tests, installing both apps before the service scans so both
 * reach the grid, but asserts nothing. NATIVE graphics mode makes drawing produce real pixels for
 * the saved image.
 */
package com.rallanex.messenger.lite;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as its host: `mvn test -Dtest=Start`. Prints the page titles and
 * the chat apps shown, and saves the window as target/ManAcvity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.install("org.telegram.messenger", "Telegram");
        Host.install("com.whatsapp", "WhatsApp");
        Host.startService(2);
        ManAcvity activity = Host.launch().get();

        ViewPager pager = activity.findView(R.id.view_pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("page " + i + ": " + pager.getAdapter().getPageTitle(i));
        }
        RecyclerView apps = activity.findView(R.id.rv_app_list);
        for (int i = 0; i < apps.getChildCount(); i++) {
            System.out.println("chat app: " + ((TextView) apps.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }

        View window = activity.getWindow().getDecorView();
        // The decor view has its size from setup; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must exist.
        // Try-with-resources closes the stream even if compressing fails.
        try (FileOutputStream out = new FileOutputStream("target/ManAcvity.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/ManAcvity.png");
    }
}
