/*
 * Binds start_screen_pwz, a ScrollView root with four required children (a Button, an ImageView,
 * an EditText and a LinearLayout) and two TextViews that may be absent. bind checks the required
 * IDs in order and throws on the first missing one. It then looks up textView and textView2
 * without any check and stores whatever it gets, null included. Code reading those two fields must
 * handle null, while the other fields are non-null whenever a binding exists.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class StartScreenPwzBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button imADoctorButton;

  @NonNull
  public final ImageView lekarz;

  /**
   * Required by bind and checked third, after imADoctorButton and lekarz.
   */
  @NonNull
  public final EditText pwzEditText;

  @NonNull
  public final LinearLayout startTopPanel;

  /**
   * Null when the hierarchy has no view with R.id.textView; bind never fails over it.
   */
  @Nullable
  public final TextView textView;

  /**
   * Same as textView, but for R.id.textView2; it may be null independently of textView.
   */
  @Nullable
  public final TextView textView2;

  private StartScreenPwzBinding(@NonNull ScrollView rootView, @NonNull Button imADoctorButton,
      @NonNull ImageView lekarz, @NonNull EditText pwzEditText,
      @NonNull LinearLayout startTopPanel, @Nullable TextView textView,
      @Nullable TextView textView2) {
    this.rootView = rootView;
    this.imADoctorButton = imADoctorButton;
    this.lekarz = lekarz;
    this.pwzEditText = pwzEditText;
    this.startTopPanel = startTopPanel;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StartScreenPwzBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartScreenPwzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the ScrollView root that bind casts, not
    // parent.
    View root = inflater.inflate(R.layout.start_screen_pwz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartScreenPwzBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    // textView and textView2 are optional and may be null.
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

      id = R.id.pwzEditText;
      EditText pwzEditText = ViewBindings.findChildViewById(rootView, id);
      if (pwzEditText == null) {
        break missingId;
      }

      id = R.id.startTopPanel;
      LinearLayout startTopPanel = ViewBindings.findChildViewById(rootView, id);
      if (startTopPanel == null) {
        break missingId;
      }

      // Looked up by R.id.textView directly rather than through id. The error path below therefore
      // never names either optional view.
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);

      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);

      return new StartScreenPwzBinding((ScrollView) rootView, imADoctorButton, lekarz, pwzEditText,
          startTopPanel, textView, textView2);
    }
    // id still holds the last required ID tried, so the message names that view. For example, a
    // missing pwzEditText yields pl.draralia.drugbase:id/pwzEditText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
