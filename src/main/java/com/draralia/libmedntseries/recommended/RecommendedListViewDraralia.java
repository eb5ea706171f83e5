/*
 * Builds a scrolling list of recommended apps. A vertical LinearLayout holds an HTML title
 * followed by one RecommendedItemDraralia row per entry of the static recommendedApps list,
 * skipping the entry whose package id equals the running app's package. Tapping a row starts the
 * intent NavigationUtils.getGooglePlayIntent returns for that entry's package. All construction
 * happens in initializeView, which each constructor calls and which also reports the screen to
 * TrackingApplication. Text starts white, and setTextColorResource can recolour the title and rows
 * afterwards.
 */
package com.draralia.libmedntseries.recommended;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldanor.utils.EditTextUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.TrackingApplication;
import com.weldanor.utils.user_interface.navigation.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView accepts a single direct child, so everything lives inside the content layout added
 * in initializeView.
 */
public class RecommendedListViewDraralia extends ScrollView {
    /**
     * A static list shared by every instance: the maker's other apps, filled when the class loads,
     * before any view is constructed.
     */
    public static final List<RecommendedItemDraralia.RecommendedItemData> recommendedApps = new ArrayList<>();
    static {
        // The order of these adds is the order in which the rows appear.
        recommendedApps.add(new RecommendedItemDraralia.RecommendedItemData(R.drawable.ic_ceny_lekow, R.string.cenyLekow, R.string.cenyLekowCaption, "pl.draralia.cenylekow"));
        recommendedApps.add(new RecommendedItemDraralia.RecommendedItemData(R.drawable.ic_biala_wystaw_recepte_117_88, R.string.recepta, R.string.receptaCaption, "pl.draralia.recepta"));
        recommendedApps.add(new RecommendedItemDraralia.RecommendedItemData(R.drawable.ic_produkty, R.string.produkty, R.string.produktyCaption, "pl.draralia.produkty"));
        recommendedApps.add(new RecommendedItemDraralia.RecommendedItemData(R.drawable.ic_icd9, R.string.icd9, R.string.icd9Caption, "pl.draralia.icd9"));
        recommendedApps.add(new RecommendedItemDraralia.RecommendedItemData(R.drawable.ic_polpharma, R.string.polpharma, R.string.polpharmaCaption, "pl.draralia.drugbase.polpharma"));
    }
    /**
     * Null until initializeView runs; it holds the title first and then the rows.
     */
    private LinearLayout content = null;
    private TextView title;

    public RecommendedListViewDraralia(Context context) {
        super(context);
        this.initializeView(context);
    }

    public RecommendedListViewDraralia(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initializeView(context);
    }

    public RecommendedListViewDraralia(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initializeView(context);
    }

    /**
     * Must run once per instance: a second call would add a second child to this ScrollView, which
     * ScrollView rejects.
     */
    public void initializeView(final Context context) {
        TrackingApplication.trackScreen(context, this);
        this.content = new LinearLayout(this.getContext());
        // FrameLayout params are used because ScrollView is a FrameLayout subclass.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.content.setLayoutParams(params);
        this.content.setOrientation(LinearLayout.VERTICAL);
        this.addView(this.content);
        this.title = new TextView(this.getContext());
        String titleText = context.getString(R.string.lookAtOtherDrWidgetApps);
        EditTextUtils.setTextFormHtml(this.title, titleText);
        this.content.addView(this.title);
        // Padding is in raw pixels, not density-scaled units.
        this.title.setPadding(15, 15, 15, 15);
        // White until setTextColorResource replaces it.
        this.title.setTextColor(Color.WHITE);
        String packageName = context.getPackageName();
        // The running app itself is not listed among the recommendations
        for (final RecommendedItemDraralia.RecommendedItemData data : recommendedApps) {
            // A null package name shows all five entries. Otherwise the matching entry is skipped:
            // if the running package equals the fourth entry's id, the rows shown are entries one,
            // two, three and five.
            if (packageName == null || !packageName.equals(data.getPackageId())) {
                RecommendedItemDraralia item = new RecommendedItemDraralia(this.getContext());
                item.setTextColor(Color.WHITE);
                item.setData(context, data);
                this.content.addView(item);
                // The lambda captures this iteration's data, so each row opens its own package
                // through the context passed to initializeView.
                item.setOnClickListener(view -> {
                    Intent i = NavigationUtils.getGooglePlayIntent(data.getPackageId());
                    context.startActivity(i);
                });
            }
        }
        // The content is transparent so that the colour set on the scroll view itself shows behind
        // the title and rows.
        this.content.setBackgroundResource(android.R.color.transparent);
        this.setBackgroundColor(-11699278);
        this.invalidate();
    }

    /**
     * Recolours the title and every RecommendedItemDraralia row. Other children of content keep their
     * colour.
     */
    public void setTextColorResource(int colorResource) {
        // Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
        int color = ContextCompat.getColor(this.getContext(), colorResource);
        this.title.setTextColor(color);

        // The title is a plain TextView, so the instanceof check skips it here; it was recoloured
        // above.
        for(int i = 0; i < this.content.getChildCount(); ++i) {
            View child = this.content.getChildAt(i);
            if (child instanceof RecommendedItemDraralia) {
                RecommendedItemDraralia item = (RecommendedItemDraralia)child;
                item.setTextColor(color);
            }
        }

    }
}
