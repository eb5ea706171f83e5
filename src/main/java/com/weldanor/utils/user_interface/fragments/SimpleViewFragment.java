/*
 * Inflates whatever layout resource id newInstance put in its arguments and loads no data of its
 * own, so one class can serve several fixed screens.
 */
package com.weldanor.utils.user_interface.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the layout it is given, e.g. a licence text.
 */
public class SimpleViewFragment extends BaseFragment {
    private static final String LAYOUT = "LAYOUT";

    public static SimpleViewFragment newInstance(int layoutResId) {
        SimpleViewFragment fragment = new SimpleViewFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutResId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the LAYOUT argument from newInstance; without it getArguments is null, or getInt
        // gives 0, which is no layout.
        return inflater.inflate(getArguments().getInt(LAYOUT), container, false);
    }
}
