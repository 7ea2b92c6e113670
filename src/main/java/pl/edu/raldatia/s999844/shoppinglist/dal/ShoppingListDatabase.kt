/*
 * Room database for the item table, named "list". It is built on first request, cached in the
 * companion and allows queries on the main thread.
 */
package pl.edu.raldatia.s999844.shoppinglist.dal

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import model.ShoppingItem

@Database(entities = [ShoppingItem::class], version = 1)
abstract class ShoppingListDatabase : RoomDatabase() {

    abstract fun shoppingListDao(): ShoppingListDao

    companion object {
        private var instance: ShoppingListDatabase? = null

        /**
         * Only the first context builds the database, and later calls return the cached instance.
         */
        fun getInstance(context: Context) = instance ?: Room.databaseBuilder(context, ShoppingListDatabase::class.java, "list")
            .allowMainThreadQueries().build().also { instance = it }
    }
}
