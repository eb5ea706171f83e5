package com.weldanor.utils.user_interface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import com.weldanor.utils.R;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.db.embeded.DB;
import com.weldanor.utils.db.embeded.DataBase;
import com.weldanor.utils.db.model.Banner;
import com.weldanor.utils.user_interface.enums.NavigationLevel;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.weldanor.utils.user_interface.interfaces.Navigable;

/**
 * The screen frame: a side menu (getMenuView) opened from the action bar, the screen area where
 * navigate() places BaseFragments by NavigationLevel with a back stack, the small advert containers
 * (llAdvert for the database adverts, adMobAdvert for AdMob) and a full-screen advert over
 * everything at the start.
 * <p>
 * Intent extras read: ADVERT_ON (false hides the adverts), ASK_BEFORE_CLOSE (back on the first
 * level asks before closing).
 */
public abstract class NavigateActivity extends BaseActivity implements Navigable {

    public static final String ADVERT_ON = "ADVERT_ON";
    public static final String ASK_BEFORE_CLOSE = "ASK_BEFORE_CLOSE";
    /**
     * Default preference: false switches the AdMob banner off.
     */
    public static final String SHOW_ADMOB = "SHOW_ADMOB";
    private static final String THEME_URL = "THEME_URL";

    protected boolean advertHidden = false;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private View menuView;
    private FrameLayout fullScreenAdvert;
    private String drugForAdvert;
    private int dbVersion;

    protected abstract BaseFragment getStartFragment();

