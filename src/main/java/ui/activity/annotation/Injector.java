package ui.activity.annotation;

import android.view.View;

import java.lang.reflect.Field;

/** Fills each @ViewId field of a holder with the view of that id found under the root. */
public class Injector {

    public static void inject(Object holder, View root) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            ViewId viewId = field.getAnnotation(ViewId.class);
            if (viewId == null) {
                continue;
            }
            field.setAccessible(true);
            try {
                field.set(holder, root.findViewById(viewId.value()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
