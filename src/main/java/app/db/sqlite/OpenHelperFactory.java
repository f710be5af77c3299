/*
 * Builds an OpenHelper for a named, versioned database from its create and upgrade callbacks.
 */
package app.db.sqlite;

import android.content.Context;

public interface OpenHelperFactory {
	OpenHelper create(Context context, String name, int version,
			OpenHelper.CreateCallback createCallback,
			OpenHelper.UpgradeCallback upgradeCallback);
}
