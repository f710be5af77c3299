/*
 * Holds one shared default Settings instance, built once when the class loads and returned by
 * getDefaults.
 */
package app.model.defaults;

import settings.Settings;

public abstract class DefaultSettings {
    private static final Settings defaults = new SettingsImpl(0, 0, null, 7, null);

    public static final Settings getDefaults() {
        return defaults;
    }
}
