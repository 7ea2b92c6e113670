/*
 * Orders items by name ignoring case, so "a" comes before "C".
 */
package common

import model.ShoppingItem

class NameComparator : Comparator<ShoppingItem> by compareBy({ it.name.lowercase() })
