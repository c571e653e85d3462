/*
 * Marker interface with no members; implementing types gain only the type tag.
 */
package com.dornevia.android.sdk.connection;

public interface ConnectionMarker {
}
