/*
 * Builds the About screen from three values. newInstance stores the database version (seconds
 * since the epoch), the refund list date and an extra text in the fragment's arguments.
 * onCreateView reads them back, turns the version into a short local date and fills one caption
 * string with all three. Arguments, unlike plain fields, are restored when the system recreates
 * the fragment.
 */
package com.weldanor.utils.user_interface.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanor.utils.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * About the program: the date of the database, the date of the refund list and the database's
 * extra text.
 */
public class AboutFragment extends BaseFragment {
    /**
     * Argument keys; newInstance writes and onCreateView reads under the same names.
     */
    private static final String DB_VERSION = "DB_VERSION";
    private static final String REFUND_DATE = "REFUND_DATE";
    private static final String EXTRA_TEXT = "EXTRA_TEXT";

    /**
     * @param dbVersion the database's version, in seconds since the epoch
     */
    public static AboutFragment newInstance(int dbVersion, String refundDate, String extraText) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putInt(DB_VERSION, dbVersion);
        args.putString(REFUND_DATE, refundDate);
        args.putString(EXTRA_TEXT, extraText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_layout, container, false);
        Bundle args = getArguments();
        // The fragment must be made by newInstance, since its arguments are read without a null
        // check. The 1000L factor turns seconds into milliseconds in long arithmetic: 1700000000 s
        // gives 1700000000000 ms, which would overflow an int product.
        String date = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date(args.getInt(DB_VERSION) * 1000L));
        ((TextView) view.findViewById(R.id.tvAppVer)).setText(getString(R.string.aboutCaption,
                date, args.getString(REFUND_DATE), args.getString(EXTRA_TEXT)));
        return view;
    }
}
