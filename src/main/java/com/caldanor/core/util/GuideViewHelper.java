package com.caldanor.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.View;

import com.caldanor.core.view.GuideView;

import java.lang.ref.WeakReference;

public class GuideViewHelper {

    private static final SparseArray<WeakReference<GuideView>> GUIDES = new SparseArray<>();

    /**
     * Builds and shows a guide over the activity of context, pointing at target. guideId names the
     * guide: a guide still on screen under the same id is taken off first. Returns null when
     * there is no target or no live activity.
     */
    public static GuideView showGuideView(Context context, View target, int lightRes, int tipRes, int extraRes, int guideId) {
        Activity activity = findActivity(context);
        if (target == null || activity == null || activity.isFinishing()) {
            return null;
        }
        WeakReference<GuideView> old = GUIDES.get(guideId);
        if (old != null && old.get() != null) {
            old.get().dismiss();
        }
        GuideView guide = new GuideView(activity, target, lightRes, tipRes, extraRes);
        guide.show();
        GUIDES.put(guideId, new WeakReference<>(guide));
        return guide;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
