// The start: runs one of the app's main windows under Robolectric (the app's host here), prints
// the texts it shows and draws it into target/start-<Activity>.png. Not a test: it asserts
// nothing, and surefire's default patterns do not match its name.
// mvn -B -q test-compile exec:java -Dexec.args=MainActivity   (or HomeActivity)
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        System.setProperty("start.activity", args.length > 0 ? args[0] : "MainActivity");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The loaders' worker threads never end by themselves.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "MainActivity");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Class<? extends Activity> type = Class.forName("com.talvotia.master.Activity." + name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        for (int i = 0; i < 20; i++) { // lets the loaders' background queries come back
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        layOut(decor, 1080, 1920, MeasureSpec.EXACTLY);
        System.out.println("== " + name);
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            layOut(dialogDecor, bitmap.getWidth(), bitmap.getHeight(), MeasureSpec.AT_MOST);
            System.out.println("== dialog");
            printTexts(dialogDecor);
            int gravity = dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int top = gravity == Gravity.BOTTOM ? bitmap.getHeight() - dialogDecor.getHeight()
                    : gravity == Gravity.TOP ? 0 : (bitmap.getHeight() - dialogDecor.getHeight()) / 2;
            canvas.drawColor(0x99000000); // the dim behind a dialog
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2, top);
            dialogDecor.draw(canvas);
        }
        File png = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png.getPath());
    }

    /** Views the window has not measured yet get the given size (the screen, or at most it). */
    private static void layOut(View view, int width, int height, int mode) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
