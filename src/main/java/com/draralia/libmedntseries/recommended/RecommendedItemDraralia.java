/*
 * Draws one row of the recommended-apps list. Each constructor inflates the row layout into this
 * LinearLayout and caches its icon, name and caption views. setData then fills them from a
 * RecommendedItemData, and setTextColor recolours the two text views. RecommendedItemData holds
 * three resource ids and a package id; the enclosing class reads the ids directly, and outside
 * code can read only the package id.
 */
package com.draralia.libmedntseries.recommended;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.utils.EditTextUtils;
import com.draralia.libmedntseries.R;

public class RecommendedItemDraralia extends LinearLayout {
    private ImageView icon;
    private TextView tvName;
    private TextView tvCaption;

    public RecommendedItemDraralia(Context context) {
        super(context);
        this.inflate(context);
    }

    public RecommendedItemDraralia(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflate(context);
    }

    public RecommendedItemDraralia(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflate(context);
    }

    public void setTextColor(int color) {
        this.tvName.setTextColor(color);
        this.tvCaption.setTextColor(color);
    }

    private void inflate(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // When no inflater service is returned, nothing is inflated and the three lookups below
        // yield null.
        if (inflater != null) {
            inflater.inflate(R.layout.recommended_item_draralia, this);
        }

        this.icon = this.findViewById(R.id.ivIcon);
        this.tvName = this.findViewById(R.id.tvNameApp);
        this.tvCaption = this.findViewById(R.id.tvCaption);
    }

    /**
     * The context resolves the string ids. The caption is run through
     * EditTextUtils.setTextFormHtml so markup in the resource renders, while the title is set as
     * plain text.
     */
    public void setData(Context context, RecommendedItemData data) {
        this.icon.setImageResource(data.iconId);
        this.tvName.setText(context.getString(data.titleId));
        EditTextUtils.setTextFormHtml(this.tvCaption, context.getString(data.captionId));
    }

    public static class RecommendedItemData {
        private final int iconId;
        private final int captionId;
        private final int titleId;
        private final String packageId;

        /**
         * Arguments run icon, title, caption, package, which differs from the field declaration
         * order, so swapping the two middle ints would show the caption as the name.
         */
        public RecommendedItemData(int iconId, int titleId, int captionId,  String packageId) {
            this.iconId = iconId;
            this.titleId = titleId;
            this.captionId = captionId;
            this.packageId = packageId;
        }

        public String getPackageId() {
            return packageId;
        }
    }
}
