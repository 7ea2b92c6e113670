/*
 * Base activity whose settings property builds a new Settings object on each access.
 */
package common

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {

    val settings get() = Settings(this)
}
