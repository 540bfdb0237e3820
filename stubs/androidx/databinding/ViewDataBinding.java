// Stand-in for the androidx databinding runtime, which no registry here serves.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the generated binding classes. A subclass keeps dirty flags: invalidateAll, a new
 * variable or a changed LiveData sets some and calls {@link #requestRebind()}, and
 * {@link #executeBindings()} later writes the views those flags cover. Rebinds run on the main
 * thread once the root is attached and the lifecycle owner, if any, is started.
 */
public abstract class ViewDataBinding {

    /** Tag prefix of a bound view below the root; the number is its index in the bindings. */
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Tag prefix of a layout's root, as in "layout/fragment_x_0". */
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /**
     * Each binding's root view, so that views already owned by a binding are left alone. The
     * values are weak too: a binding holds its root, so a strong value would keep the key alive.
     */
    private static final Map<View, WeakReference<ViewDataBinding>> sBindingsByRoot =
            new WeakHashMap<>();

    private final View mRoot;

    /** The LiveData observed for each local field id, as registered by executeBindings. */
    private final LiveDataListener[] mLocalFieldObservers;

    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());

    private LifecycleOwner mLifecycleOwner;

    /** Runs the pending bindings when the lifecycle owner starts. */
    private LifecycleEventObserver mOnStartListener;

    private boolean mPendingRebind;

    private boolean mIsExecutingPendingBindings;

    /** Set while a LiveData is being registered, whose first delivery is the value just read. */
    private boolean mInLiveDataRegisterObserver;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (!mRoot.isAttachedToWindow()) {
                // Views off screen are bound when they are attached.
                mRoot.removeOnAttachStateChangeListener(mRootAttachListener);
                mRoot.addOnAttachStateChangeListener(mRootAttachListener);
                return;
            }
            executePendingBindings();
        }
    };

    private final View.OnAttachStateChangeListener mRootAttachListener =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    executePendingBindings();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };

    /**
     * @param bindingComponent unused: the app's bindings call only static adapters
     * @param localFieldCount how many observable fields the subclass registers, ids 0 to
     *                        localFieldCount - 1
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
    }

    /**
     * Root tags of the included layouts. No layout here includes another binding layout, so none
     * is ever made and the generated classes pass null.
     */
    protected static final class IncludedLayouts {
        private IncludedLayouts() {
        }
    }

    @NonNull
    public View getRoot() {
        return mRoot;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * LiveData is observed only while an owner is set, and rebinds wait until the owner is
     * started.
     */
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.observeWith(lifecycleOwner);
            }
        }
    }

    /**
     * Sets a layout variable by its id. Returns false when the layout has no variable with that
     * id.
     */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /**
     * Marks every expression dirty and requests a rebind.
     */
    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    /**
     * Writes the dirty expressions to the views and clears the dirty flags.
     */
    protected abstract void executeBindings();

    /**
     * Called when observable field {@code localFieldId} changes. Returns true when that made
     * something dirty, and a rebind follows.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /**
     * The real class tells its property-change callbacks here. Nothing here registers one, so
     * there is nobody to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Runs executeBindings now if anything is dirty. Asked again during a pass, it schedules a
     * new pass instead.
     */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Schedules {@link #executePendingBindings()} on the main thread, once per batch of changes.
     * Before the lifecycle owner is started nothing is scheduled: the owner's ON_START runs the
     * bindings.
     */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null
                && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    /**
     * Makes {@code observable} observable field {@code localFieldId}, replacing the LiveData
     * registered there before; null just drops it. Returns whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            LiveDataListener listener = mLocalFieldObservers[localFieldId];
            if (listener != null) {
                if (listener.target == observable) {
                    return false;
                }
                listener.stop();
                mLocalFieldObservers[localFieldId] = null;
            }
            if (observable == null) {
                return listener != null;
            }
            listener = new LiveDataListener(localFieldId, observable);
            mLocalFieldObservers[localFieldId] = listener;
            listener.observeWith(mLifecycleOwner);
            return true;
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Records {@code root} as this binding's root.
     */
    protected void setRootTag(View root) {
        sBindingsByRoot.put(root, new WeakReference<>(this));
    }

    private static ViewDataBinding getBinding(View view) {
        WeakReference<ViewDataBinding> ref = sBindingsByRoot.get(view);
        return ref == null ? null : ref.get();
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed == null ? false : boxed;
    }

    /**
     * Collects a layout's views into an array of {@code numBindings} slots: the root, tagged
     * "layout/&lt;name&gt;_N", goes to slot N; a view tagged "binding_N" goes to slot N; any other
     * view whose id is a key of {@code viewsWithIds} goes to the slot it maps to. Slots no view
     * filled stay null.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (getBinding(view) != null) {
            // Already the root of another binding: its views are that binding's.
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseIndex(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tag, BINDING_TAG_PREFIX.length());
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /**
     * The number that ends {@code tag} from {@code start} on, or -1 when that part is not all
     * digits.
     */
    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        for (int i = start; i < tag.length(); i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(tag.substring(start));
    }

    /**
     * Observes one LiveData for a local field and reports each change to onFieldChange.
     */
    private final class LiveDataListener implements Observer<Object> {

        final int localFieldId;

        final LiveData<?> target;

        LiveDataListener(int localFieldId, LiveData<?> target) {
            this.localFieldId = localFieldId;
            this.target = target;
        }

        /**
         * Observes with {@code owner}, or stops observing when it is null.
         */
        void observeWith(LifecycleOwner owner) {
            target.removeObserver(this);
            if (owner != null) {
                target.observe(owner, this);
            }
        }

        void stop() {
            target.removeObserver(this);
        }

        @Override
        public void onChanged(Object value) {
            // Field id 0 means "the whole value changed".
            handleFieldChange(localFieldId, target, 0);
        }
    }
}
