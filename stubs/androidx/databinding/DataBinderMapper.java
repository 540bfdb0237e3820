// Stand-in for the androidx databinding runtime, which no registry here serves.
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Maps a module's binding layouts to their generated binding classes. Each module with binding
 * layouts has one; {@link DataBindingUtil} asks them in turn.
 */
public abstract class DataBinderMapper {

    /**
     * Returns the binding for {@code view}, the root of layout {@code layoutId}, or null when the
     * layout is not this mapper's.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /**
     * Like {@link #getDataBinder(DataBindingComponent, View, int)} for a layout whose root is a
     * merge tag, so that it has several root views.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    /**
     * Returns the layout id named by a root tag such as "layout/fragment_x_0", or 0.
     */
    public abstract int getLayoutId(String tag);

    /**
     * Returns the name of binding variable id {@code id}, or null.
     */
    public abstract String convertBrIdToString(int id);

    /**
     * The mappers of the modules this one depends on. {@link DataBindingUtil} asks them too.
     */
    @NonNull
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
