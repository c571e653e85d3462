package com.dornevia.android.pa.observable.base;

import com.dornevia.android.sdk.DorneviaSdk;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;

/**
 * Read-only property that resolves the Dornevia SDK from its enclosing interactor.
 */
public abstract class SdkInteractorProperty<T> implements ReadOnlyProperty<Object, T> {

  /**
   * Resolves the Dornevia SDK from the object that owns the property.
   *
   * @param thisRef Reference to object of the property
   */
  public final DorneviaSdk resolveSdk(final Object thisRef) {
    // Only owners that are BaseInteractor instances can supply the SDK; any other owner, null
    // included, fails instanceof and reaches the exception below.
    if (thisRef instanceof BaseInteractor) {
      return ((BaseInteractor) thisRef).getSdk();
    } else {
      throw new IllegalStateException(
          "Unable to find Dornevia SDK from property class. Enclosing class should implement "
              + Reflection.getOrCreateKotlinClass(BaseInteractor.class));
    }
  }

}
