/*
 * Orders shopping items by their added timestamp, oldest first.
 */
package common

import model.ShoppingItem

class DateComparator : Comparator<ShoppingItem> by compareBy({ it.dateAdded })
