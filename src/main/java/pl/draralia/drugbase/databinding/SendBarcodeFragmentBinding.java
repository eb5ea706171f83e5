/*
 * Wraps the send_barcode_fragment layout in an object that holds typed references to sixteen child
 * views: a Button, an EditText, a plain View and thirteen TextViews. Both inflate overloads end in
 * bind. bind finds every child under the given root and only then calls the private constructor,
 * so an instance is never built with a child missing. The fields are final and set once. getRoot
 * returns the layout's root, cast to LinearLayout, and the binding holds no state beyond these
 * view references.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class SendBarcodeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the root by R.id.codeSendButton; it is the first ID that bind checks.
   */
  @NonNull
  public final Button codeSendButton;

  @NonNull
  public final TextView eighthLetterSend;

  @NonNull
  public final TextView eleventhLetterSend;

  @NonNull
  public final TextView fifthLetterSend;

  /**
   * One of thirteen TextViews, firstLetterSend through thirteenthLetterSend. The fields, like the
   * lookups in bind, follow the alphabetical order of the names, not their numeric order.
   */
  @NonNull
  public final TextView firstLetterSend;

  @NonNull
  public final TextView fourthLetterSend;

  @NonNull
  public final TextView ninthLetterSend;

  /**
   * Required like every other child here: if R.id.optionalDrugName is absent, bind throws rather
   * than leaving this field null.
   */
  @NonNull
  public final EditText optionalDrugName;

  @NonNull
  public final TextView secondLetterSend;

  @NonNull
  public final TextView seventhLetterSend;

  @NonNull
  public final TextView sixsthLetterSend;

  @NonNull
  public final TextView tenthLetterSend;

  @NonNull
  public final TextView thirdLetterSend;

  @NonNull
  public final TextView thirteenthLetterSend;

  /**
   * Typed only as View, so any view class under R.id.titleSeparator is accepted. The other
   * children must match their declared subclass, or the assignment of the generic
   * findChildViewById result throws ClassCastException.
   */
  @NonNull
  public final View titleSeparator;

  @NonNull
  public final TextView twelvethLetterSend;

  /**
   * Private, so instances come only from bind after all sixteen lookups succeed; it stores the
   * arguments as given.
   */
  private SendBarcodeFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button codeSendButton,
      @NonNull TextView eighthLetterSend, @NonNull TextView eleventhLetterSend,
      @NonNull TextView fifthLetterSend, @NonNull TextView firstLetterSend,
      @NonNull TextView fourthLetterSend, @NonNull TextView ninthLetterSend,
      @NonNull EditText optionalDrugName, @NonNull TextView secondLetterSend,
      @NonNull TextView seventhLetterSend, @NonNull TextView sixsthLetterSend,
      @NonNull TextView tenthLetterSend, @NonNull TextView thirdLetterSend,
      @NonNull TextView thirteenthLetterSend, @NonNull View titleSeparator,
      @NonNull TextView twelvethLetterSend) {
    this.rootView = rootView;
    this.codeSendButton = codeSendButton;
    this.eighthLetterSend = eighthLetterSend;
    this.eleventhLetterSend = eleventhLetterSend;
    this.fifthLetterSend = fifthLetterSend;
    this.firstLetterSend = firstLetterSend;
    this.fourthLetterSend = fourthLetterSend;
    this.ninthLetterSend = ninthLetterSend;
    this.optionalDrugName = optionalDrugName;
    this.secondLetterSend = secondLetterSend;
    this.seventhLetterSend = seventhLetterSend;
    this.sixsthLetterSend = sixsthLetterSend;
    this.tenthLetterSend = tenthLetterSend;
    this.thirdLetterSend = thirdLetterSend;
    this.thirteenthLetterSend = thirteenthLetterSend;
    this.titleSeparator = titleSeparator;
    this.twelvethLetterSend = twelvethLetterSend;
  }

  /**
   * Returns the same root passed to bind, typed as LinearLayout rather than the plain View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent: no parent builds the root's layout params, and
   * nothing is attached.
   */
  @NonNull
  public static SendBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. A given parent only supplies layout
    // params, and attaching is done below, so bind receives the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.send_barcode_fragment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException
    // after inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must already contain this layout's children. Example: if optionalDrugName is the only
   * child missing, the seven lookups before it succeed, id is left as R.id.optionalDrugName, and
   * the code after the block reports that name.
   */
  @NonNull
  public static SendBarcodeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing breaks out and is reported by ID.
    int id;
    missingId: {
      // id is set to each ID before its lookup and breaking stops further lookups. So when several
      // children are missing, the exception names only the earliest one in this alphabetical
      // order.
      id = R.id.codeSendButton;
      Button codeSendButton = ViewBindings.findChildViewById(rootView, id);
      if (codeSendButton == null) {
        break missingId;
      }

      id = R.id.eighthLetterSend;
      TextView eighthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (eighthLetterSend == null) {
        break missingId;
      }

      id = R.id.eleventhLetterSend;
      TextView eleventhLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (eleventhLetterSend == null) {
        break missingId;
      }

      id = R.id.fifthLetterSend;
      TextView fifthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (fifthLetterSend == null) {
        break missingId;
      }

      id = R.id.firstLetterSend;
      TextView firstLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (firstLetterSend == null) {
        break missingId;
      }

      id = R.id.fourthLetterSend;
      TextView fourthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (fourthLetterSend == null) {
        break missingId;
      }

      id = R.id.ninthLetterSend;
      TextView ninthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (ninthLetterSend == null) {
        break missingId;
      }

      id = R.id.optionalDrugName;
      EditText optionalDrugName = ViewBindings.findChildViewById(rootView, id);
      if (optionalDrugName == null) {
        break missingId;
      }

      id = R.id.secondLetterSend;
      TextView secondLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (secondLetterSend == null) {
        break missingId;
      }

      id = R.id.seventhLetterSend;
      TextView seventhLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (seventhLetterSend == null) {
        break missingId;
      }

      id = R.id.sixsthLetterSend;
      TextView sixsthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (sixsthLetterSend == null) {
        break missingId;
      }

      id = R.id.tenthLetterSend;
      TextView tenthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (tenthLetterSend == null) {
        break missingId;
      }

      id = R.id.thirdLetterSend;
      TextView thirdLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (thirdLetterSend == null) {
        break missingId;
      }

      id = R.id.thirteenthLetterSend;
      TextView thirteenthLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthLetterSend == null) {
        break missingId;
      }

      id = R.id.titleSeparator;
      View titleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (titleSeparator == null) {
        break missingId;
      }

      id = R.id.twelvethLetterSend;
      TextView twelvethLetterSend = ViewBindings.findChildViewById(rootView, id);
      if (twelvethLetterSend == null) {
        break missingId;
      }

      // Reached only when all sixteen children were found; the LinearLayout cast is the only check
      // on the root's own type.
      return new SendBarcodeFragmentBinding((LinearLayout) rootView, codeSendButton,
          eighthLetterSend, eleventhLetterSend, fifthLetterSend, firstLetterSend, fourthLetterSend,
          ninthLetterSend, optionalDrugName, secondLetterSend, seventhLetterSend,
          sixsthLetterSend, tenthLetterSend, thirdLetterSend, thirteenthLetterSend, titleSeparator,
          twelvethLetterSend);
    }
    // getResourceName gives the full "package:type/entry" form, such as
    // "pl.draralia.drugbase:id/codeSendButton". A missing view therefore surfaces as
    // NullPointerException, never as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
