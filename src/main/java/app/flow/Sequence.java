/*
 * Values are exposed only through a raw Iterator, so callers cast each element themselves.
 */
package app.flow;

import java.util.Iterator;

/**
 * Values read one by one through an iterator.
 */
public interface Sequence {
    Iterator iterator();
}
