/*
 * Item-tap handler that deletes the tapped item from the shared database at once, on the calling
 * thread.
 */
package common

import model.ShoppingItem

import pl.edu.raldatia.s999844.shoppinglist.MainActivity
import pl.edu.raldatia.s999844.shoppinglist.dal.ShoppingListDatabase

class ListItemCallback(private val activity: MainActivity) : (ShoppingItem) -> Unit {

    override fun invoke(item: ShoppingItem) =
        ShoppingListDatabase.getInstance(activity.applicationContext).shoppingListDao().delete(item)
}
