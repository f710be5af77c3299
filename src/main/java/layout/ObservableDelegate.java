/*
 * Kotlin ObservableProperty that notifies after a change, but only when the value really differs.
 */
package layout;

import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

/**
 * A property holding a value; onChange, when given, hears the new value after each change.
 */
final class ObservableDelegate extends ObservableProperty<Object> {
    private final Function1 onChange;

    ObservableDelegate(Object initialValue, Function1 onChange) {
        super(initialValue);
        this.onChange = onChange;
    }

    @Override
    protected void afterChange(KProperty<?> property, Object oldValue, Object newValue) {
        // Objects.equals is null-safe: setting "a" over "a" calls nothing, while going from null
        // to "a" calls onChange with "a".
        if (onChange != null && !Objects.equals(oldValue, newValue)) {
            onChange.invoke(newValue);
        }
    }
}
