/*
 * Binds the R.layout.fragment_chpl_list layout, a LinearLayout holding a ListView and a TextView,
 * to public fields. inflate builds the tree and hands the root to bind, which fills the fields or
 * throws for the first missing id. The root is exposed twice, through getRoot and through
 * drugListFragmentLayout, and both point to the same object.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class FragmentChplListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, taken from the root by a cast rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout drugListFragmentLayout;

  @NonNull
  public final ListView listViewChpl;

  @NonNull
  public final TextView noDataChpl;

  private FragmentChplListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drugListFragmentLayout, @NonNull ListView listViewChpl,
      @NonNull TextView noDataChpl) {
    this.rootView = rootView;
    this.drugListFragmentLayout = drugListFragmentLayout;
    this.listViewChpl = listViewChpl;
    this.noDataChpl = noDataChpl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChplListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChplListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout parameters; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_chpl_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChplListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only below the root, so the root itself is obtained by casting;
      // a root that is not a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout drugListFragmentLayout = (LinearLayout) rootView;

      id = R.id.listViewChpl;
      ListView listViewChpl = ViewBindings.findChildViewById(rootView, id);
      if (listViewChpl == null) {
        break missingId;
      }

      id = R.id.noDataChpl;
      TextView noDataChpl = ViewBindings.findChildViewById(rootView, id);
      if (noDataChpl == null) {
        break missingId;
      }

      return new FragmentChplListBinding((LinearLayout) rootView, drugListFragmentLayout,
          listViewChpl, noDataChpl);
    }
    // Reached only after a break, when id holds listViewChpl or noDataChpl, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
