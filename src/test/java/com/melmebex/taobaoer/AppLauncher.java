/*
 * Boots the main activity against the local backend server, waits for the menu and home list to
 * fill, collects their text into one printout, and renders the decor view into a PNG file.
 * GraphicsMode NATIVE makes Robolectric draw real pixels, so the picture shows the laid-out
 * screen.
 */
package com.melmebex.taobaoer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baicaibuy.youhuileyuanandroid.R;
import com.melmebex.taobaoer.ui.activity.MainActivity;
import com.melmebex.taobaoer.ui.view.bannerview1.ImageCycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric against the backend stand-in, prints what the home screen
 * shows and writes a picture of it to target/home.png. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * String.valueOf turns a null text into "null" instead of throwing.
     */
    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    @Test
    public void start() throws Exception {
        // Runs before the activity is built so the proxy settings are in place for any request
        // made during setup.
        Backend.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = (ListView) activity.findViewById(R.id.menu_list);
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Both adapters fill from replies delivered on the main looper, which await pumps.
        Backend.await(() -> menu.getAdapter().getCount() > 0 && list.getAdapter().getCount() > 0);

        StringBuilder out = new StringBuilder("菜单:");
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            out.append(' ').append(text(menu.getAdapter().getView(i, null, menu), R.id.name));
        }
        ListAdapter adapter = list.getAdapter();
        // Positions follow the home list's layout: 1 is the banner row with the carousel and three
        // column titles, 2 carries the update caption, and goods start at 3.
        View bannerRow = adapter.getView(1, null, list);
        out.append("\n轮播图: ").append(((ImageCycleView) bannerRow.findViewById(R.id.viewflow)).getChildCount());
        out.append("\n专栏: ").append(text(bannerRow, R.id.g1_title)).append(" / ")
                .append(text(bannerRow, R.id.g2_title)).append(" / ").append(text(bannerRow, R.id.g3_title));
        out.append("\n").append(text(adapter.getView(2, null, list), R.id.update_str));
        for (int i = 3; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView price = (TextView) row.findViewById(R.id.price);
            // Rows whose price is hidden show their subtitle instead, so the subtitle is printed
            // for them.
            out.append("\n").append(text(row, R.id.name).trim()).append("  ")
                    .append(price.getVisibility() == View.VISIBLE ? price.getText() : text(row, R.id.subtitle));
        }
        System.out.println(out);

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("画面: target/home.png");
    }
}
