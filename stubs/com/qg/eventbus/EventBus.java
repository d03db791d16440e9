// Stand-in for the repackaged EventBus library: delivers a posted event to every registered
// subscriber's @Subscribe method whose parameter type accepts it (MAIN on the main looper).
package com.qg.eventbus;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static boolean hasSubscribers(Class<?> c) {
        return !methods(c).isEmpty();
    }

    private static List<Method> methods(Class<?> c) {
        List<Method> list = new ArrayList<>();
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    public void register(Object subscriber) {
        subscribers.addIfAbsent(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object s : subscribers) {
            for (Method m : methods(s.getClass())) {
                if (m.getParameterTypes()[0].isInstance(event)) {
                    if (m.getAnnotation(Subscribe.class).threadMode() == ThreadMode.MAIN
                            && Looper.myLooper() != Looper.getMainLooper()) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (subscribers.contains(s)) {
                                invoke(m, s, event);
                            }
                        });
                    } else {
                        invoke(m, s, event);
                    }
                }
            }
        }
    }

    private static void invoke(Method m, Object s, Object event) {
        try {
            m.setAccessible(true);
            m.invoke(s, event);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
