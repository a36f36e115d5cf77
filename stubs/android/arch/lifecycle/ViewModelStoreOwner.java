// Stand-in for android.arch.lifecycle:viewmodel 1.1.1's ViewModelStoreOwner (not served here),
// which support 28's FragmentActivity and Fragment implement.
package android.arch.lifecycle;

public interface ViewModelStoreOwner {

    ViewModelStore getViewModelStore();
}
