/*
 * Four home item actions: CREATE, UPDATE, DELETE and UNPAIR_TV.
 */
package com.dornevia.android.pa.ui.home;

public enum HomeItemAction {
    CREATE, UPDATE, DELETE, UNPAIR_TV
}
