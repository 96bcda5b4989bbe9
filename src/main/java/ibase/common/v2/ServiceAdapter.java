package ibase.common.v2;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * A backend that a service looks up by its type. Implementations are registered in
 * META-INF/services under the name of that type.
 */
public interface ServiceAdapter {

    /**
     * Returns the first implementation of type registered with ServiceLoader. The locale is the
     * request's; the implementations found here take none.
     */
    static <T extends ServiceAdapter> T getInstance(Class<T> type, String locale) {
        // Loading through the type's own class loader finds implementations registered beside the
        // type, whatever the calling thread's context loader is.
        Iterator<T> implementations = ServiceLoader.load(type, type.getClassLoader()).iterator();
        if (!implementations.hasNext()) {
            throw new IllegalStateException("No implementation of " + type.getName() + " is registered");
        }
        // When several are registered, the first one found is used.
        return implementations.next();
    }
}
