package org.sydazo.runtime.kernel;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Makes the per-thread storage of modules: their globals, kept by module name, and their
 * constants.
 */
public final class ThreadLocalFactory {

    // One ThreadLocal a module name, so the module class and the runner that sets its global
    // share it.
    private static final ConcurrentHashMap<String, ThreadLocal<Object>> GLOBALS = new ConcurrentHashMap<>();

    private ThreadLocalFactory() {
    }

    public static ThreadLocal<Object> globalStorage(String shModuleName) {
        // computeIfAbsent makes one ThreadLocal per name atomically, so concurrent first calls
        // with one name share it.
        return GLOBALS.computeIfAbsent(shModuleName, shName -> new ThreadLocal<>());
    }

    /**
     * Each thread's constants are made on its first read by the module class's own static
     * createConstants().
     */
    public static ThreadLocal<Object> constantsStorage(Class<?> shModuleClass) {
        final Method shCreate;
        try {
            // Looked up eagerly and public only: a class without a public createConstants() fails
            // here, not on a thread's first read.
            shCreate = shModuleClass.getMethod("createConstants");
        } catch (NoSuchMethodException shException) {
            throw new IllegalArgumentException(shModuleClass.getName() + " has no createConstants()", shException);
        }
        return ThreadLocal.withInitial(() -> {
            try {
                // Static, so no receiver; checked failures are wrapped because a ThreadLocal
                // initializer cannot throw them.
                return shCreate.invoke(null);
            } catch (ReflectiveOperationException shException) {
                throw new IllegalStateException(shException);
            }
        });
    }

}
