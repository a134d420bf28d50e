// Stand-in for engine.misc.DeallocationHelper, which no registry serves: frees a direct (mapped)
// buffer at once where the JVM allows it (sun.misc.Unsafe.invokeCleaner), else leaves it to the GC.
package engine.misc;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.PrivilegedActionException;

public class DeallocationHelper {

	private final boolean ignoreClassesAndFieldsHints;

	public DeallocationHelper(boolean ignoreClassesAndFieldsHints) {
		this.ignoreClassesAndFieldsHints = ignoreClassesAndFieldsHints;
	}

	public void deallocate(ByteBuffer buffer) throws PrivilegedActionException {
		if (buffer == null || !buffer.isDirect()) return;
		try {
			Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
			Field theUnsafe = unsafeClass.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			Method invokeCleaner = unsafeClass.getMethod("invokeCleaner", ByteBuffer.class);
			invokeCleaner.invoke(theUnsafe.get(null), buffer);
		} catch (ReflectiveOperationException | RuntimeException e) {
			// not freeable here (a slice or a duplicate, or no such JVM support): the GC frees it
		}
	}
}
