/*
 * Kotlin ObservableProperty that asks before each change; a refused value leaves the old one
 * stored.
 */
package layout;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * A property holding a value; onChange, when given, may refuse a new value by answering false.
 */
final class VetoableDelegate extends ObservableProperty<Object> {
    private final Function1 onChange;

    VetoableDelegate(Object initialValue, Function1 onChange) {
        super(initialValue);
        this.onChange = onChange;
    }

    @Override
    protected boolean beforeChange(KProperty<?> property, Object oldValue, Object newValue) {
        // Only a Boolean.TRUE answer accepts, so a null or non-Boolean result refuses. Without a
        // callback, every value is accepted.
        return onChange == null || Boolean.TRUE.equals(onChange.invoke(newValue));
    }
}
