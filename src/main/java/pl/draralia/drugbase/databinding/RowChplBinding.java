/*
 * Binds a row_chpl layout to typed fields: a description text view and a drug name text view under
 * a LinearLayout root. Both inflate overloads pass through bind. bind returns an instance only
 * when both text views are found and otherwise throws NullPointerException naming the first ID it
 * could not resolve, checking chplDescr before chplDrugName.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class RowChplBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chplDescr;

  @NonNull
  public final TextView chplDrugName;

  private RowChplBinding(@NonNull LinearLayout rootView, @NonNull TextView chplDescr,
      @NonNull TextView chplDrugName) {
    this.rootView = rootView;
    this.chplDescr = chplDescr;
    this.chplDrugName = chplDrugName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowChplBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowChplBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row layout parameters from that parent
    // while leaving insertion to the caller.
    View root = inflater.inflate(R.layout.row_chpl, parent, false);
    if (attachToParent) {
      // This branch calls addView on parent, so parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowChplBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.chplDescr;
      TextView chplDescr = ViewBindings.findChildViewById(rootView, id);
      if (chplDescr == null) {
        break missingId;
      }

      id = R.id.chplDrugName;
      // Reached only when chplDescr was found; a layout missing both views reports chplDescr.
      TextView chplDrugName = ViewBindings.findChildViewById(rootView, id);
      if (chplDrugName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RowChplBinding((LinearLayout) rootView, chplDescr, chplDrugName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
