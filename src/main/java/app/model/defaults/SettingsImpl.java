/*
 * The constructor body is empty, so none of its arguments are kept and no instance carries any
 * state.
 */
package app.model.defaults;

import settings.Settings;

/**
 * The default settings; the constructor takes two ints and an object, with a mask marking which
 * were left at their default.
 */
public class SettingsImpl implements Settings {
    public SettingsImpl(int first, int second, Object value, int mask, Object marker) {
    }
}
