/*
 * Maps the row_drug_search_page layout onto ten typed fields under a LinearLayout root: seven text
 * views, an image view, a PricesView and a Spinner. inflate produces the view tree and delegates
 * to bind. bind resolves the views one at a time in a fixed order and stops at the first absent ID
 * with a NullPointerException naming it. The field moreDrug reads resource ID more_drug, so
 * renaming only one side breaks the lookup. pvPrices uses the app's own PricesView type, which the
 * layout must declare at that ID.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.views.PricesView;

public final class RowDrugSearchPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView box;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView dose;

  @NonNull
  public final TextView drugName;

  @NonNull
  public final TextView indic;

  @NonNull
  public final TextView inn;

  @NonNull
  public final TextView kind;

  @NonNull
  public final ImageView moreDrug;

  @NonNull
  public final PricesView pvPrices;

  @NonNull
  public final Spinner sInn;

  private RowDrugSearchPageBinding(@NonNull LinearLayout rootView, @NonNull TextView box,
      @NonNull TextView company, @NonNull TextView dose, @NonNull TextView drugName,
      @NonNull TextView indic, @NonNull TextView inn, @NonNull TextView kind,
      @NonNull ImageView moreDrug, @NonNull PricesView pvPrices, @NonNull Spinner sInn) {
    this.rootView = rootView;
    this.box = box;
    this.company = company;
    this.dose = dose;
    this.drugName = drugName;
    this.indic = indic;
    this.inn = inn;
    this.kind = kind;
    this.moreDrug = moreDrug;
    this.pvPrices = pvPrices;
    this.sInn = sInn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDrugSearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the full overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDrugSearchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind starts from this row's root and not from parent.
    View root = inflater.inflate(R.layout.row_drug_search_page, parent, false);
    if (attachToParent) {
      // A null parent on this branch throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDrugSearchPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.box;
      // box is checked first; if several views are missing, the error names the earliest one in
      // this order.
      TextView box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.dose;
      TextView dose = ViewBindings.findChildViewById(rootView, id);
      if (dose == null) {
        break missingId;
      }

      id = R.id.drugName;
      TextView drugName = ViewBindings.findChildViewById(rootView, id);
      if (drugName == null) {
        break missingId;
      }

      id = R.id.indic;
      TextView indic = ViewBindings.findChildViewById(rootView, id);
      if (indic == null) {
        break missingId;
      }

      id = R.id.inn;
      TextView inn = ViewBindings.findChildViewById(rootView, id);
      if (inn == null) {
        break missingId;
      }

      id = R.id.kind;
      TextView kind = ViewBindings.findChildViewById(rootView, id);
      if (kind == null) {
        break missingId;
      }

      // The Java field is moreDrug but the resource ID is more_drug; both must change together
      // when the layout changes.
      id = R.id.more_drug;
      ImageView moreDrug = ViewBindings.findChildViewById(rootView, id);
      if (moreDrug == null) {
        break missingId;
      }

      id = R.id.pvPrices;
      // The result is assigned to PricesView, so the view with this ID must be a PricesView or a
      // subclass, or a ClassCastException is thrown here instead of the missing-view error.
      PricesView pvPrices = ViewBindings.findChildViewById(rootView, id);
      if (pvPrices == null) {
        break missingId;
      }

      id = R.id.sInn;
      // Spinner is checked last; a layout missing only sInn passes the nine checks above before
      // failing with its name.
      Spinner sInn = ViewBindings.findChildViewById(rootView, id);
      if (sInn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; the ten children are passed in the order
      // the constructor declares them.
      return new RowDrugSearchPageBinding((LinearLayout) rootView, box, company, dose, drugName,
          indic, inn, kind, moreDrug, pvPrices, sInn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
