import org.sydazo.library.javalib.Java;
import org.sydazo.runtime.values.Value;

/**
 * Does a compiled program's runner part for the Java module: starts it, then wraps each argument,
 * and one instance holding null, and prints what comes back.
 */
public final class WrapExample {

    public static void main(String[] shArgs) throws Exception {
        Java.entry();
        // The runner only goes on once the module's global block is set for this thread.
        if (Java.getGlobal() == null)
            throw new IllegalStateException("Java.entry() set no global block");
        for (String shArg : shArgs)
            print(Java.wrap_1029(Value.createInstance(shArg)));
        // An instance holding null takes the None path.
        print(Java.wrap_1029(Value.createInstance(null)));
    }

    private static void print(Value shResult) {
        // Value.ZERO means None; otherwise field 0 of the result is the instance passed in, as
        // JavaTest checks.
        System.out.println(shResult == Value.ZERO ? "None" : "Some " + shResult.get(0).asCustom());
    }

}
