/*
 * Binds the R.layout.drug_package layout, a ScrollView holding two ImageViews, two TextViews and a
 * LinearLayout, to public fields. inflate builds the tree and passes its root to bind. bind checks
 * the five ids in a fixed order and either returns a fully populated binding or throws, naming the
 * first id it could not find. The fields are final, so one binding stays valid for as long as its
 * view tree is in use.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class DrugPackageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView makePrescription;

  @NonNull
  public final TextView makePrescriptionDescr;

  @NonNull
  public final LinearLayout makePrescriptionLL;

  @NonNull
  public final ImageView packageImage;

  @NonNull
  public final TextView packageText;

  /**
   * Private; only bind calls this, after each argument has been checked for null.
   */
  private DrugPackageBinding(@NonNull ScrollView rootView, @NonNull ImageView makePrescription,
      @NonNull TextView makePrescriptionDescr, @NonNull LinearLayout makePrescriptionLL,
      @NonNull ImageView packageImage, @NonNull TextView packageText) {
    this.rootView = rootView;
    this.makePrescription = makePrescription;
    this.makePrescriptionDescr = makePrescriptionDescr;
    this.makePrescriptionLL = makePrescriptionLL;
    this.packageImage = packageImage;
    this.packageText = packageText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrugPackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrugPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false; with a null parent the root gets no layout parameters from
    // a container, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.drug_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrugPackageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The order of checks decides the error text: if both makePrescriptionLL and package_text are
    // absent, the block breaks at makePrescriptionLL and the message names that id.
    missingId: {
      id = R.id.makePrescription;
      ImageView makePrescription = ViewBindings.findChildViewById(rootView, id);
      if (makePrescription == null) {
        break missingId;
      }

      id = R.id.makePrescriptionDescr;
      TextView makePrescriptionDescr = ViewBindings.findChildViewById(rootView, id);
      if (makePrescriptionDescr == null) {
        break missingId;
      }

      id = R.id.makePrescriptionLL;
      LinearLayout makePrescriptionLL = ViewBindings.findChildViewById(rootView, id);
      if (makePrescriptionLL == null) {
        break missingId;
      }

      // The layout ids here use underscores while the fields use camel case; only the R.id name
      // matters to the lookup, not the field name.
      id = R.id.package_image;
      ImageView packageImage = ViewBindings.findChildViewById(rootView, id);
      if (packageImage == null) {
        break missingId;
      }

      id = R.id.package_text;
      TextView packageText = ViewBindings.findChildViewById(rootView, id);
      if (packageText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type fails here with
      // ClassCastException instead of the missing-view message.
      return new DrugPackageBinding((ScrollView) rootView, makePrescription, makePrescriptionDescr,
          makePrescriptionLL, packageImage, packageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
