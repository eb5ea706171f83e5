/*
 * Binds the views of the R.layout.drug_list_fragment layout to typed fields, so callers need no
 * repeated findViewById lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up each required child by id and throws if one is absent. bind can also be
 * called directly on a tree that already exists. The resulting object only holds view references
 * and keeps no other state.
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

public final class DrugListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root by a cast rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout drugListFragmentLayout;

  @NonNull
  public final ListView listViewGroups;

  @NonNull
  public final TextView monthTitle;

  /**
   * Private, so bind is the only caller, and every argument has already passed its null check.
   */
  private DrugListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drugListFragmentLayout, @NonNull ListView listViewGroups,
      @NonNull TextView monthTitle) {
    this.rootView = rootView;
    this.drugListFragmentLayout = drugListFragmentLayout;
    this.listViewGroups = listViewGroups;
    this.monthTitle = monthTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrugListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrugListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters and attaching is done by
    // the addView below; that step requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.drug_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrugListFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only the root's descendants, never the root itself, so the root
      // is taken by a cast; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout drugListFragmentLayout = (LinearLayout) rootView;

      id = R.id.listViewGroups;
      ListView listViewGroups = ViewBindings.findChildViewById(rootView, id);
      if (listViewGroups == null) {
        break missingId;
      }

      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      return new DrugListFragmentBinding((LinearLayout) rootView, drugListFragmentLayout,
          listViewGroups, monthTitle);
    }
    // Reached only after a break, when id holds listViewGroups or monthTitle, whichever lookup
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