    protected abstract View getMenuView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot);

    @Nullable
    protected abstract View getSmallAdvert();

    @Nullable
    protected abstract View getFullScreenAdvert();

    /**
     * Called whenever a screen of this activity resumes.
     */
    public abstract void onBaseFragmentResume();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        advertHidden = !getIntent().getBooleanExtra(ADVERT_ON, true);
        dbVersion = DataBase.getInstance(this).getVersion(this);

        LayoutInflater inflater = getLayoutInflater();
        View frame = inflater.inflate(R.layout.navigate_activity, null);
        drawerLayout = frame.findViewById(R.id.drawerLayout);
        fullScreenAdvert = frame.findViewById(R.id.fullScreenAdvert);
        ViewGroup menuContainer = frame.findViewById(R.id.menuContainer);
        menuView = getMenuView(inflater, menuContainer, false);
        if (menuView != null) {
            menuContainer.addView(menuView);
        }
        setContent(frame);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            navigate(getStartFragment(), NavigationLevel.FIRST);
            View advert = getFullScreenAdvert();
            if (advert != null) {
                fullScreenAdvert.addView(advert);
                fullScreenAdvert.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    public void setContent(View view) {
        setContentView(view);
    }

    /**
     * Places the fragment in the screen area. FIRST clears the back stack and is not itself on
     * it; a deeper level first closes the open screens at its depth or deeper, then goes on the
     * back stack, so back returns to the screen below it.
     */
    @Override
    public void navigate(BaseFragment fragment, NavigationLevel level) {
        FragmentManager manager = getSupportFragmentManager();
        popLevelsFrom(level.getDepth());
        if (level == NavigationLevel.FIRST) {
            manager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, level.name())
                    .commitAllowingStateLoss();
        } else {
            manager.beginTransaction()
                    .replace(R.id.fragmentContainer, fragment, level.name())
                    .addToBackStack(level.name())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void navigate(BaseFragment fragment, NavigationLevel level, boolean closeMenu) {
        navigate(fragment, level);
        if (closeMenu) {
            closeMenu();
        }
    }

    /**
     * Closes the screens deeper than level, showing the one at that level.
     */
    public void backToLevel(NavigationLevel level) {
        popLevelsFrom(level.getDepth() + 1);
    }

    private void popLevelsFrom(int depth) {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
            if (NavigationLevel.valueOf(entry.getName()).getDepth() >= depth) {
                manager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
    }

    /**
     * The screen shown now.
     */
    public Fragment getActiveFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * The id of the menu entry of the first-level screen shown now (the menu view whose tag is
     * the screen's class name), or null.
     */
    public Integer getMainFragmentId() {
        Fragment main = getSupportFragmentManager().findFragmentByTag(NavigationLevel.FIRST.name());
        if (main == null || menuView == null) {
            return null;
        }
        View item = menuView.findViewWithTag(main.getClass().getSimpleName());
        return item != null ? item.getId() : null;
    }

    /**
     * true shows the back arrow in the action bar (and locks the menu), false the menu button.
     */
    public void showNavigationAsArrow(boolean arrow) {
        drawerToggle.setDrawerIndicatorEnabled(!arrow);
        drawerLayout.setDrawerLockMode(arrow ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Closes the side menu at once (the screen behind it changes anyway).
     */
    public void closeMenu() {
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!drawerToggle.onOptionsItemSelected(item)) {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back closes the full-screen advert, then the menu, then the top screen (telling the screens
     * left), and on the first level closes the activity, after asking when ASK_BEFORE_CLOSE.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (fullScreenAdvert.getVisibility() == View.VISIBLE) {
            hideFullScreenAdvert();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeMenu();
        } else if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStackImmediate();
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).onBackPressed();
                }
            }
        } else if (getIntent().getBooleanExtra(ASK_BEFORE_CLOSE, false)) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.closeAppQuestion)
                    .setPositiveButton(R.string.yes, (dialog, which) -> finish())
                    .setNegativeButton(R.string.no, (dialog, which) -> dialog.dismiss())
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Restarts the activity when the drug database was updated since it started.
     */
    public void reloadActivityAfterDBUpdate(Activity activity) {
        if (DataBase.getInstance(activity).getVersion(activity) != dbVersion) {
            DB.reloadAdverts();
            activity.finish();
            activity.startActivity(new Intent(activity, activity.getClass()));
        }
    }

    /**
     * Recreates the activity when the theme address differs from the stored one.
     */
    public void reloadActivityIfThemeIsNew(String url) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (url != null && !url.equals(preferences.getString(THEME_URL, null))) {
            preferences.edit().putString(THEME_URL, url).apply();
            recreate();
        }
    }

    // ---- adverts ----

    /**
     * The drug whose screen is shown, reported with advert clicks.
     */
    public void setDrugForAdvert(String drug) {
        drugForAdvert = drug;
    }

    /**
     * Drops the cached database adverts and shows the small advert again.
     */
    public void reloadAdvert() {
        DB.reloadAdverts();
        setSmallAdvert();
    }

    /**
     * The drug database carries its own adverts.
     */
    public boolean inDbIsAdvertType() {
        return DB.getInstance(this).hasDbAdverts(this);
    }

    public boolean checkIfShouldShowAdmob(Context context, SharedPreferences preferences) {
        return preferences.getBoolean(SHOW_ADMOB, true);
    }

    /**
     * Shows or hides the small advert by the advert rules of the subclass.
     */
    protected abstract void setSmallAdvert();

    /**
     * Shows the small advert view in the layout, or hides the layout when there is none.
     */
    public void showAdvertFromDb(@Nullable View smallAdView, LinearLayout layout) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (smallAdView != null) {
            if (smallAdView.getParent() != null) {
                ((ViewGroup) smallAdView.getParent()).removeView(smallAdView);
            }
            layout.addView(smallAdView);
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * An advert view showing the banner image; a click goes to onAdvertClicked with the database's
     * banner of that size. Null without an image.
     */
    @Nullable
    public View advertFromBitmap(@Nullable Bitmap bitmap, boolean isBig) {
        if (bitmap == null) {
            return null;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        image.setAdjustViewBounds(true);
        image.setScaleType(isBig ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(v -> onAdvertClicked(DB.getInstance(this).getBanner(this, isBig), isBig));
        return image;
    }

    /**
     * Closes the full-screen advert when it was clicked and reports the click; the subclass opens
     * what the banner points at.
     */
    protected void onAdvertClicked(Banner banner, boolean isBigAdvert) {
        if (isBigAdvert) {
            hideFullScreenAdvert();
        }
        TrackingApplication.trackerEvent("Reklama", String.valueOf(banner.getGid()), drugForAdvert);
    }

    private void hideFullScreenAdvert() {
        fullScreenAdvert.removeAllViews();
        fullScreenAdvert.setVisibility(View.GONE);
    }
}
