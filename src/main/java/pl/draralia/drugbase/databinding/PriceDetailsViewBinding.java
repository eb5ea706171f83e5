/*
 * Holds typed references to the views of price_details_view under a LinearLayout root: a caption,
 * a price label with its description, the price value and an attachment button. Callers get an
 * instance from inflate, which delegates to bind, or call bind on a view already inflated from
 * this layout. bind resolves the views in field order and stops at the first missing one, throwing
 * NullPointerException with its resource name, so a layout that only partly matches never yields
 * an instance.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class PriceDetailsViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bAttachment;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvPriceLabel;

  @NonNull
  public final TextView tvPriceLabelDescr;

  @NonNull
  public final TextView tvPriceValue;

  private PriceDetailsViewBinding(@NonNull LinearLayout rootView, @NonNull Button bAttachment,
      @NonNull TextView tvCaption, @NonNull TextView tvPriceLabel,
      @NonNull TextView tvPriceLabelDescr, @NonNull TextView tvPriceValue) {
    this.rootView = rootView;
    this.bAttachment = bAttachment;
    this.tvCaption = tvCaption;
    this.tvPriceLabel = tvPriceLabel;
    this.tvPriceLabelDescr = tvPriceLabelDescr;
    this.tvPriceValue = tvPriceValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PriceDetailsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root stands alone until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PriceDetailsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the return value equal to this layout's root, which bind
    // needs as its starting view.
    View root = inflater.inflate(R.layout.price_details_view, parent, false);
    if (attachToParent) {
      // parent must be non-null on this branch.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PriceDetailsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.bAttachment;
      // Example: if bAttachment exists but tvCaption does not, id has already moved on to
      // R.id.tvCaption before the null check, so the message names tvCaption.
      Button bAttachment = ViewBindings.findChildViewById(rootView, id);
      if (bAttachment == null) {
        break missingId;
      }

      id = R.id.tvCaption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tvPriceLabel;
      TextView tvPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabel == null) {
        break missingId;
      }

      id = R.id.tvPriceLabelDescr;
      TextView tvPriceLabelDescr = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceLabelDescr == null) {
        break missingId;
      }

      id = R.id.tvPriceValue;
      TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceValue == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; other root types throw ClassCastException.
      return new PriceDetailsViewBinding((LinearLayout) rootView, bAttachment, tvCaption,
          tvPriceLabel, tvPriceLabelDescr, tvPriceValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
