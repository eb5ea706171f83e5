/*
 * Uses the recommended-apps list as this fragment's whole view, then switches its text to the
 * default text colour and its background to white.
 */
package com.draralia.libmedntseries.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldanor.utils.R;
import com.weldanor.utils.user_interface.fragments.BaseFragment;
import com.draralia.libmedntseries.recommended.RecommendedListViewDraralia;

public class RecommendedFragment extends BaseFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecommendedListViewDraralia view = new RecommendedListViewDraralia(this.getActivity());
        // Set after construction because the list builds its title and rows with white text.
        view.setTextColorResource(R.color.default_text_color);
        view.setBackgroundResource(R.color.white);
        return view;
    }
}
