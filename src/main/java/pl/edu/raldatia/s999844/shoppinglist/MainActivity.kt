/*
 * The main screen shows the shopping list in a vertical RecyclerView with dividers, fed by
 * observing the DAO's getAll result through ListObserver. The options menu entry opens the options
 * screen, and the floating button opens the add-item screen.
 */
package pl.edu.raldatia.s999844.shoppinglist

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import adapters.ShoppingListAdapter

import pl.edu.raldatia.s999844.shoppinglist.dal.ShoppingListDatabase

import common.BaseActivity
import common.ListItemCallback

class MainActivity : BaseActivity() {

    /**
     * Built lazily so applicationContext is available, and first touched in onCreate.
     */
    private val lazyShoppingListDao by lazy { ShoppingListDatabase.getInstance(applicationContext).shoppingListDao() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<RecyclerView>(R.id.mainListRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mainListRecyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Subscribed with this activity as lifecycle owner, so delivery follows its lifecycle.
        // ListObserver relies on the adapter set below being in place when a list is delivered.
        lazyShoppingListDao
            .getAll()
            .observe(this, Observer(ListObserver(this)))

        findViewById<RecyclerView>(R.id.mainListRecyclerView).adapter = ShoppingListAdapter(ListItemCallback(this))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionBarMenuOptionsEntry -> {
                val intent = Intent(baseContext, OptionsActivity::class.java)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayUseLogoEnabled(true)
    }

    override fun onRestart() {
        super.onRestart()
        // Every return from the stopped state rebuilds the activity. onCreate then runs again with
        // a new adapter and subscription, and ListObserver re-reads the sorting mode, for example
        // after OptionsActivity closes.
        recreate()
    }

    fun onClickFloatingButton(@Suppress("UNUSED_PARAMETER") view: View) {
        val intent = Intent(baseContext, AddItemActivity::class.java)
        startActivity(intent)
    }

    companion object {
        const val initialMode = 0
    }
}
