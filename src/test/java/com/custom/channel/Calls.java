package com.custom.channel;

import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/** Records, in order, the calls made on listeners of any interface. */
public class Calls {
    public final List<String> names = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, Object[]> args = new ConcurrentHashMap<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, a);
            }
            names.add(method.getName());
            args.put(method.getName(), a == null ? new Object[0] : a);
            return null;
        }));
    }

    /** The argument at index i of the last call of the method. */
    public Object arg(String method, int i) {
        return args.get(method)[i];
    }

    public long count(String method) {
        synchronized (names) {
            return names.stream().filter(method::equals).count();
        }
    }

    /** A private static field, such as the listener a manager hands the SDK. */
    public static Object staticField(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Runs the main looper until the method has been called, for 30 seconds at most. */
    public void await(String method) throws InterruptedException {
        for (int i = 0; i < 300 && !names.contains(method); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
