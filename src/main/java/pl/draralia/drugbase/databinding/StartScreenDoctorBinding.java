/*
 * Binds start_screen_doctor, a ScrollView root holding a Button, an ImageView and a LinearLayout,
 * each reached through a public field. inflate hands the inflated root to bind. bind checks the
 * three IDs in the order imADoctorButton, lekarz, startTopPanel and calls the private constructor
 * only when all three are found. Otherwise it throws NullPointerException naming the first missing
 * ID.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class StartScreenDoctorBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button imADoctorButton;

  @NonNull
  public final ImageView lekarz;

  /**
   * Only the LinearLayout type is required here; none of its own children get fields.
   */
  @NonNull
  public final LinearLayout startTopPanel;

  private StartScreenDoctorBinding(@NonNull ScrollView rootView, @NonNull Button imADoctorButton,
      @NonNull ImageView lekarz, @NonNull LinearLayout startTopPanel) {
    this.rootView = rootView;
    this.imADoctorButton = imADoctorButton;
    this.lekarz = lekarz;
    this.startTopPanel = startTopPanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StartScreenDoctorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartScreenDoctorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. Attaching waits for addView, so the
    // ScrollView root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.start_screen_doctor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A partly matching hierarchy fails on its first missing ID in the order of lookups below.
   */
  @NonNull
  public static StartScreenDoctorBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.imADoctorButton;
      Button imADoctorButton = ViewBindings.findChildViewById(rootView, id);
      if (imADoctorButton == null) {
        break missingId;
      }

      id = R.id.lekarz;
      ImageView lekarz = ViewBindings.findChildViewById(rootView, id);
      if (lekarz == null) {
        break missingId;
      }

      id = R.id.startTopPanel;
      LinearLayout startTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (startTopPanel == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child lookup has succeeded. So a root of the
      // wrong type that also lacks a child reports the missing ID instead of a ClassCastException.
      return new StartScreenDoctorBinding((ScrollView) rootView, imADoctorButton, lekarz,
          startTopPanel);
    }
    // For example, if lekarz is absent the message reads "Missing required view with ID:
    // pl.draralia.drugbase:id/lekarz".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
