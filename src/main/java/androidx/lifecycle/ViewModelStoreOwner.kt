/*
 * Declares an owner type that exposes a ViewModelStore as a read-only property.
 */
package androidx.lifecycle

public interface ViewModelStoreOwner {
  public val viewModelStore: ViewModelStore
    public get
}
