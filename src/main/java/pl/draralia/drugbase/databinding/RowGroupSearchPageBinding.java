/*
 * Binds row_group_search_page to seven typed fields under a LinearLayout root: four text views
 * (company, groupName, inn, sectionName), two nested LinearLayouts and an image view. inflate
 * creates the view tree, and bind resolves the seven views by ID in field order. bind throws
 * NullPointerException with the first missing resource name, so an instance exists only when all
 * seven are found. llRow and groupNameBtn are looked up beneath the root. The root itself is
 * private and reached only through getRoot.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class RowGroupSearchPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView company;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final LinearLayout groupNameBtn;

  @NonNull
  public final TextView inn;

  @NonNull
  public final LinearLayout llRow;

  @NonNull
  public final ImageView moreDrug;

  @NonNull
  public final TextView sectionName;

  private RowGroupSearchPageBinding(@NonNull LinearLayout rootView, @NonNull TextView company,
      @NonNull TextView groupName, @NonNull LinearLayout groupNameBtn, @NonNull TextView inn,
      @NonNull LinearLayout llRow, @NonNull ImageView moreDrug, @NonNull TextView sectionName) {
    this.rootView = rootView;
    this.company = company;
    this.groupName = groupName;
    this.groupNameBtn = groupNameBtn;
    this.inn = inn;
    this.llRow = llRow;
    this.moreDrug = moreDrug;
    this.sectionName = sectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGroupSearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGroupSearchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives this layout's root.
    View root = inflater.inflate(R.layout.row_group_search_page, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowGroupSearchPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.groupName;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.groupNameBtn;
      // Bound as a LinearLayout, so the view with this ID must be a LinearLayout or a subclass, or
      // the assignment throws ClassCastException.
      LinearLayout groupNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (groupNameBtn == null) {
        break missingId;
      }

      id = R.id.inn;
      TextView inn = ViewBindings.findChildViewById(rootView, id);
      if (inn == null) {
        break missingId;
      }

      id = R.id.llRow;
      // llRow is resolved like any other child; if it is missing, the later checks for more_drug
      // and sectionName are skipped and the error names llRow.
      LinearLayout llRow = ViewBindings.findChildViewById(rootView, id);
      if (llRow == null) {
        break missingId;
      }

      id = R.id.more_drug;
      // The same more_drug ID is also used in row_drug_search_page; lookups here run only within
      // this root, so the other layout does not affect the result.
      ImageView moreDrug = ViewBindings.findChildViewById(rootView, id);
      if (moreDrug == null) {
        break missingId;
      }

      id = R.id.sectionName;
      TextView sectionName = ViewBindings.findChildViewById(rootView, id);
      if (sectionName == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the seven children follow the constructor's
      // parameter order.
      return new RowGroupSearchPageBinding((LinearLayout) rootView, company, groupName, groupNameBtn,
          inn, llRow, moreDrug, sectionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
