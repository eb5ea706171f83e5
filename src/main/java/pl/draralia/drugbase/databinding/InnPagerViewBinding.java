/*
 * Binds the R.layout.inn_pager_view layout, a ScrollView with two TextViews and four ImageViews,
 * to public fields. inflate builds the tree and passes the root to bind, which looks up six
 * children in order and throws for the first one missing. The root is exposed both through getRoot
 * and through the content field, which refer to the same ScrollView.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class InnPagerViewBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    /**
     * Same object as rootView; bind takes it from the root by a cast because child lookups never
     * return the root.
     */
    @NonNull
    public final ScrollView content;

    @NonNull
    public final ImageView firstDot;

    @NonNull
    public final TextView innTitle;

    @NonNull
    public final TextView innTitleTitle;

    @NonNull
    public final ImageView pagerIndic;

    @NonNull
    public final ImageView secondDot;

    @NonNull
    public final ImageView thirdDot;

    /**
     * Four parameters are ImageViews, so their argument order in bind must match this list
     * exactly; the compiler cannot catch a swap among them.
     */
    private InnPagerViewBinding(@NonNull ScrollView rootView, @NonNull ScrollView content,
            @NonNull ImageView firstDot, @NonNull TextView innTitle,
            @NonNull TextView innTitleTitle, @NonNull ImageView pagerIndic,
            @NonNull ImageView secondDot, @NonNull ImageView thirdDot) {
        this.rootView = rootView;
        this.content = content;
        this.firstDot = firstDot;
        this.innTitle = innTitle;
        this.innTitleTitle = innTitleTitle;
        this.pagerIndic = pagerIndic;
        this.secondDot = secondDot;
        this.thirdDot = thirdDot;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static InnPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InnPagerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout parameters; attachToParent true with
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.inn_pager_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InnPagerViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId:
        {
            // findChildViewById searches only the root's descendants, so the root is taken by
            // casting; a root that is not a ScrollView throws ClassCastException here, before any
            // lookup.
            ScrollView content = (ScrollView) rootView;

            // Lookups run in the order firstDot, innTitle, innTitleTitle, pagerIndic, secondDot,
            // thirdDot; with thirdDot and innTitle both missing, the message names innTitle.
            id = R.id.firstDot;
            ImageView firstDot = ViewBindings.findChildViewById(rootView, id);
            if (firstDot == null) {
                break missingId;
            }

            id = R.id.innTitle;
            TextView innTitle = ViewBindings.findChildViewById(rootView, id);
            if (innTitle == null) {
                break missingId;
            }

            id = R.id.innTitleTitle;
            TextView innTitleTitle = ViewBindings.findChildViewById(rootView, id);
            if (innTitleTitle == null) {
                break missingId;
            }

            id = R.id.pagerIndic;
            ImageView pagerIndic = ViewBindings.findChildViewById(rootView, id);
            if (pagerIndic == null) {
                break missingId;
            }

            id = R.id.secondDot;
            ImageView secondDot = ViewBindings.findChildViewById(rootView, id);
            if (secondDot == null) {
                break missingId;
            }

            id = R.id.thirdDot;
            ImageView thirdDot = ViewBindings.findChildViewById(rootView, id);
            if (thirdDot == null) {
                break missingId;
            }

            return new InnPagerViewBinding((ScrollView) rootView, content, firstDot, innTitle,
                    innTitleTitle, pagerIndic, secondDot, thirdDot);
        }
        // getResourceName gives a qualified name such as pl.draralia.drugbase:id/innTitle for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
