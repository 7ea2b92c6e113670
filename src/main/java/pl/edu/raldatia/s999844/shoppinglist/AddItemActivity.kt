/*
 * Collects a shopping item's name and amount from two text fields, then either stores it through
 * the shopping list DAO or shares it as a link. Both button handlers start with
 * readItemFromInputs, which shows a snackbar and returns null on bad input. onStart can prefill
 * the fields from the name and amount query parameters of a link in the launching intent, which
 * are the same parameters share writes.
 */
package pl.edu.raldatia.s999844.shoppinglist

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.snackbar.Snackbar

import java.util.Locale

import pl.edu.raldatia.s999844.shoppinglist.dal.ShoppingListDatabase

import common.BaseActivity
import model.ShoppingItem

class AddItemActivity : BaseActivity() {

    /**
     * Created on first use and used only to hide the keyboard before saving.
     */
    private val lazyInputMethodManager by lazy { getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    fun showSnackbar(message: String) {
        Snackbar.make(findViewById<Button>(R.id.saveButton), message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Saves only if findByName returns nothing for the trimmed name. A duplicate keeps the screen
     * open with a snackbar, and a successful insert closes it.
     */
    fun addItem(@Suppress("UNUSED_PARAMETER") view: View) {
        lazyInputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.addItemNameInput).windowToken, 0)
        val item = readItemFromInputs() ?: return
        val shoppingListDao = ShoppingListDatabase.getInstance(applicationContext).shoppingListDao()
        val existing = shoppingListDao.findByName(item.name)
        if (existing.isNotEmpty()) {
            showSnackbar(getString(R.string.addItemAlreadyExistsMessage))
            return
        }
        shoppingListDao.insert(item)
        finish()
    }

    fun share(@Suppress("UNUSED_PARAMETER") view: View) {
        val item = readItemFromInputs() ?: return

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND

        // For example, name milk with amount 3 gives ?name=milk&amount=3 after the resource
        // scheme, host and path. An amount of 1 is left out, and onStart reads a missing amount
        // back as the default.
        var uri = Uri.Builder()
            .scheme(getString(R.string.shareScheme))
            .authority(getString(R.string.shareHost))
            .path(getString(R.string.sharePath))
            .appendQueryParameter("name", item.name)
        if (item.amount > 1) {
            uri = uri.appendQueryParameter("amount", item.amount.toString())
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.addShareText, uri.toString()))
        shareIntent.type = "text/plain"
        startActivity(Intent.createChooser(shareIntent, null))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_item)
    }

    override fun onStart() {
        super.onStart()
        // Only the first configured locale counts. For German, the sentence-capitalisation flag is
        // OR-ed into the field's existing input type instead of replacing it.
        if (baseContext.resources.configuration.locales.get(0).language == Locale.GERMAN.language) {
            val editText = findViewById<EditText>(R.id.addItemNameInput)
            editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        findViewById<EditText>(R.id.addItemNameInput).requestFocus()
        title = getString(R.string.addTitleBarText)

        val uri = intent?.data ?: return
        // Read once, so a later start keeps the user's edits.
        intent.data = null

        val name = uri.getQueryParameter("name") ?: return
        if (name.isEmpty() || name.isBlank()) {
            return
        }
        findViewById<EditText>(R.id.addItemNameInput).setText(name, TextView.BufferType.EDITABLE)

        // The name is already filled in at this point, so a missing, blank or non-numeric amount
        // still leaves the name prefilled.
        val amountString = uri.getQueryParameter("amount") ?: return
        if (amountString.isEmpty() || amountString.isBlank()) {
            return
        }

        val amount = try {
            amountString.toInt()
        } catch (e: NumberFormatException) {
            return
        }
        // Amounts of 1 or less leave the field empty, and readItemFromInputs reads an empty field
        // as 1.
        if (amount > 1) {
            findViewById<EditText>(R.id.addItemAmountInput).setText(amount.toString(), TextView.BufferType.EDITABLE)
        }
    }

    /**
     * Stops at the first failed check. Amounts are trimmed: " 2 " gives 2, empty gives 1, "abc"
     * fails as not a number, and "0" fails as too small.
     */
    fun readItemFromInputs(): ShoppingItem? {
        val nameString = findViewById<EditText>(R.id.addItemNameInput).text.toString().trim()
        if (nameString.isEmpty()) {
            showSnackbar(getString(R.string.addNameIsEmptyMessage))
            return null
        }

        var amount = 1
        val amountString = findViewById<EditText>(R.id.addItemAmountInput).text.toString().trim()
        if (amountString.isNotEmpty() && amountString.isNotBlank()) {
            try {
                amount = amountString.toInt()
            } catch (e: NumberFormatException) {
                showSnackbar(getString(R.string.addAmountNotANumberMessage))
                return null
            }
        }

        if (amount <= 0) {
            showSnackbar(getString(R.string.addAmountTooSmallMessage))
            return null
        }

        return ShoppingItem(nameString, amount)
    }
}
