/*
 * Shows the sorting choices as a radio group whose child order mirrors SortingMode. On open it
 * checks the saved mode, and it writes each new choice straight to Settings.
 */
package pl.edu.raldatia.s999844.shoppinglist

import android.os.Bundle
import android.widget.RadioGroup

import common.BaseActivity
import common.SortingMode

class OptionsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_options)
        val group = findViewById<RadioGroup>(R.id.optionsSortingGroup)
        // getChildAt works by position, so the group needs one child per mode, in enum order.
        group.check(group.getChildAt(settings.sortingMode.ordinal).id)
        group.setOnCheckedChangeListener { _, id -> settings.sortingMode = SortingMode.values()[group.indexOfChild(findViewById(id))] }
    }
}
