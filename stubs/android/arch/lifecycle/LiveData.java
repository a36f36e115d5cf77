// Stand-in for android.arch.lifecycle:livedata-core 1.1.1's LiveData (not served here), with the
// members that support 28's Fragment and LoaderManager call: a value holder whose observers, each
// tied to a LifecycleOwner, get every new value while their owner is at least STARTED, get the
// latest one when they become active, and are removed when their owner is destroyed. onActive and
// onInactive tell when the first observer becomes active and the last one inactive.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, LifecycleBoundObserver> mObservers = new LinkedHashMap<>();
    private Object mData = NOT_SET;
    private int mVersion = -1;
    private int mActiveCount = 0;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // An observer already added returns here even with another owner, where LiveData throws
        // IllegalArgumentException.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || mObservers.containsKey(observer)) {
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        mObservers.put(observer, wrapper);
        // The registry replays the owner's events up to its current state, which activates the
        // observer at once if the owner is already started.
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        LifecycleBoundObserver wrapper = mObservers.remove(observer);
        if (wrapper == null) {
            return;
        }
        wrapper.mOwner.getLifecycle().removeObserver(wrapper);
        wrapper.activeStateChanged(false);
    }

    protected void postValue(final T value) {
        // Each call sets its own value; LiveData delivers only the latest pending one.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    /**
     * No main-thread check; LiveData throws IllegalStateException off the main thread.
     */
    protected void setValue(T value) {
        mVersion++;
        mData = value;
        // A copy, since an observer may remove itself or others while it is told.
        for (LifecycleBoundObserver wrapper : new ArrayList<>(mObservers.values())) {
            if (mObservers.get(wrapper.mObserver) == wrapper) {
                considerNotify(wrapper);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return mData != NOT_SET ? (T) mData : null;
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    @SuppressWarnings("unchecked")
    private void considerNotify(LifecycleBoundObserver wrapper) {
        if (!wrapper.mActive || wrapper.mLastVersion >= mVersion) {
            return;
        }
        wrapper.mLastVersion = mVersion;
        wrapper.mObserver.onChanged((T) mData);
    }

    private class LifecycleBoundObserver implements GenericLifecycleObserver {

        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = -1;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = mOwner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            activeStateChanged(state.isAtLeast(Lifecycle.State.STARTED));
        }

        void activeStateChanged(boolean newActive) {
            if (newActive == mActive) {
                return;
            }
            mActive = newActive;
            mActiveCount += mActive ? 1 : -1;
            if (mActive && mActiveCount == 1) {
                onActive();
            }
            if (!mActive && mActiveCount == 0) {
                onInactive();
            }
            if (mActive) {
                considerNotify(this);
            }
        }
    }
}
