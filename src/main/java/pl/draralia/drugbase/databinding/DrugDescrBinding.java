/*
 * Binds drug_descr, whose LinearLayout root holds an ExpandableListView and a name text view.
 * inflate builds the tree and hands its root to bind. bind takes the root itself as
 * drugDescrLayout and then looks up the two children in turn. It throws a NullPointerException
 * naming the first missing id, or returns the binding with all four references set.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class DrugDescrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout drugDescrLayout;

  @NonNull
  public final ExpandableListView elvDescrContents;

  @NonNull
  public final TextView tvName;

  private DrugDescrBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout drugDescrLayout,
      @NonNull ExpandableListView elvDescrContents, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.drugDescrLayout = drugDescrLayout;
    this.elvDescrContents = elvDescrContents;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrugDescrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrugDescrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, reaches bind. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.drug_descr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrugDescrBinding bind(@NonNull View rootView) {
    // The root layout itself is also bound as drugDescrLayout.
    LinearLayout drugDescrLayout = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException first. The root is taken directly because findChildViewById searches only
    // below it.
    int id;
    missingId: {
      // If elvDescrContents is missing, id stays R.id.elvDescrContents and tvName is never looked
      // up.
      id = R.id.elvDescrContents;
      ExpandableListView elvDescrContents = ViewBindings.findChildViewById(rootView, id);
      if (elvDescrContents == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new DrugDescrBinding((LinearLayout) rootView, drugDescrLayout, elvDescrContents,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
