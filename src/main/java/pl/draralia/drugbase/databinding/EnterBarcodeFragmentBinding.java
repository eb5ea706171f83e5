/*
 * Binds the R.layout.enter_barcode_fragment layout to public fields: a LinearLayout root holding a
 * search button, a separator view and thirteen EditText fields named firstLetter through
 * thirteenthLetter. inflate creates the tree and passes its root to bind. bind checks all fifteen
 * ids one by one and throws on the first absent one, so a returned binding always has every field
 * set. Fields, constructor parameters and lookups are all ordered alphabetically by name, not by
 * position, so the check order does not follow the first-to-thirteenth sequence.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class EnterBarcodeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button codeSearchButton;

  @NonNull
  public final EditText eighthLetter;

  @NonNull
  public final EditText eleventhLetter;

  @NonNull
  public final EditText fifthLetter;

  @NonNull
  public final EditText firstLetter;

  @NonNull
  public final EditText fourthLetter;

  @NonNull
  public final EditText ninthLetter;

  @NonNull
  public final EditText secondLetter;

  @NonNull
  public final EditText seventhLetter;

  /**
   * The ids sixsthLetter and twelvethLetter are spelled this way in R.id, and bind depends on
   * exactly those spellings.
   */
  @NonNull
  public final EditText sixsthLetter;

  @NonNull
  public final EditText tenthLetter;

  @NonNull
  public final EditText thirdLetter;

  @NonNull
  public final EditText thirteenthLetter;

  /**
   * Typed as a plain View, so callers get no widget-specific methods on the separator.
   */
  @NonNull
  public final View titleSeparator;

  @NonNull
  public final EditText twelvethLetter;

  /**
   * Parameters follow the same alphabetical order as the lookups in bind; thirteen of them are
   * EditText, so swapping two in the call compiles but wires a field to the wrong input.
   */
  private EnterBarcodeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull Button codeSearchButton, @NonNull EditText eighthLetter,
      @NonNull EditText eleventhLetter, @NonNull EditText fifthLetter,
      @NonNull EditText firstLetter, @NonNull EditText fourthLetter,
      @NonNull EditText ninthLetter, @NonNull EditText secondLetter,
      @NonNull EditText seventhLetter, @NonNull EditText sixsthLetter,
      @NonNull EditText tenthLetter, @NonNull EditText thirdLetter,
      @NonNull EditText thirteenthLetter, @NonNull View titleSeparator,
      @NonNull EditText twelvethLetter) {
    this.rootView = rootView;
    this.codeSearchButton = codeSearchButton;
    this.eighthLetter = eighthLetter;
    this.eleventhLetter = eleventhLetter;
    this.fifthLetter = fifthLetter;
    this.firstLetter = firstLetter;
    this.fourthLetter = fourthLetter;
    this.ninthLetter = ninthLetter;
    this.secondLetter = secondLetter;
    this.seventhLetter = seventhLetter;
    this.sixsthLetter = sixsthLetter;
    this.tenthLetter = tenthLetter;
    this.thirdLetter = thirdLetter;
    this.thirteenthLetter = thirteenthLetter;
    this.titleSeparator = titleSeparator;
    this.twelvethLetter = twelvethLetter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EnterBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EnterBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attachToParent true with a null parent fails at
    // the addView below.
    View root = inflater.inflate(R.layout.enter_barcode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EnterBarcodeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the id of the lookup just attempted, so after a break it names the missing
    // view; for example, if firstLetter and eighthLetter are both absent, eighthLetter is checked
    // first and the exception names it.
    missingId: {
      id = R.id.codeSearchButton;
      Button codeSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (codeSearchButton == null) {
        break missingId;
      }

      id = R.id.eighthLetter;
      EditText eighthLetter = ViewBindings.findChildViewById(rootView, id);
      if (eighthLetter == null) {
        break missingId;
      }

      id = R.id.eleventhLetter;
      EditText eleventhLetter = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLetter == null) {
        break missingId;
      }

      id = R.id.fifthLetter;
      EditText fifthLetter = ViewBindings.findChildViewById(rootView, id);
      if (fifthLetter == null) {
        break missingId;
      }

      // firstLetter is the fifth lookup, after codeSearchButton, eighthLetter, eleventhLetter and
      // fifthLetter.
      id = R.id.firstLetter;
      EditText firstLetter = ViewBindings.findChildViewById(rootView, id);
      if (firstLetter == null) {
        break missingId;
      }

      id = R.id.fourthLetter;
      EditText fourthLetter = ViewBindings.findChildViewById(rootView, id);
      if (fourthLetter == null) {
        break missingId;
      }

      id = R.id.ninthLetter;
      EditText ninthLetter = ViewBindings.findChildViewById(rootView, id);
      if (ninthLetter == null) {
        break missingId;
      }

      id = R.id.secondLetter;
      EditText secondLetter = ViewBindings.findChildViewById(rootView, id);
      if (secondLetter == null) {
        break missingId;
      }

      id = R.id.seventhLetter;
      EditText seventhLetter = ViewBindings.findChildViewById(rootView, id);
      if (seventhLetter == null) {
        break missingId;
      }

      id = R.id.sixsthLetter;
      EditText sixsthLetter = ViewBindings.findChildViewById(rootView, id);
      if (sixsthLetter == null) {
        break missingId;
      }

      id = R.id.tenthLetter;
      EditText tenthLetter = ViewBindings.findChildViewById(rootView, id);
      if (tenthLetter == null) {
        break missingId;
      }

      id = R.id.thirdLetter;
      EditText thirdLetter = ViewBindings.findChildViewById(rootView, id);
      if (thirdLetter == null) {
        break missingId;
      }

      id = R.id.thirteenthLetter;
      EditText thirteenthLetter = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthLetter == null) {
        break missingId;
      }

      id = R.id.titleSeparator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      id = R.id.twelvethLetter;
      EditText twelvethLetter = ViewBindings.findChildViewById(rootView, id);
      if (twelvethLetter == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all fifteen lookups pass; a root of another type
      // throws ClassCastException at this point.
      return new EnterBarcodeFragmentBinding((LinearLayout) rootView, codeSearchButton,
          eighthLetter, eleventhLetter, fifthLetter, firstLetter, fourthLetter, ninthLetter,
          secondLetter, seventhLetter, sixsthLetter, tenthLetter, thirdLetter, thirteenthLetter,
          titleSeparator, twelvethLetter);
    }
    // getResourceName turns the numeric id into a qualified name such as
    // pl.draralia.drugbase:id/eighthLetter, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
