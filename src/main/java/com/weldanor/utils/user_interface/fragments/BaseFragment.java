package com.weldanor.utils.user_interface.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.weldanor.utils.R;
import com.weldanor.utils.user_interface.NavigateActivity;
import com.weldanor.utils.user_interface.enums.NavigationLevel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen of NavigateActivity. Each time its view is made it loads its data: onPreExecute on the
 * main thread (shows the progress), doInBackground on a worker thread, then onPostExecute with the
 * result on the main thread (while the view still exists) and the progress hides.
 */
public class BaseFragment extends Fragment {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private NavigateActivity advertFilter;
    private int loadId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int id = ++loadId;
        onPreExecute();
        LOADER.execute(() -> {
            final Object result = doInBackground();
            MAIN.post(() -> {
                if (id == loadId && getView() != null) {
                    onPostExecute(result);
                    hideProgress();
                }
            });
        });
    }

    @Override
    public void onDestroyView() {
        // A load still running for this view delivers nothing.
        loadId++;
        hideProgress();
        super.onDestroyView();
    }

    protected void onPreExecute() {
        showProgress();
    }

    /**
     * The screen's data (runs off the main thread); none by default.
     */
    protected Object doInBackground() {
        return null;
    }

    /**
     * Shows the data doInBackground returned; a screen without data has nothing to show.
     */
    protected void onPostExecute(Object result) {
    }

    public void showProgress() {
        setProgressVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        setProgressVisibility(View.GONE);
    }

    private void setProgressVisibility(int visibility) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                View progress = activity.findViewById(R.id.progressBar);
                if (progress != null) {
                    progress.setVisibility(visibility);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivityBase() != null) {
            getActivityBase().onBaseFragmentResume();
        }
    }

    /**
     * Called on the screens left after back closed the top one.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * The level of the screen shown now (active true) or of this screen; null when not placed by
     * navigate.
     */
    public NavigationLevel getCurrentLevel(boolean active) {
        Fragment fragment = this;
        if (active && getActivityBase() != null) {
            fragment = getActivityBase().getActiveFragment();
        }
        if (fragment == null || fragment.getTag() == null) {
            return null;
        }
        return NavigationLevel.valueOf(fragment.getTag());
    }

    public NavigateActivity getActivityBase() {
        return (NavigateActivity) getActivity();
    }

    /**
     * The activity whose adverts this screen reloads.
     */
    public void setOnAdvertFilter(NavigateActivity advertFilter) {
        this.advertFilter = advertFilter;
    }

    public void reloadAdvert() {
        if (advertFilter != null) {
            advertFilter.reloadAdvert();
        }
    }
}
