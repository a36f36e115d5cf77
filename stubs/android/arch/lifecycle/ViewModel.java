// Stand-in for android.arch.lifecycle:viewmodel 1.1.1's ViewModel (not served here): the base class
// that support 28's LoaderManager keeps its loaders in. onCleared runs when its ViewModelStore is
// cleared.
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
