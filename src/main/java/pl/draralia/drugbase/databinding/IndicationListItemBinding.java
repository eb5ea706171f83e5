/*
 * Binds the R.layout.indication_list_item layout, a TableRow with two TextViews, to public fields.
 * inflate builds the row and passes it to bind, which looks up both text views and throws if
 * either is missing.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class IndicationListItemBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView indicationItemDescr;

  @NonNull
  public final TextView indicationItemName;

  /**
   * Private; bind is the only caller and passes only views it has checked for null.
   */
  private IndicationListItemBinding(@NonNull TableRow rootView,
      @NonNull TextView indicationItemDescr, @NonNull TextView indicationItemName) {
    this.rootView = rootView;
    this.indicationItemDescr = indicationItemDescr;
    this.indicationItemName = indicationItemName;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static IndicationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndicationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The three-argument form lets a container supply layout parameters for the TableRow without
    // attaching it; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.indication_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndicationListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // indicationItemDescr is checked before indicationItemName, so when both are absent the
    // message names indicationItemDescr.
    missingId: {
      id = R.id.indicationItemDescr;
      TextView indicationItemDescr = ViewBindings.findChildViewById(rootView, id);
      if (indicationItemDescr == null) {
        break missingId;
      }

      id = R.id.indicationItemName;
      TextView indicationItemName = ViewBindings.findChildViewById(rootView, id);
      if (indicationItemName == null) {
        break missingId;
      }

      // The TableRow cast runs after both lookups succeed and throws ClassCastException if the
      // layout root is another type.
      return new IndicationListItemBinding((TableRow) rootView, indicationItemDescr,
          indicationItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
