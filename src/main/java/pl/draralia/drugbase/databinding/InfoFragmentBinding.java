/*
 * Binds the R.layout.info_fragment layout, a ScrollView holding eight Buttons, to public fields.
 * inflate builds the tree and passes its root to bind. bind looks up each button in alphabetical
 * order of its id and either returns a complete binding or throws for the first id it cannot find.
 * The binding holds only view references and sets no listeners or other state.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pl.draralia.drugbase.R;

public final class InfoFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button bAbout;

  @NonNull
  public final Button bContact;

  @NonNull
  public final Button bDescr;

  @NonNull
  public final Button bExplains;

  @NonNull
  public final Button bLicense;

  @NonNull
  public final Button bRate;

  @NonNull
  public final Button bRecommended;

  @NonNull
  public final Button bUpdate;

  /**
   * All eight button parameters share the type Button, so a swapped argument in bind still
   * compiles and binds a field to the wrong button.
   */
  private InfoFragmentBinding(@NonNull ScrollView rootView, @NonNull Button bAbout,
      @NonNull Button bContact, @NonNull Button bDescr, @NonNull Button bExplains,
      @NonNull Button bLicense, @NonNull Button bRate, @NonNull Button bRecommended,
      @NonNull Button bUpdate) {
    this.rootView = rootView;
    this.bAbout = bAbout;
    this.bContact = bContact;
    this.bDescr = bDescr;
    this.bExplains = bExplains;
    this.bLicense = bLicense;
    this.bRate = bRate;
    this.bRecommended = bRecommended;
    this.bUpdate = bUpdate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation; if attachment is requested, it goes through parent.addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so it holds the failing id at the break; with bContact and
    // bUpdate both missing, the message names bContact, which is checked second.
    missingId: {
      id = R.id.bAbout;
      Button bAbout = ViewBindings.findChildViewById(rootView, id);
      if (bAbout == null) {
        break missingId;
      }

      id = R.id.bContact;
      Button bContact = ViewBindings.findChildViewById(rootView, id);
      if (bContact == null) {
        break missingId;
      }

      id = R.id.bDescr;
      Button bDescr = ViewBindings.findChildViewById(rootView, id);
      if (bDescr == null) {
        break missingId;
      }

      id = R.id.bExplains;
      Button bExplains = ViewBindings.findChildViewById(rootView, id);
      if (bExplains == null) {
        break missingId;
      }

      id = R.id.bLicense;
      Button bLicense = ViewBindings.findChildViewById(rootView, id);
      if (bLicense == null) {
        break missingId;
      }

      id = R.id.bRate;
      Button bRate = ViewBindings.findChildViewById(rootView, id);
      if (bRate == null) {
        break missingId;
      }

      id = R.id.bRecommended;
      Button bRecommended = ViewBindings.findChildViewById(rootView, id);
      if (bRecommended == null) {
        break missingId;
      }

      id = R.id.bUpdate;
      Button bUpdate = ViewBindings.findChildViewById(rootView, id);
      if (bUpdate == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all eight lookups succeed and throws
      // ClassCastException for any other root type.
      return new InfoFragmentBinding((ScrollView) rootView, bAbout, bContact, bDescr, bExplains,
          bLicense, bRate, bRecommended, bUpdate);
    }
    // getResourceName yields a name such as pl.draralia.drugbase:id/bContact for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
