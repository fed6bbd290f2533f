/*
 * Returns every method the given class declares, at any access level, after marking them all
 * accessible, as a privileged action.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.security.PrivilegedAction;

public final class DeclaredMethodsAction implements PrivilegedAction<Method[]> {
    public final Class clazz;

    public DeclaredMethodsAction(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public Method[] run() {
        Method[] methods = this.clazz.getDeclaredMethods();
        AccessibleObject.setAccessible(methods, true);
        return methods;
    }
}
