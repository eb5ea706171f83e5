/*
 * Holds typed references to the views of activity_drug_descr so a screen can fill them without
 * searching by id. The layout has a LinearLayout root holding text views, buttons, images, nested
 * layouts, a CardView and a PricesDetailsView. inflate builds the view tree from the layout
 * resource and passes its root to bind. bind looks up each child id in a fixed order and either
 * stops at the first missing one, throwing a NullPointerException that names it, or passes all the
 * views to the private constructor. A binding therefore exists only when every listed view was
 * found, and its final fields never change afterwards.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;
import pl.draralia.drugbase.views.PricesDetailsView;

public final class ActivityDrugDescrBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot. bind casts the given
   * view to LinearLayout, so a root of any other type fails with ClassCastException before an
   * instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView atc;

  @NonNull
  public final Button bDdd;

  @NonNull
  public final TextView boxDetails;

  @NonNull
  public final TextView boxTitle;

  @NonNull
  public final ImageView chplArrow;

  @NonNull
  public final ImageView chplIcon;

  @NonNull
  public final RelativeLayout chplLayout;

  @NonNull
  public final TextView company;

  /**
   * Kept as a plain View rather than a more specific widget type, so callers get only View methods
   * from this field and must cast for anything more.
   */
  @NonNull
  public final View description;

  @NonNull
  public final TextView descriptionHeader;

  @NonNull
  public final TextView doseDetails;

  @NonNull
  public final TextView doseTitle;

  @NonNull
  public final Button findReplacements;

  @NonNull
  public final TextView indicDescr;

  @NonNull
  public final TextView indicSign;

  @NonNull
  public final TextView inn;

  @NonNull
  public final TextView inn2;

  @NonNull
  public final TextView inn3;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView kindDoseBox;

  @NonNull
  public final TextView kindTitle;

  @NonNull
  public final LinearLayout llAvailibility;

  @NonNull
  public final LinearLayout llRoad;

  @NonNull
  public final LinearLayout llWarns;

  @NonNull
  public final ImageView makePrescription;

  @NonNull
  public final TextView makePrescriptionDescr;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView packageImageDet;

  /**
   * Typed as the app's PricesDetailsView, so the view found under pdvPrices must be that class or
   * a subclass for bind to succeed.
   */
  @NonNull
  public final PricesDetailsView pdvPrices;

  @NonNull
  public final CardView prescriptionButtonCardView;

  @NonNull
  public final TextView tvAvailibility;

  @NonNull
  public final TextView tvRoad;

  @NonNull
  public final TextView tvWarns;

  @NonNull
  public final RelativeLayout ulotkaLayout;

  /**
   * Private, so bind is the only way to make an instance. It stores the arguments unchanged and
   * does no checks of its own, relying on bind to pass only views it found.
   */
  private ActivityDrugDescrBinding(@NonNull LinearLayout rootView, @NonNull TextView atc,
      @NonNull Button bDdd, @NonNull TextView boxDetails, @NonNull TextView boxTitle,
      @NonNull ImageView chplArrow, @NonNull ImageView chplIcon, @NonNull RelativeLayout chplLayout,
      @NonNull TextView company, @NonNull View description, @NonNull TextView descriptionHeader,
      @NonNull TextView doseDetails, @NonNull TextView doseTitle, @NonNull Button findReplacements,
      @NonNull TextView indicDescr, @NonNull TextView indicSign, @NonNull TextView inn,
      @NonNull TextView inn2, @NonNull TextView inn3, @NonNull ImageView ivIcon,
      @NonNull TextView kindDoseBox, @NonNull TextView kindTitle,
      @NonNull LinearLayout llAvailibility, @NonNull LinearLayout llRoad,
      @NonNull LinearLayout llWarns, @NonNull ImageView makePrescription,
      @NonNull TextView makePrescriptionDescr, @NonNull TextView name,
      @NonNull ImageView packageImageDet, @NonNull PricesDetailsView pdvPrices,
      @NonNull CardView prescriptionButtonCardView, @NonNull TextView tvAvailibility,
      @NonNull TextView tvRoad, @NonNull TextView tvWarns, @NonNull RelativeLayout ulotkaLayout) {
    this.rootView = rootView;
    this.atc = atc;
    this.bDdd = bDdd;
    this.boxDetails = boxDetails;
    this.boxTitle = boxTitle;
    this.chplArrow = chplArrow;
    this.chplIcon = chplIcon;
    this.chplLayout = chplLayout;
    this.company = company;
    this.description = description;
    this.descriptionHeader = descriptionHeader;
    this.doseDetails = doseDetails;
    this.doseTitle = doseTitle;
    this.findReplacements = findReplacements;
    this.indicDescr = indicDescr;
    this.indicSign = indicSign;
    this.inn = inn;
    this.inn2 = inn2;
    this.inn3 = inn3;
    this.ivIcon = ivIcon;
    this.kindDoseBox = kindDoseBox;
    this.kindTitle = kindTitle;
    this.llAvailibility = llAvailibility;
    this.llRoad = llRoad;
    this.llWarns = llWarns;
    this.makePrescription = makePrescription;
    this.makePrescriptionDescr = makePrescriptionDescr;
    this.name = name;
    this.packageImageDet = packageImageDet;
    this.pdvPrices = pdvPrices;
    this.prescriptionButtonCardView = prescriptionButtonCardView;
    this.tvAvailibility = tvAvailibility;
    this.tvRoad = tvRoad;
    this.tvWarns = tvWarns;
    this.ulotkaLayout = ulotkaLayout;
  }

  /**
   * Returns the view bind received, typed as LinearLayout. It is the top of the tree that every
   * field lives in.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout params
   * from a parent and the caller decides where to put it.
   */
  @NonNull
  public static ActivityDrugDescrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDrugDescrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching is requested. With true, the inflater would return the
    // parent instead of the layout's root, and bind needs the root. The parent is still given so
    // the inflater can build layout params that suit it.
    View root = inflater.inflate(R.layout.activity_drug_descr, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each assignment below also checks the found view's class: a view with the right id but an
   * unexpected type throws ClassCastException there instead of the NullPointerException at the
   * end. findChildViewById searches below rootView, so the root's own id is never matched, and a
   * root that is not a ViewGroup makes the first lookup fail.
   */
  @NonNull
  public static ActivityDrugDescrBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the error code after it. Control
    // never falls off the block's end, because the block ends in a return.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so only one missing view is
      // reported per call. For example, if atc is found but bDdd is not, id still holds R.id.bDdd
      // when the block is left, and the message names that id.
      id = R.id.atc;
      TextView atc = ViewBindings.findChildViewById(rootView, id);
      if (atc == null) {
        break missingId;
      }

      id = R.id.bDdd;
      Button bDdd = ViewBindings.findChildViewById(rootView, id);
      if (bDdd == null) {
        break missingId;
      }

      id = R.id.boxDetails;
      TextView boxDetails = ViewBindings.findChildViewById(rootView, id);
      if (boxDetails == null) {
        break missingId;
      }

      id = R.id.boxTitle;
      TextView boxTitle = ViewBindings.findChildViewById(rootView, id);
      if (boxTitle == null) {
        break missingId;
      }

      id = R.id.chplArrow;
      ImageView chplArrow = ViewBindings.findChildViewById(rootView, id);
      if (chplArrow == null) {
        break missingId;
      }

      id = R.id.chplIcon;
      ImageView chplIcon = ViewBindings.findChildViewById(rootView, id);
      if (chplIcon == null) {
        break missingId;
      }

      id = R.id.chplLayout;
      RelativeLayout chplLayout = ViewBindings.findChildViewById(rootView, id);
      if (chplLayout == null) {
        break missingId;
      }

      id = R.id.company;
      TextView company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.description;
      // Declared as View, so any view type with this id is accepted and no type check can fail for
      // this lookup.
      View description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_header;
      TextView descriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHeader == null) {
        break missingId;
      }

      id = R.id.doseDetails;
      TextView doseDetails = ViewBindings.findChildViewById(rootView, id);
      if (doseDetails == null) {
        break missingId;
      }

      id = R.id.doseTitle;
      TextView doseTitle = ViewBindings.findChildViewById(rootView, id);
      if (doseTitle == null) {
        break missingId;
      }

      id = R.id.findReplacements;
      Button findReplacements = ViewBindings.findChildViewById(rootView, id);
      if (findReplacements == null) {
        break missingId;
      }

      id = R.id.indic_descr;
      TextView indicDescr = ViewBindings.findChildViewById(rootView, id);
      if (indicDescr == null) {
        break missingId;
      }

      id = R.id.indic_sign;
      TextView indicSign = ViewBindings.findChildViewById(rootView, id);
      if (indicSign == null) {
        break missingId;
      }

      id = R.id.inn;
      TextView inn = ViewBindings.findChildViewById(rootView, id);
      if (inn == null) {
        break missingId;
      }

      id = R.id.inn2;
      TextView inn2 = ViewBindings.findChildViewById(rootView, id);
      if (inn2 == null) {
        break missingId;
      }

      id = R.id.inn3;
      TextView inn3 = ViewBindings.findChildViewById(rootView, id);
      if (inn3 == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.kind_dose_box;
      TextView kindDoseBox = ViewBindings.findChildViewById(rootView, id);
      if (kindDoseBox == null) {
        break missingId;
      }

      id = R.id.kindTitle;
      TextView kindTitle = ViewBindings.findChildViewById(rootView, id);
      if (kindTitle == null) {
        break missingId;
      }

      id = R.id.llAvailibility;
      LinearLayout llAvailibility = ViewBindings.findChildViewById(rootView, id);
      if (llAvailibility == null) {
        break missingId;
      }

      id = R.id.llRoad;
      LinearLayout llRoad = ViewBindings.findChildViewById(rootView, id);
      if (llRoad == null) {
        break missingId;
      }

      id = R.id.llWarns;
      LinearLayout llWarns = ViewBindings.findChildViewById(rootView, id);
      if (llWarns == null) {
        break missingId;
      }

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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.package_image_det;
      ImageView packageImageDet = ViewBindings.findChildViewById(rootView, id);
      if (packageImageDet == null) {
        break missingId;
      }

      id = R.id.pdvPrices;
      // This is the app's own view class, so a view with this id that is not a PricesDetailsView
      // fails the implicit cast here.
      PricesDetailsView pdvPrices = ViewBindings.findChildViewById(rootView, id);
      if (pdvPrices == null) {
        break missingId;
      }

      id = R.id.prescriptionButtonCardView;
      CardView prescriptionButtonCardView = ViewBindings.findChildViewById(rootView, id);
      if (prescriptionButtonCardView == null) {
        break missingId;
      }

      id = R.id.tvAvailibility;
      TextView tvAvailibility = ViewBindings.findChildViewById(rootView, id);
      if (tvAvailibility == null) {
        break missingId;
      }

      id = R.id.tvRoad;
      TextView tvRoad = ViewBindings.findChildViewById(rootView, id);
      if (tvRoad == null) {
        break missingId;
      }

      id = R.id.tvWarns;
      TextView tvWarns = ViewBindings.findChildViewById(rootView, id);
      if (tvWarns == null) {
        break missingId;
      }

      id = R.id.ulotkaLayout;
      RelativeLayout ulotkaLayout = ViewBindings.findChildViewById(rootView, id);
      if (ulotkaLayout == null) {
        break missingId;
      }

      // Reached only once all listed views are non-null. The cast of rootView to LinearLayout
      // happens last, so a wrong root type is noticed only after every lookup has succeeded.
      return new ActivityDrugDescrBinding((LinearLayout) rootView, atc, bDdd, boxDetails, boxTitle,
          chplArrow, chplIcon, chplLayout, company, description, descriptionHeader, doseDetails,
          doseTitle, findReplacements, indicDescr, indicSign, inn, inn2, inn3, ivIcon, kindDoseBox,
          kindTitle, llAvailibility, llRoad, llWarns, makePrescription, makePrescriptionDescr, name,
          packageImageDet, pdvPrices, prescriptionButtonCardView, tvAvailibility, tvRoad, tvWarns,
          ulotkaLayout);
    }
    // id holds the first id whose lookup returned null. getResourceName turns it into its full
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
