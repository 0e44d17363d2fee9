/*
 * Prepares a Robolectric device for each test and gives tests helpers to write files, tap views,
 * read list rows and wait for background work. setUpDevice runs before every test in a fixed
 * order: media provider, storage path, click timers, then the two library resets done by
 * reflection. Tests usually call firstStartDone before starting activities, write their inputs
 * with file(), and use click or idle so that posted work runs.
 */
package com.talvotia.master;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.FileProvider;

import app.dialog.FileUtil;
import app.filebrowser.AppPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.media.MediaStoreProvider;

/**
 * Common set-up for the app's tests: the device's media store, this test's external storage (the
 * app reads its path once per class load), and the app's rapid-click windows reset. Library state
 * that outlives a test is reset too: FileProvider caches the first test's storage root, and
 * ButterKnife's click debounce stays closed when a test ends before the looper re-opens it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected File storage;

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Registers the stub media store under the "media" authority, so the app's queries there
        // reach MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        storage = Environment.getExternalStorageDirectory();
        // Overwritten so that FileUtil paths point at this test's storage directory rather than
        // the one seen at class load.
        FileUtil.sdCardPath = storage.getAbsolutePath();
        // Set far in the past, so a test's first tap is never treated as a repeat of a tap from an
        // earlier test.
        AppPrefs.lastClickTime = -100_000;
        AppPrefs.lastDoubleClickTime = -100_000;
        // Reads FileProvider's static root cache and empties it, so the next getUriForFile
        // resolves roots against this test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Sets ButterKnife's static debounce flag back to true, so the first click of the test is
        // delivered.
        enabled.setBoolean(null, true);
    }

    /** Storage granted and the agreement accepted, as after the first start. */
    protected void firstStartDone() {
        // Grants both storage permissions and phone state, so the app's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Stores both saved flags as true, matching the state after the agreement is accepted.
        AppPrefs.saveAgreeFlag(app, true);
        AppPrefs.saveInfoFlag(app, true);
    }

    protected File file(String relativePath, String content) throws IOException {
        File f = new File(storage, relativePath);
        // Creates missing parent folders; an existing file is overwritten, not appended to.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Written as UTF-8, so for ASCII content the file length equals the character count.
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** A tap, then the main looper runs what it posted. */
    protected static void click(View view) {
        view.performClick();
        // idle() runs only the tasks that are already due; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of view id in a list's rows, laid out on a tall screen (rows without it skipped). */
    protected static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1080 by 4000 px measure and layout lets a short list place all of its rows,
        // because getChildCount counts only the rows that are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows that have no view with this id give null here and are left out.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    protected static List<String> titles(RecyclerView list) {
        return texts(list, R.id.itemTitle);
    }

    /** Runs the main looper, letting background work (loaders, zip4j threads) post back. */
    protected void idle(long realMillis) throws InterruptedException {
        // The loop always runs at least once. Each round advances the looper clock by 100 ms and
        // sleeps 20 ms of real time so that worker threads can progress, so idle(100) runs about
        // five rounds.
        long end = System.nanoTime() + realMillis * 1_000_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (System.nanoTime() < end);
        // A final idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
