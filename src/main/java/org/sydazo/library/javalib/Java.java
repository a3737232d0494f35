/*
 * Defines the Java module. Class initialization gets per-thread constant and global storage and
 * turns a method handle for wrap_1029 into a closure. entry then creates a Java$Global, registers
 * it under "Java", and fills slot 0 with null and slot 1 with that closure. The nested Linkage
 * class caches the handle lookup in an atomic cell and converts a reflective lookup failure into a
 * LinkageError that is rethrown when the handle is fetched.
 */
package org.sydazo.library.javalib;

import java.lang.invoke.CallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.sydazo.runtime.annotations.markers.CompiledModule;
import org.sydazo.runtime.annotations.markers.GlobalUses;
import org.sydazo.runtime.kernel.AbstractNativeRunner;
import org.sydazo.runtime.kernel.FailException;
import org.sydazo.runtime.kernel.SydaZoModule;
import org.sydazo.runtime.kernel.ThreadLocalFactory;
import org.sydazo.runtime.values.Value;

@CompiledModule
@GlobalUses(className = "org.sydazo.library.javalib.Java", readIndices = {}, writtenIndices = { 0, 1 })
public final class Java implements SydaZoModule {

    private final static ThreadLocal CONSTANTS;

    public final static ThreadLocal GLOBALS;

    private static final Value WRAP_CLOSURE;

    static {
        // The shared-constants section is opened and closed with nothing in between; WRAP_CLOSURE
        // is created once here, so every entry call stores the same closure.
        AbstractNativeRunner.sharedConstantsBegin();
        AbstractNativeRunner.sharedConstantsEnd();
        CONSTANTS = ThreadLocalFactory.constantsStorage(Java.class);
        GLOBALS = ThreadLocalFactory.globalStorage("Java");
        WRAP_CLOSURE = Value.createClosure(wrapHandle());
    }

    public static Java$Constants createConstants() {
        return new Java$Constants();
    }

    public static Java$Global getGlobal() {
        // The cast assumes the current thread's GLOBALS storage holds a Java$Global.
        return (Java$Global) GLOBALS.get();
    }

    public static Value wrap_1029(Value shArg1) throws FailException {
        // An argument whose asCustom is null maps to Value.ZERO; any other argument is returned
        // inside Value.createBlock(0, shArg1).
        return shArg1.asCustom() != null ? Value.createBlock(0, shArg1) : Value.ZERO;
    }

    public static Value entry() throws FailException {
        // The global is registered before its slots are written; the writes to slots 0 and 1 are
        // the writtenIndices declared in GlobalUses, and slot 1 is set between initGlobalBegin(1)
        // and initGlobalEnd.
        Java$Global shGlobal = new Java$Global();
        AbstractNativeRunner.setGlobal("Java", shGlobal);
        shGlobal.field_0 = null;
        AbstractNativeRunner.initGlobalBegin(1);
        shGlobal.field_1 = WRAP_CLOSURE;
        AbstractNativeRunner.initGlobalEnd();
        return Value.ZERO;
    }

    private static MethodHandle wrapHandle() {
        // The lookup runs only while cell 0 is empty; if two threads race, hold keeps whichever
        // Linkage was stored first and both return that one.
        Linkage shLinked = Linkage.shLinkage.get(0);
        if (shLinked == null) {
            try {
                shLinked = Linkage.hold(0, MethodHandles.lookup().findStatic(Java.class, "wrap_1029", wrapType()), null);
            } catch (ReflectiveOperationException shException) {
                // A reflective failure, such as a missing wrap_1029 becoming NoSuchMethodError, is
                // stored in the cell so get rethrows it instead of returning a handle.
                shLinked = Linkage.hold(0, null, Linkage.failure(shException));
            } catch (LinkageError shError) {
                shLinked = Linkage.hold(0, null, shError);
            }
        }
        return (MethodHandle) shLinked.get();
    }

    private static MethodType wrapType() {
        return MethodType.methodType(Value.class, Value.class);
    }

    // Lazily linked method handles, one cell per handle; a failed lookup is kept and rethrown on use.
    private static final class Linkage {

        final static AtomicReferenceArray<Linkage> shLinkage = new AtomicReferenceArray<Linkage>(1);

        final Object shHandle;

        final LinkageError shFailure;

        Linkage(Object shHandle, LinkageError shFailure) {
            super();
            this.shHandle = shHandle;
            this.shFailure = shFailure;
        }

        static Linkage hold(int shIndex, Object shValue, LinkageError shFailure) {
            // compareAndSet installs the new Linkage only while the cell is empty, and the re-read
            // returns whatever the cell holds, so the first stored result wins.
            shLinkage.compareAndSet(shIndex, null, new Linkage(shValue, shFailure));
            return shLinkage.get(shIndex);
        }

        Object get() {
            if (shFailure != null)
                throw shFailure;
            else
                return shHandle;
        }

        static Object handle(MethodHandle shBootstrap, Object... shArgs) {
            // The result must be a CallSite whose target type equals shArgs[2]; otherwise
            // ClassCastException or WrongMethodTypeException is raised and wrapped by the catch
            // below. Errors pass through unchanged, and any other Throwable becomes
            // BootstrapMethodError.
            try {
                Object shHandle = shBootstrap.invokeWithArguments(shArgs);
                if (!(shHandle instanceof CallSite))
                    throw new ClassCastException();
                if (!((CallSite) shHandle).getTarget().type().equals(shArgs[2]))
                    throw new WrongMethodTypeException();
                return shHandle;
            } catch (Error shError) {
                throw shError;
            } catch (Throwable shException) {
                throw new BootstrapMethodError(shException);
            }
        }

        static Object constant(MethodHandle shBootstrap, Object... shArgs) {
            try {
                if (shBootstrap.type().parameterCount() < 2 || shBootstrap.type().parameterType(0) != MethodHandles.Lookup.class)
                    throw new BootstrapMethodError();

                Object shHandle = shBootstrap.invokeWithArguments(shArgs);
                // Running the result through an identity handle of the class in shArgs[2] converts
                // it to that type, so a result of the wrong class throws and is wrapped in
                // BootstrapMethodError.
                return MethodHandles.identity(((Class<?>)shArgs[2])).invoke(shHandle);
            } catch (Error shError) {
                throw shError;
            } catch (Throwable shException) {
                throw new BootstrapMethodError(shException);
            }
        }

        static LinkageError failure(ReflectiveOperationException shException) {
            LinkageError shError;
            // An existing LinkageError cause is reused. Otherwise the exception type picks the
            // matching Error, e.g. NoSuchMethodException gives NoSuchMethodError, with
            // IncompatibleClassChangeError as the fallback, and the original cause or the
            // exception itself is chained.
            if (shException.getCause() instanceof LinkageError)
                shError = (LinkageError)shException.getCause();
            else {
                shError = new IncompatibleClassChangeError(shException.getMessage());
                if (shException instanceof IllegalAccessException)
                    shError = new IllegalAccessError(shException.getMessage());
                if (shException instanceof NoSuchMethodException)
                    shError = new NoSuchMethodError(shException.getMessage());
                if (shException instanceof NoSuchFieldException)
                    shError = new NoSuchFieldError(shException.getMessage());
                shError.initCause(shException.getCause() != null ? shException.getCause() : shException);
            }
            return shError;
        }

        static <T extends Throwable> RuntimeException pass(Throwable shError) throws T {
            // T is erased, so the cast does not check and checked exceptions escape undeclared;
            // the RuntimeException return type lets a caller write throw pass(e).
            throw (T) shError;
        }

    }

}
