// Generated view binding for layout/item_program_selector.xml (hand-written in the form the binding compiler generates).
package com.dornevia.ui.catalog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dornevia.ui.catalog.R;
import com.dornevia.ui.catalog.components.ProgramShield;

/**
 * The layout's root is itself the ProgramShield, so there are no children to look up and both
 * fields hold that one view.
 */
public final class ItemProgramSelectorBinding implements ViewBinding {
  @NonNull
  private final ProgramShield rootView;

  @NonNull
  public final ProgramShield programShield;

  private ItemProgramSelectorBinding(@NonNull ProgramShield rootView, @NonNull ProgramShield programShield) {
    this.rootView = rootView;
    this.programShield = programShield;
  }

  @Override
  @NonNull
  public ProgramShield getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_program_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramSelectorBinding bind(@NonNull View rootView) {
    // A null root is reported here as a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No lookup by id happens here, so no missing-view message is possible; a root of any other
    // class fails with ClassCastException.
    ProgramShield programShield = (ProgramShield) rootView;

    return new ItemProgramSelectorBinding((ProgramShield) rootView, programShield);
  }
}
