/*
 * Gives typed access to the views of activity_drug_page under a RelativeLayout root: two
 * checkboxes, three text views, two row layouts, a plain View and a ListView. inflate creates the
 * tree from the layout resource and hands its root to bind. bind looks up nine child ids in turn
 * and builds the binding only if all are present. The first missing id ends the search with a
 * NullPointerException that names it.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class ActivityDrugPageBinding implements ViewBinding {
  /**
   * Root view, reached through getRoot. bind casts the view it gets to RelativeLayout at the end,
   * so another root type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbFav;

  @NonNull
  public final CheckBox cbShort;

  @NonNull
  public final TextView descrBtn;

  @NonNull
  public final LinearLayout firstRow;

  /**
   * Typed only as View, so the lookup accepts any widget with this id and callers get only View
   * methods.
   */
  @NonNull
  public final View linia;

  @NonNull
  public final ListView listViewDrugs;

  @NonNull
  public final TextView packageBtn;

  @NonNull
  public final TextView prescriptionBtn;

  @NonNull
  public final LinearLayout secondRow;

  private ActivityDrugPageBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbFav,
      @NonNull CheckBox cbShort, @NonNull TextView descrBtn, @NonNull LinearLayout firstRow,
      @NonNull View linia, @NonNull ListView listViewDrugs, @NonNull TextView packageBtn,
      @NonNull TextView prescriptionBtn, @NonNull LinearLayout secondRow) {
    this.rootView = rootView;
    this.cbFav = cbFav;
    this.cbShort = cbShort;
    this.descrBtn = descrBtn;
    this.firstRow = firstRow;
    this.linia = linia;
    this.listViewDrugs = listViewDrugs;
    this.packageBtn = packageBtn;
    this.prescriptionBtn = prescriptionBtn;
    this.secondRow = secondRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDrugPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrugPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's root rather than the
    // parent. The parent, if any, only shapes the root's layout params. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_drug_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDrugPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups stop at the first null. If cbFav and cbShort are found but descr_btn is not, id
    // still holds R.id.descr_btn, and the error message names it. A found view of the wrong type
    // fails its assignment with ClassCastException instead.
    missingId: {
      id = R.id.cbFav;
      CheckBox cbFav = ViewBindings.findChildViewById(rootView, id);
      if (cbFav == null) {
        break missingId;
      }

      id = R.id.cbShort;
      CheckBox cbShort = ViewBindings.findChildViewById(rootView, id);
      if (cbShort == null) {
        break missingId;
      }

      id = R.id.descr_btn;
      TextView descrBtn = ViewBindings.findChildViewById(rootView, id);
      if (descrBtn == null) {
        break missingId;
      }

      id = R.id.firstRow;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.linia;
      View linia = ViewBindings.findChildViewById(rootView, id);
      if (linia == null) {
        break missingId;
      }

      id = R.id.listViewDrugs;
      ListView listViewDrugs = ViewBindings.findChildViewById(rootView, id);
      if (listViewDrugs == null) {
        break missingId;
      }

      id = R.id.package_btn;
      TextView packageBtn = ViewBindings.findChildViewById(rootView, id);
      if (packageBtn == null) {
        break missingId;
      }

      id = R.id.prescription_btn;
      TextView prescriptionBtn = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionBtn == null) {
        break missingId;
      }

      id = R.id.secondRow;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded, so no field of the new binding is null.
      return new ActivityDrugPageBinding((RelativeLayout) rootView, cbFav, cbShort, descrBtn,
          firstRow, linia, listViewDrugs, packageBtn, prescriptionBtn, secondRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
