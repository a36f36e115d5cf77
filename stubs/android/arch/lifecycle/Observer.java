// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's Observer (not served here): what a
// LiveData calls with each new value.
package android.arch.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
