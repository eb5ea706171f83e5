/*
 * Plugs the splash layout and a MainActivity target into AbstractSplashActivity, and offers a
 * static helper that opens MainActivity with a drug gid under the GID_QUERY extra.
 */
package pl.draralia.drugbase.new_api;

import android.app.Activity;
import android.content.Intent;

import com.weldanor.utils.user_interface.AbstractSplashActivity;

import pl.draralia.drugbase.MainActivity;
import pl.draralia.drugbase.R;

public class SplashActivity extends AbstractSplashActivity {

    @Override
    protected Integer getContentView() {
        return R.layout.splash_screen;
    }

    @Override
    protected Intent createOnSuccesIntent() {
        return new Intent(this, MainActivity.class);
    }

    public static void executeGid(int gid, Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        // setFlags replaces any flags already on the intent, leaving only no-animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("GID_QUERY", gid);
        context.startActivity(intent);
    }

}
