/*
 * Wraps the navigation_bar layout, a LinearLayout holding six buttons, and gives each button a
 * typed field so a screen can attach click handlers directly. Both inflate overloads end in bind.
 * bind checks the buttons in a fixed order: bFavourities, bInfo, bSearch, chplMenu, exam and then
 * scanCode. If one is absent, bind throws NullPointerException with that view's resource name. An
 * instance is returned only when all six resolve, so every public field is non-null.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class NavigationBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bFavourities;

  @NonNull
  public final Button bInfo;

  @NonNull
  public final Button bSearch;

  @NonNull
  public final Button chplMenu;

  @NonNull
  public final Button exam;

  @NonNull
  public final Button scanCode;

  private NavigationBarBinding(@NonNull LinearLayout rootView, @NonNull Button bFavourities,
      @NonNull Button bInfo, @NonNull Button bSearch, @NonNull Button chplMenu,
      @NonNull Button exam, @NonNull Button scanCode) {
    this.rootView = rootView;
    this.bFavourities = bFavourities;
    this.bInfo = bInfo;
    this.bSearch = bSearch;
    this.chplMenu = chplMenu;
    this.exam = exam;
    this.scanCode = scanCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container until a
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent here only shapes the root's layout parameters; it is not attached yet.
    View root = inflater.inflate(R.layout.navigation_bar, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, so callers that attach must supply a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.bFavourities;
      // Example: if the layout lacks bFavourities, this lookup returns null while id still holds
      // R.id.bFavourities, so the error names that ID and the five later buttons are not checked.
      Button bFavourities = ViewBindings.findChildViewById(rootView, id);
      if (bFavourities == null) {
        break missingId;
      }

      id = R.id.bInfo;
      Button bInfo = ViewBindings.findChildViewById(rootView, id);
      if (bInfo == null) {
        break missingId;
      }

      id = R.id.bSearch;
      Button bSearch = ViewBindings.findChildViewById(rootView, id);
      if (bSearch == null) {
        break missingId;
      }

      id = R.id.chplMenu;
      Button chplMenu = ViewBindings.findChildViewById(rootView, id);
      if (chplMenu == null) {
        break missingId;
      }

      id = R.id.exam;
      Button exam = ViewBindings.findChildViewById(rootView, id);
      if (exam == null) {
        break missingId;
      }

      id = R.id.scanCode;
      Button scanCode = ViewBindings.findChildViewById(rootView, id);
      if (scanCode == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new NavigationBarBinding((LinearLayout) rootView, bFavourities, bInfo, bSearch,
          chplMenu, exam, scanCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
