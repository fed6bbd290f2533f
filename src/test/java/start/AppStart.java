/*
 * Runs the app inside Robolectric as a scripted driver: the test method starts the stub backend
 * from stubs/backend/data.json, opens the launcher activity, and applies each step from the steps
 * property in turn. show builds an activity and follows any activity it starts in turn, settle
 * lets backend replies arrive between actions, and both print methods write the visible texts of
 * the screen now in front. The backend is stopped in a finally block whatever a step does.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

/**
 * Starts the app as its host would, not a test: the stub backend on loopback, then the launcher
 * activity the manifest names. It prints each screen's visible texts by view id, with a showing dialog
 * and a toast shown since the last print marked [dialog] and [toast], performs the steps
 * given in -Dsteps (comma-separated tap:<view id> or type:<view id>=<text>), follows the activity that a
 * step or a screen starts, and saves the last screen as target/last-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Number of toasts already printed; it lets print report a toast only when the shown count has
     * grown since the last print, across all screens.
     */
    private static int toastsPrinted;

    @Test
    public void run() throws Exception {
        HttpServer backend = StubBackend.start(8765, new File("stubs/backend/data.json"));
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The launcher intent comes from the package manager, so the run starts at the
            // activity the manifest names.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = show(launch);
            String steps = System.getProperty("steps", "");
            // An empty steps property gives no steps; only the starting screens are printed and
            // saved.
            for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
                System.out.println("> " + step);
                // Both splits use a limit of 2, so type:name=a=b sets the text a=b.
                String[] parts = step.split(":", 2);
                String[] target = parts[1].split("=", 2);
                // The id name is resolved to its resource id through getIdentifier.
                View view = screen.findViewById(app.getResources().getIdentifier(target[0], "id", app.getPackageName()));
                // Any kind other than type is treated as a tap.
                if (parts[0].equals("type")) {
                    ((TextView) view).setText(target[1]);
                } else {
                    view.performClick();
                }
                settle();
                // If the step started an activity, the run moves on to it, and show prints it;
                // otherwise the same screen is printed again.
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    screen = show(next);
                } else {
                    print(screen);
                }
            }
            save(screen);
        } finally {
            backend.stop(0);
        }
    }

    private static Activity show(Intent intent) throws Exception {
        // The activity class is loaded by name from the intent's component, so the intent must
        // name an explicit component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        print(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An activity that starts another during setup is passed over, and the recursion ends at
        // the first activity that starts none.
        return next == null ? activity : show(next);
    }

    /** Lets replies from the backend arrive and run on the main looper, whose clock moves as they do. */
    private static void settle() throws InterruptedException {
        // 40 rounds of 50 ms give about two seconds of real time, and the looper clock advances by
        // the same two seconds.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // Only the latest dialog is looked at, and only while it is still showing.
            System.out.println("  [dialog] " + shadowOf(dialog).getTitle());
            // List items are printed only for AlertDialog; other dialogs print just their title.
            CharSequence[] items = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getItems() : null;
            for (CharSequence item : items == null ? new CharSequence[0] : items) {
                System.out.println("  [dialog]   - " + item);
            }
        }
        if (ShadowToast.shownToastCount() > toastsPrinted) {
            toastsPrinted = ShadowToast.shownToastCount();
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with an id and some text are printed, each under its resource entry name.
        if (view instanceof TextView && view.getId() != View.NO_ID && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            // Width and height are at least 1, because Bitmap.createBitmap rejects a zero size, as
            // for a root not yet laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/last-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/last-screen.png");
        } catch (Throwable e) {
            System.out.println("no picture: " + e);
        }
    }
}
