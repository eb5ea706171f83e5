/*
 * Binds the R.layout.examination_fragment layout, a ScrollView with one Spinner and three
 * TextViews, to public fields. inflate builds the tree and passes the root to bind. bind looks up
 * the four ids in turn and either returns a populated binding or throws, naming the first missing
 * id. bind can also be used on a view tree that is already inflated.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class ExaminationFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as Spinner, so the generic lookup result is cast to Spinner on assignment; a view of
   * another type under this id fails with ClassCastException.
   */
  @NonNull
  public final Spinner examination;

  @NonNull
  public final TextView examinationText;

  @NonNull
  public final TextView howTo;

  @NonNull
  public final TextView warning;

  private ExaminationFragmentBinding(@NonNull ScrollView rootView, @NonNull Spinner examination,
      @NonNull TextView examinationText, @NonNull TextView howTo, @NonNull TextView warning) {
    this.rootView = rootView;
    this.examination = examination;
    this.examinationText = examinationText;
    this.howTo = howTo;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExaminationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExaminationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the addView below controls attachment; attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.examination_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExaminationFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves the failing id for the message; with
    // examination and warning both missing, the message names examination.
    missingId: {
      id = R.id.examination;
      Spinner examination = ViewBindings.findChildViewById(rootView, id);
      if (examination == null) {
        break missingId;
      }

      id = R.id.examinationText;
      TextView examinationText = ViewBindings.findChildViewById(rootView, id);
      if (examinationText == null) {
        break missingId;
      }

      id = R.id.howTo;
      TextView howTo = ViewBindings.findChildViewById(rootView, id);
      if (howTo == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // rootView is cast to ScrollView only here, after all lookups succeed; a different root type
      // throws ClassCastException instead of the missing-view error.
      return new ExaminationFragmentBinding((ScrollView) rootView, examination, examinationText,
          howTo, warning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
