/*
 * Inflates the leaf_preview layout and keeps typed references to its PDFView and its loading
 * ProgressBar, so callers need no lookups of their own. Both inflate overloads end in bind, which
 * finds each child by ID and builds an instance only when both are present; otherwise it throws
 * and names the first missing ID.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;

import pl.draralia.drugbase.R;

public final class LeafPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBarLoader;

  private LeafPreviewBinding(@NonNull RelativeLayout rootView, @NonNull PDFView pdfView,
      @NonNull ProgressBar progressBarLoader) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.progressBarLoader = progressBarLoader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeafPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeafPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false even when attaching is wanted, so parent only supplies
    // layout parameters; the addView below does the attaching, and bind gets the layout's own root
    // rather than parent.
    View root = inflater.inflate(R.layout.leaf_preview, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeafPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.progressBarLoader;
      ProgressBar progressBarLoader = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new LeafPreviewBinding((RelativeLayout) rootView, pdfView, progressBarLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
