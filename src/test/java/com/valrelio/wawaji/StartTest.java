/*
 * Builds the launcher MainActivity under Robolectric and reads its home screen once the room list
 * has filled. It checks the nickname and two room names, prints what it read, then draws the
 * laid-out window into a bitmap and saves it as a PNG. Room names come from collectTexts, which
 * walks the list's view tree depth-first and keeps every TextView's text, so any other label
 * inside a row is collected too.
 */
package com.valrelio.wawaji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valrelio.wawaji.ui.homepage.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the stand-in server, then WwjApplication and the launcher MainActivity against it.
 * Prints what the home screen shows and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class StartTest extends ServerTest {

    @Test
    public void homeListsTheServersRoomsUnderTheSignedOutHeader() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // window is laid out before any view is read or drawn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recylerView);
        final List<String> rooms = new ArrayList<>();
        // The list is cleared on each check, so a condition evaluated many times never piles up
        // duplicates.
        waitFor(() -> {
            rooms.clear();
            collectTexts(list, rooms);
            return rooms.contains("皮卡丘");
        });
        assertEquals("未登录", text(activity, R.id.nickName));
        assertTrue(rooms.contains("哆啦A梦"));

        System.out.println("首页: " + text(activity, R.id.nickName) + "  豌豆: " + text(activity, R.id.balance));
        System.out.println("房间: " + rooms);
        View root = activity.getWindow().getDecorView();
        // The bitmap copies the decor view's laid-out size; createBitmap rejects a zero width or
        // height, so this needs the layout setup() produced.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // A relative path, resolved against the working directory; FileOutputStream fails if that
        // folder is absent.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("截图: " + png.getAbsolutePath());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only attached views are visited, and a RecyclerView attaches just the rows it has laid out,
     * so a room below the window's height would be missed.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
