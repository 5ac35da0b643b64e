/*
 * Finds resource ids by name and type in the application's own package, so the SDK can reach the
 * host app's resources without compiled R references.
 */
package resources;

import android.content.Context;

/**
 * Resource ids by name, in the application's own package.
 */
public final class ResourceLookup {

	public static int getIdentifier(Context context, String type, String name) {
		// getIdentifier takes the name before the type and returns 0 when nothing matches.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, "string", name);
	}

	public static int getViewId(Context context, String name) {
		return getIdentifier(context, "id", name);
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, "color", name);
	}
}
