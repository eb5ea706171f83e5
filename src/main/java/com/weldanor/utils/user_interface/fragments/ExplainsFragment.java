/*
 * Builds the explanations screen in code instead of a layout: a padded TextView filled from the
 * explanations string resource, placed inside a ScrollView so long text can scroll.
 */
package com.weldanor.utils.user_interface.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldanor.utils.EditTextUtils;
import com.weldanor.utils.R;

/**
 * Explains the signs the drug screens use: availability colours and refund levels.
 */
public class ExplainsFragment extends BaseFragment {

    public static ExplainsFragment explainsDraraliaFragment() {
        return new ExplainsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        // setPadding takes pixels, so the 30 px gap looks smaller on denser screens.
        text.setPadding(30, 30, 30, 30);
        EditTextUtils.setTextFormHtml(text, getString(R.string.explanations));
        // A ScrollView takes one direct child, here the text.
        ScrollView view = new ScrollView(getActivity());
        view.addView(text);
        return view;
    }
}
