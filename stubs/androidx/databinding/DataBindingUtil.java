// Stand-in for the androidx databinding runtime, which no registry here serves.
package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates layouts and creates their bindings.
 */
public class DataBindingUtil {

    /**
     * The app's mapper followed by its dependencies, each class once; null until first use.
     */
    private static List<DataBinderMapper> sMappers;

    private DataBindingUtil() {
    }

    /**
     * Inflates {@code layoutId} and returns its binding, or null when no mapper knows the layout
     * (a plain layout without data binding).
     * <p>
     * The real library finds the mappers through a class it generates into the app. Here the
     * app's checked-in mapper is looked up by the context's package name:
     * {@code <package>.DataBinderMapperImpl}.
     */
    public static <T extends ViewDataBinding> T inflate(@NonNull LayoutInflater inflater,
            int layoutId, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, attachToParent);
        if (parent != null && attachToParent) {
            // inflate returned the parent; the layout's root is the child it just added.
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        for (DataBinderMapper mapper : mappers(inflater.getContext())) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                @SuppressWarnings("unchecked")
                T typed = (T) binding;
                return typed;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (sMappers == null) {
            List<DataBinderMapper> mappers = new ArrayList<>();
            String className = context.getPackageName() + ".DataBinderMapperImpl";
            try {
                Class<?> appMapper = Class.forName(className);
                addMapper(mappers, (DataBinderMapper) appMapper.getDeclaredConstructor().newInstance());
            } catch (ClassNotFoundException e) {
                // An app without binding layouts has no mapper, and every layout inflates without
                // a binding.
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + className, e);
            }
            sMappers = mappers;
        }
        return sMappers;
    }

    private static void addMapper(List<DataBinderMapper> mappers, DataBinderMapper mapper) {
        for (DataBinderMapper existing : mappers) {
            if (existing.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(mappers, dependency);
        }
    }
}
