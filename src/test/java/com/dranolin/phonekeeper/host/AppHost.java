/*
 * Turns the app.extras system property into launch extras, sends a sticky battery broadcast,
 * launches the app through AppLauncher and runs it for app.runMillis of fake time. It then walks
 * the top activity's view tree, printing each visible view with its resource name and text, and,
 * when app.screenshot is set, draws the decor view into a bitmap and writes it as PNG. print and
 * safeName form the recursive walk.
 */
package com.dranolin.phonekeeper.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone's launcher does (run by {@link RunApp}, not by Surefire): the launcher activity with the
 * extras of -Dapp.extras (k=v,k=v; numbers become ints), lets it run, prints the visible screen's views and saves a
 * screenshot to -Dapp.screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent extras = new Intent();
        // An unset property yields one empty pair, which has no "=" and is skipped;
        // "type=2,run=true,name=x" gives int 2, boolean true and string "x".
        for (String pair : System.getProperty("app.extras", "").split(",")) {
            // The split limit of 2 keeps later "=" signs in the value: "q=a=b" gives key "q" and
            // value "a=b".
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            if (kv[1].matches("-?\\d+")) extras.putExtra(kv[0], Integer.parseInt(kv[1]));
            else if (kv[1].matches("true|false")) extras.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
            else extras.putExtra(kv[0], kv[1]);
        }
        // a device always has a battery state: the runner's stands at 80 %, unplugged
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 310).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000));
        // Sending the sticky broadcast first gives any battery receiver the app registers that
        // state at once; temperature 310 is 31.0 °C in tenths of a degree and voltage 4000 is in
        // millivolts.
        AppLauncher host = AppLauncher.launch(extras);
        // Long.getLong falls back to 20000 ms of fake time when app.runMillis is unset.
        host.run(Long.getLong("app.runMillis", 20000));
        Activity top = host.top();
        System.out.println("== screen: " + top.getClass().getName() + " (title: " + top.getTitle() + ")");
        View root = top.getWindow().getDecorView();
        print(root, "");
        String file = System.getProperty("app.screenshot");
        if (file != null) {
            // Math.max keeps both sides at least 1 pixel, since createBitmap rejects a zero size
            // from a decor view that was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + file);
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree; each level below adds
     * two spaces of indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Only positive ids are looked up; View.NO_ID is -1.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids that are not resource entries make getResourceEntryName throw
     * Resources.NotFoundException, a RuntimeException, and the empty name then leaves the "#" part
     * out.
     */
    private static String safeName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
