/*
 * Stores the chosen sorting mode in private shared preferences as its enum ordinal. Until a mode
 * is saved, the index comes from MainActivity.initialMode.
 */
package common

import android.content.Context

import pl.edu.raldatia.s999844.shoppinglist.MainActivity

class Settings(context: Context) {

    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    var sortingMode: SortingMode
        get() = SortingMode.values()[preferences.getInt("sortingMode", MainActivity.initialMode)]
        set(value) = preferences.edit().putInt("sortingMode", value.ordinal).apply()
}
