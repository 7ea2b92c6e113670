/*
 * Sorting choices. Ordinals are persisted and index the option buttons, so reordering entries
 * changes both.
 */
package common

enum class SortingMode {
    STORED, NAME, AMOUNT, DATE
}
