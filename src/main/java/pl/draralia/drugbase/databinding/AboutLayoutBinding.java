/*
 * Wraps the inflated about_layout view tree so code can reach its one text view, tvAppVer, as a
 * typed field instead of looking it up by id. inflate creates the views from the layout resource
 * and hands the root to bind. bind finds the child, throws a NullPointerException naming the id if
 * the child is absent, and otherwise builds the binding with the root cast to ScrollView.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class AboutLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView tvAppVer;

  private AboutLayoutBinding(@NonNull ScrollView rootView, @NonNull TextView tvAppVer) {
    this.rootView = rootView;
    this.tvAppVer = tvAppVer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params. Attaching is left
    // to addView below, so the inflater returns the layout's own root for bind rather than the
    // parent.
    View root = inflater.inflate(R.layout.about_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvAppVer;
      TextView tvAppVer = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVer == null) {
        break missingId;
      }

      return new AboutLayoutBinding((ScrollView) rootView, tvAppVer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
