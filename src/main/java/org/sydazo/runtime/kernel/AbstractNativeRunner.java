package org.sydazo.runtime.kernel;

import java.util.concurrent.locks.ReentrantLock;

import org.sydazo.runtime.values.GlobalValue;

/**
 * What a compiled module calls of the runner that starts it. Each Begin takes a lock that its End
 * releases, so two threads never set a module up at once; the locks are reentrant because one
 * module's set-up may start another's.
 */
public abstract class AbstractNativeRunner {

    // Shared constants are set up in class initializers, globals in entry(): two locks, so that a
    // class initialized during an entry() never waits on that entry().
    private static final ReentrantLock CONSTANTS_LOCK = new ReentrantLock();

    private static final ReentrantLock GLOBALS_LOCK = new ReentrantLock();

    /**
     * Pair each call with sharedConstantsEnd() on the same thread; ReentrantLock.unlock throws
     * IllegalMonitorStateException otherwise.
     */
    public static void sharedConstantsBegin() {
        CONSTANTS_LOCK.lock();
    }

    public static void sharedConstantsEnd() {
        CONSTANTS_LOCK.unlock();
    }

    /**
     * Sets the module's global block for the calling thread, where the module's getGlobal() reads
     * it.
     */
    public static void setGlobal(String shModuleName, GlobalValue shGlobal) {
        // The block is seen only by this thread; other threads read null until they set their own.
        ThreadLocalFactory.globalStorage(shModuleName).set(shGlobal);
    }

    /**
     * shCount is the number of globals that the module writes before initGlobalEnd().
     */
    public static void initGlobalBegin(int shCount) {
        // Pair with initGlobalEnd() on this same thread, once for each Begin.
        GLOBALS_LOCK.lock();
    }

    public static void initGlobalEnd() {
        GLOBALS_LOCK.unlock();
    }

}
