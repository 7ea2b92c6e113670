/*
 * Orders shopping items by amount, smallest first.
 */
package common

import model.ShoppingItem

class AmountComparator : Comparator<ShoppingItem> by compareBy({ it.amount })
