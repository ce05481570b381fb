/*
 * Holds one object reference for atomic reads and updates, initially null.
 */
package coroutine;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultHolder {
    public final AtomicReference value = new AtomicReference(null);
}
