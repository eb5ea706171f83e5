package pl.draralia.drugbase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start in its host here (README: mvn -B test -Dtest=AppStart): starts the manifest's
 * launcher activity, follows each activity it starts, saves a screenshot of each screen under
 * target/screens/ and prints the texts on it. -Dclicks=id1,id2 clicks the view of each id, in turn, on
 * a screen that starts nothing more (imADoctorButton answers the start screen; back presses back).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Deque<String> clicks = new ArrayDeque<>();
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (!click.isEmpty()) {
                clicks.add(click);
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; intent != null && n <= 6; n++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            String name = n + "-" + type.getSimpleName();
            show(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
            intent = next(activity);
            for (int shot = 1; !activity.isFinishing(); shot++) {
                show(activity.getWindow().getDecorView(), new File(dir, name + ".png"));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    show(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
                }
                if (intent != null || clicks.isEmpty()) {
                    break;
                }
                String click = clicks.poll();
                System.out.println("== click " + click);
                if (click.equals("back")) {
                    activity.onBackPressed();
                } else {
                    activity.findViewById(app.getResources().getIdentifier(click, "id", app.getPackageName())).performClick();
                }
                name = n + "-" + type.getSimpleName() + "-" + shot;
                intent = next(activity);
            }
        }
    }

    /** Lets the activity work; the intent of the activity it starts, or null. */
    private static Intent next(Activity activity) {
        Intent intent = null;
        for (int i = 0; i < 20 && intent == null && !activity.isFinishing(); i++) {
            Screens.settle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent != null ? intent : shadowOf(activity).getNextStartedActivity();
    }

    private static void show(View view, File file) throws IOException {
        System.out.println("== " + file + ": " + String.join(" | ", Screens.texts(view)));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
