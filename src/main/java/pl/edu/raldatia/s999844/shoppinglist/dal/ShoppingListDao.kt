/*
 * Room queries for the item table. getAll is LiveData that re-emits after changes, while the other
 * calls run synchronously. Inserting an existing name fails, because no conflict strategy is set.
 */
package pl.edu.raldatia.s999844.shoppinglist.dal

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import model.ShoppingItem

@Dao
interface ShoppingListDao {

    @Query("SELECT * FROM ShoppingItem")
    fun getAll(): LiveData<List<ShoppingItem>>

    @Query("SELECT * FROM ShoppingItem WHERE name = :name")
    fun findByName(name: String): List<ShoppingItem>

    @Insert
    fun insert(item: ShoppingItem)

    @Delete
    fun delete(item: ShoppingItem)
}
