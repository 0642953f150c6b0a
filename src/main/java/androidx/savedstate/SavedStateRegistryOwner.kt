/*
 * Declares a LifecycleOwner that also exposes a SavedStateRegistry as a read-only property.
 */
package androidx.savedstate

import androidx.lifecycle.LifecycleOwner

public interface SavedStateRegistryOwner : LifecycleOwner {
  public val savedStateRegistry: SavedStateRegistry
    public get
}
