/*
 * Binds start_screen_doctor_patient, a ScrollView root with a Button, two CheckBoxes, an ImageView
 * and two LinearLayouts, each exposed as a final public field. Both inflate overloads inflate the
 * layout without attaching it through the inflater, add it to parent when asked, and pass it to
 * bind. bind looks up the six children in alphabetical order of their IDs and stops at the first
 * miss with a NullPointerException. It builds the binding only when all six exist.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class StartScreenDoctorPatientBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button imADoctorButton;

  /**
   * Held separately from imNotADoctorCheckbox; this class does not link the two checked states.
   */
  @NonNull
  public final CheckBox imADoctorCheckbox;

  @NonNull
  public final CheckBox imNotADoctorCheckbox;

  @NonNull
  public final ImageView lekarz;

  /**
   * Looked up fifth. If both it and startTopPanel are missing, the exception names middleLayout,
   * because the lookup stops there.
   */
  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final LinearLayout startTopPanel;

  /**
   * Private; stores the root and the six found views as given, so the binding adds no state of its
   * own.
   */
  private StartScreenDoctorPatientBinding(@NonNull ScrollView rootView,
      @NonNull Button imADoctorButton, @NonNull CheckBox imADoctorCheckbox,
      @NonNull CheckBox imNotADoctorCheckbox, @NonNull ImageView lekarz,
      @NonNull LinearLayout middleLayout, @NonNull LinearLayout startTopPanel) {
    this.rootView = rootView;
    this.imADoctorButton = imADoctorButton;
    this.imADoctorCheckbox = imADoctorCheckbox;
    this.imNotADoctorCheckbox = imNotADoctorCheckbox;
    this.lekarz = lekarz;
    this.middleLayout = middleLayout;
    this.startTopPanel = startTopPanel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StartScreenDoctorPatientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartScreenDoctorPatientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so bind gets the ScrollView root rather than
    // parent. parent, when given, only lends layout params.
    View root = inflater.inflate(R.layout.start_screen_doctor_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartScreenDoctorPatientBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    int id;
    missingId: {
      id = R.id.imADoctorButton;
      Button imADoctorButton = ViewBindings.findChildViewById(rootView, id);
      if (imADoctorButton == null) {
        break missingId;
      }

      // Both CheckBoxes are required: a hierarchy containing only imADoctorCheckbox still fails,
      // at R.id.imNotADoctorCheckbox.
      id = R.id.imADoctorCheckbox;
      CheckBox imADoctorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imADoctorCheckbox == null) {
        break missingId;
      }

      id = R.id.imNotADoctorCheckbox;
      CheckBox imNotADoctorCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (imNotADoctorCheckbox == null) {
        break missingId;
      }

      id = R.id.lekarz;
      ImageView lekarz = ViewBindings.findChildViewById(rootView, id);
      if (lekarz == null) {
        break missingId;
      }

      id = R.id.middleLayout;
      LinearLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = R.id.startTopPanel;
      LinearLayout startTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (startTopPanel == null) {
        break missingId;
      }

      // The root's ScrollView type is checked last, after all six lookups have passed.
      return new StartScreenDoctorPatientBinding((ScrollView) rootView, imADoctorButton,
          imADoctorCheckbox, imNotADoctorCheckbox, lekarz, middleLayout, startTopPanel);
    }
    // The error reports the resource name, such as "pl.draralia.drugbase:id/middleLayout", rather
    // than the raw integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
