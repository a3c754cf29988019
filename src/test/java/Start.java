import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's start: runs one program of this code base under Robolectric the way a device starts
 * it, saves a picture of the screen under target/screens/ and prints the texts that show.
 * <pre>
 *   mvn -q test -Dtest=Start                           the launcher (its home screen)
 *   mvn -q test -Dtest=Start -Dtap=同意                 ... and taps the view showing that text
 *   mvn -q test -Dtest=Start -Dprogram=family          the family app (SpringboardLaunchActivity in
 *                                                      its process, -Dprocess=:familyapp)
 *   -Dactivity=com.syvaria.home.launcher.BoxActivity   another activity of the program
 *   -Dprocess=:weather                                 the process the program runs in
 * </pre>
 * The process is set by {@link Process}, a Robolectric plugin named in
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin; it does nothing
 * without -Dprocess.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static final String PACKAGE = "com.syvaria.family";

    /**
     * Puts this process in the running-process list under the name -Dprocess gives, before the
     * Application is created, as the device would run a sub-app's process.
     */
    public static class Process implements TestEnvironmentLifecyclePlugin {
        @Override
        @SuppressWarnings("unchecked")
        public void onSetupApplicationState() {
            String process = process();
            if (process == null) {
                return;
            }
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                    process.startsWith(":") ? PACKAGE + process : process, android.os.Process.myPid(),
                    new String[] {PACKAGE});
            try {
                Field field = ShadowActivityManager.class.getDeclaredField("processes");
                field.setAccessible(true);
                ((List<ActivityManager.RunningAppProcessInfo>) field.get(null)).add(info);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** -Dprocess, or the family app's own process for -Dprogram=family. */
    static String process() {
        return System.getProperty("process", isFamily() ? ":familyapp" : null);
    }

    static boolean isFamily() {
        return "family".equals(System.getProperty("program"));
    }

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", isFamily()
                ? "com.syvaria.family.ui.springboard.SpringboardLaunchActivity"
                : "com.syvaria.home.launcher.Launcher");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(PACKAGE, name);
        if (process() != null || System.getProperty("activity") != null) {
            // a sub-app's process, or another screen, starts after the launcher has been set up
            // once on the device: its Application then runs initCore, which prepares the parts and
            // creates the sub-app's own Application
            Application app = org.robolectric.RuntimeEnvironment.getApplication();
            app.getClass().getMethod("initCore").invoke(app);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        String tap = System.getProperty("tap");
        if (tap != null) {
            View view = find(roots(controller.get()), tap);
            if (view == null) {
                throw new AssertionError("nothing shows \"" + tap + "\"");
            }
            view.performClick();
            settle();
        }
        // a tap that opens another screen of the program shows that screen
        Activity shown = controller.get();
        Intent next = Shadows.shadowOf(shown.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null && PACKAGE.equals(next.getComponent().getPackageName())) {
            name = next.getComponent().getClassName();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(name);
            shown = Robolectric.buildActivity(nextClass, next).setup().get();
            settle();
        }
        List<View> roots = roots(shown);
        File file = new File("target/screens/" + name.substring(name.lastIndexOf('.') + 1) + ".png");
        save(roots, file);
        System.out.println("screen: " + file.getAbsolutePath());
        for (String text : texts(roots)) {
            System.out.println("  " + text);
        }
    }

    /** Lets the main looper and the program's worker threads finish what they started. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's window and the dialogs showing over it. */
    static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<View>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    static View find(List<View> roots, String text) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(List<View> roots) {
        List<String> texts = new ArrayList<String>();
        for (View root : roots) {
            texts(root, texts);
        }
        return texts;
    }

    static void texts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the windows over each other, dialogs centred, and writes the PNG. */
    static void save(List<View> roots, File file) throws Exception {
        View screen = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        screen.draw(canvas);
        for (View window : roots.subList(1, roots.size())) {
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            canvas.drawColor(0x88000000);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
