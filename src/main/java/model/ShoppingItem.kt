/*
 * Room table row keyed by name, so names are unique. The timestamp defaults to creation time.
 */
package model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ShoppingItem(@PrimaryKey val name: String, val amount: Int, val dateAdded: Long = System.currentTimeMillis())
