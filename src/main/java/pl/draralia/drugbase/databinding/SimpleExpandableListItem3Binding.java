/*
 * Wraps simple_expandable_list_item_3, whose root is itself a TextView. bind casts the root and
 * stores it twice, as the private root and as text1, so both fields refer to one view and no child
 * lookup is done.
 */
package pl.draralia.drugbase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.draralia.drugbase.R;

public final class SimpleExpandableListItem3Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SimpleExpandableListItem3Binding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleExpandableListItem3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleExpandableListItem3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_expandable_list_item_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleExpandableListItem3Binding bind(@NonNull View rootView) {
    // Throws a NullPointerException whose message is rootView. A non-null root that is not a
    // TextView fails at the cast below with ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 and getRoot() return the same object, so there is no child to find and none can be
    // missing.
    TextView textView = (TextView) rootView;

    return new SimpleExpandableListItem3Binding((TextView) rootView, textView);
  }
}
