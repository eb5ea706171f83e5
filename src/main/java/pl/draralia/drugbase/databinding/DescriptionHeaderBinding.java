/*
 * Exposes the four named child views of description_header under a LinearLayout root: a nested
 * LinearLayout, an image and two text views. inflate creates the tree and gives its root to bind.
 * bind looks the ids up in a fixed order and stops at the first missing one with a
 * NullPointerException naming it. Otherwise it passes all four views to the private constructor,
 * so a binding never holds a null view.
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

public final class DescriptionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout granatePadding;

  @NonNull
  public final ImageView packageImageDescUp;

  @NonNull
  public final TextView packageTextDes;

  @NonNull
  public final TextView tvText;

  /**
   * Private, so only bind creates instances, and it passes only views it has found.
   */
  private DescriptionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout granatePadding, @NonNull ImageView packageImageDescUp,
      @NonNull TextView packageTextDes, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.granatePadding = granatePadding;
    this.packageImageDescUp = packageImageDescUp;
    this.packageTextDes = packageTextDes;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately with addView so that bind gets the layout's root rather than
    // the parent. attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.description_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order decides which id is reported. With granate_padding and package_image_desc_up
    // present but package_text_des absent, id is left at R.id.package_text_des and the message
    // names it, whether or not tvText exists.
    missingId: {
      id = R.id.granate_padding;
      LinearLayout granatePadding = ViewBindings.findChildViewById(rootView, id);
      if (granatePadding == null) {
        break missingId;
      }

      id = R.id.package_image_desc_up;
      ImageView packageImageDescUp = ViewBindings.findChildViewById(rootView, id);
      if (packageImageDescUp == null) {
        break missingId;
      }

      id = R.id.package_text_des;
      TextView packageTextDes = ViewBindings.findChildViewById(rootView, id);
      if (packageTextDes == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four lookups succeed, so a root of
      // another type throws ClassCastException instead of the missing-view error.
      return new DescriptionHeaderBinding((LinearLayout) rootView, granatePadding,
          packageImageDescUp, packageTextDes, tvText);
    }
    // Turns the last id tried, which is the missing one, into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
