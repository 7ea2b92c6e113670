/*
 * Robolectric tests that drive the list, options and add screens through their views and check the
 * results in the shared database. Each instance clears all tables before use. Helpers build
 * activities, read texts and poll the main looper until a condition holds, because LiveData
 * updates arrive asynchronously.
 */
package pl.edu.raldatia.s999844.shoppinglist

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import adapters.ShoppingListAdapter
import model.ShoppingItem
import pl.edu.raldatia.s999844.shoppinglist.dal.ShoppingListDatabase

@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {

    /**
     * The clear runs on its own thread, and join waits for it to finish before the DAO is used.
     */
    private val dao = ShoppingListDatabase.getInstance(RuntimeEnvironment.getApplication())
        .also { Thread { it.clearAllTables() }.apply { start() }.join() }.shoppingListDao()
    /**
     * Prefix of the deep link that the share text carries and that opens the add screen.
     */
    private val link = "shoppinglist://share/item?"

    /**
     * Polls for up to 200 rounds, and each round idles the main looper and sleeps 9 ms. That gives
     * roughly 3.6 s before the final assertion fails.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) { if (!condition()) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(9)).also { Thread.sleep(9) } }
        assertEquals(true, condition())
    }

    /**
     * Types into both fields, then runs the activity through stop and restart before returning it,
     * so checks see the screen after that cycle.
     */
    private fun add(name: String, amount: String = "", intent: Intent? = null) =
        buildActivity(AddItemActivity::class.java, intent).setup().apply {
            get().findViewById<TextView>(R.id.addItemNameInput).append(name)
            get().findViewById<TextView>(R.id.addItemAmountInput).append(amount)
        }.pause().stop().restart().start().resume().get()

    /**
     * Concatenates the texts of the given views, and a missing view adds "". For example, text1
     * "Milk" and text2 "2" give "Milk2".
     */
    private fun Activity.text(vararg ids: Int) = ids.joinToString("") { findViewById<TextView>(it)?.text ?: "" }

    /**
     * Clicks the child at index sibling within the parent of the view with the given id.
     */
    private fun Activity.click(id: Int, sibling: Int) = (findViewById<View>(id).parent as ViewGroup).getChildAt(sibling).performClick()

    /**
     * Takes the next started intent and asserts it targets the given activity class.
     */
    private fun Activity.started(type: Class<*>) =
        shadowOf(this).nextStartedActivity.also { assertEquals(type.name, it.component!!.className) }

    /**
     * Lists the adapter's item names joined with ", ".
     */
    private fun Activity.names() =
        (findViewById<RecyclerView>(R.id.mainListRecyclerView).adapter as ShoppingListAdapter).items.joinToString { it.name }

    @Test
    fun startShowsListAndTapRemovesItem() {
        val activity = buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mainListRecyclerView)
        val empty = activity.findViewById<View>(R.id.mainEmptyTextView)
        // With no rows, the list is hidden and the empty message is shown.
        idleUntil { list.visibility == View.GONE && empty.visibility == View.VISIBLE }
        assertEquals(true, list.itemDecorationCount == 1 && activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).logo != null)
        dao.insert(ShoppingItem("Milk", 2))
        // Inserting directly into the DAO must reach the screen through LiveData without any UI
        // action.
        idleUntil { activity.text(android.R.id.text1, android.R.id.text2) == "Milk2" && empty.visibility == View.GONE }
        // Tapping the row goes through the delete callback, so the database ends up empty.
        list.getChildAt(0).performClick()
        idleUntil { empty.visibility == View.VISIBLE && dao.findByName("Milk").isEmpty() }
    }

    @Test
    fun optionsPickTheSortingOfTheList() {
        // Items as name, amount, timestamp: b 3 2, C 1 1, a 2 3.
        listOf(ShoppingItem("b", 3, 2), ShoppingItem("C", 1, 1), ShoppingItem("a", 2, 3)).forEach(dao::insert)
        val main = buildActivity(MainActivity::class.java).setup()
        // Index into the radio group. Name gives a, b, C ignoring case, amount gives C 1, a 2, b
        // 3, date gives C, b, a, and stored keeps insertion order b, C, a.
        for ((mode, expected) in mapOf(1 to "a, b, C", 2 to "C, a, b", 3 to "C, b, a", 0 to "b, C, a")) {
            shadowOf(main.get()).clickMenuItem(R.id.actionBarMenuOptionsEntry)
            val options = buildActivity(OptionsActivity::class.java, main.get().started(OptionsActivity::class.java)).setup().get()
            options.findViewById<ViewGroup>(R.id.optionsSortingGroup).getChildAt(mode).performClick()
            // Cycling main back to the foreground is what makes it read the new sorting mode.
            main.pause().stop().restart().start().resume()
            idleUntil { main.get().names() == expected }
        }
    }

    @Test
    fun floatingButtonOpensAddScreenThatValidatesAndStores() {
        dao.insert(ShoppingItem("Bread", 1))
        val main = buildActivity(MainActivity::class.java).setup().get()
        // Index 2 in the list's parent is the view expected to open the add screen.
        main.click(R.id.mainListRecyclerView, 2)
        val intent = main.started(AddItemActivity::class.java)
        // Name and amount inputs mapped to the expected snackbar message. The last case has none
        // and must save. "9999999999" overflows Int, so it reports not-a-number.
        val cases = mapOf(
            " " to "" to R.string.addNameIsEmptyMessage,
            "Milk" to "9999999999" to R.string.addAmountNotANumberMessage,
            "Milk" to "0" to R.string.addAmountTooSmallMessage,
            "Bread" to "" to R.string.addItemAlreadyExistsMessage,
            "Milk " to "" to null
        )
        for ((inputs, message) in cases) {
            val activity = add(inputs.first, inputs.second, intent)
            activity.findViewById<View>(R.id.saveButton).performClick()
            idleUntil { activity.text(com.google.android.material.R.id.snackbar_text) == (message?.let(activity::getString) ?: "") }
            // Only a successful save finishes the screen.
            assertEquals(message == null, activity.isFinishing)
        }
        // The saved name is "Milk" without the trailing space, and the empty amount became 1.
        idleUntil { main.names() == "Bread, Milk" && dao.findByName("Milk").single().amount == 1 }
    }

    @Test
    fun sharedLinkOpensAddScreenFilled() {
        // Amount 1 is left out of the shared link, while 3 is included.
        for ((amount, query) in mapOf("3" to "name=Milk&amount=3", "1" to "name=Milk")) {
            val activity = add("Milk", amount)
            activity.click(R.id.saveButton, 3)
            // The share goes through a chooser, and the actual send intent sits in its
            // EXTRA_INTENT.
            val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(activity.getString(R.string.addShareText, link + query), send.getStringExtra(Intent.EXTRA_TEXT))
        }
        // The link prefills the fields before "s" is typed. With a name, name and amount fill to
        // "Milks" and "3", while amount alone leaves both blank.
        for ((query, filled) in mapOf("name=Milk&amount=3" to "Milks3", "amount=3" to "s")) {
            val view = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link + query))
            // The link must resolve to the add screen through the manifest.
            assertEquals(AddItemActivity::class.java.name, RuntimeEnvironment.getApplication().packageManager.resolveActivity(view, 0)!!.activityInfo.name)
            assertEquals(filled, add("s", "", view).text(R.id.addItemNameInput, R.id.addItemAmountInput))
        }
    }

    @Test
    fun addScreenFocusesNameAndCapitalisesInGerman() {
        val activity = add("")
        assertEquals(true, activity.findViewById<View>(R.id.addItemNameInput).hasFocus() && activity.title == activity.getString(R.string.addTitleBarText))
        val english = activity.findViewById<TextView>(R.id.addItemNameInput).inputType
        // Later activities are built with German resources.
        RuntimeEnvironment.setQualifiers("de")
        val german = add("").findViewById<TextView>(R.id.addItemNameInput).inputType
        // The two input types must differ by exactly the sentence-capitalisation flag.
        assertEquals(android.text.InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, german xor english)
    }
}
