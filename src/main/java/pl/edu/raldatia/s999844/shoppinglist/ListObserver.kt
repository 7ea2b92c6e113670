/*
 * Receives each new item list from the DAO subscription set up in MainActivity. It sorts the list
 * by the activity's current sorting mode and hands the sorted copy to the RecyclerView's adapter.
 * It then shows either the list or the empty-state text, depending on whether the incoming list is
 * empty.
 */
package pl.edu.raldatia.s999844.shoppinglist

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import adapters.ShoppingListAdapter

import common.AmountComparator
import common.DateComparator
import common.NameComparator
import common.SortingMode

import model.ShoppingItem

class ListObserver(private val activity: MainActivity) : (List<ShoppingItem>) -> Unit {

    override fun invoke(list: List<ShoppingItem>) {
        // Any sorting mode other than these three keeps the list in the order it came in
        val sortedList = when (activity.settings.sortingMode) {
            SortingMode.NAME -> list.sortedWith(NameComparator())
            SortingMode.AMOUNT -> list.sortedWith(AmountComparator())
            SortingMode.DATE -> list.sortedWith(DateComparator())
            else -> list
        }

        // The adapter must already be a ShoppingListAdapter when a list arrives, or this cast
        // throws. Every update redraws the whole data set.
        val adapter = activity.findViewById<RecyclerView>(R.id.mainListRecyclerView).adapter as ShoppingListAdapter
        adapter.items = sortedList
        adapter.notifyDataSetChanged()

        val emptyView = activity.findViewById<TextView>(R.id.mainEmptyTextView)
        emptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

        val recyclerView = activity.findViewById<RecyclerView>(R.id.mainListRecyclerView)
        recyclerView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
    }
}
