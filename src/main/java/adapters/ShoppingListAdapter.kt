/*
 * Shows shopping items in a RecyclerView using the platform two-line row, with the name on top and
 * the amount below, and passes the tapped item to the callback given at construction. Assigning
 * items does not refresh the view, so callers must notify the adapter themselves.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import model.ShoppingItem

class ShoppingListAdapter(private val callback: (ShoppingItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ShoppingItem> = emptyList()

    /**
     * The holder keeps no cached views, so each bind looks up text1 and text2 again.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.name
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.amount.toString()
        // The listener captures this item, so a recycled row reports whatever was bound to it
        // last.
        holder.itemView.setOnClickListener { callback(item) }
    }

    override fun getItemCount() = items.size
}
