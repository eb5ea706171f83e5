/*
 * Wraps simple_expandable_list_item_3_front, whose inflated root must be a TextView. bind exposes
 * that single view both through getRoot and as text1, with no search below it.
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

public final class SimpleExpandableListItem3FrontBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private SimpleExpandableListItem3FrontBinding(@NonNull TextView rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleExpandableListItem3FrontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleExpandableListItem3FrontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the TextView root rather than parent; the
    // cast in bind depends on that.
    View root = inflater.inflate(R.layout.simple_expandable_list_item_3_front, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleExpandableListItem3FrontBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findChildViewById call is made: text1 is the root, so the only failures are a null root
    // or a root of another type.
    TextView textView = (TextView) rootView;

    return new SimpleExpandableListItem3FrontBinding((TextView) rootView, textView);
  }
}
