/*
 * Declares the hooks an action mode calls with its own handle: creating and preparing its menu,
 * item clicks, and destruction.
 */
package actionmode

import android.view.MenuItem
import menu.MenuModel

/** The callbacks of an action mode. */
interface ModeCallback {
    fun onCreate(mode: ActionModeHandle, menu: MenuModel): Boolean

    fun onPrepare(mode: ActionModeHandle, menu: MenuModel): Boolean

    fun onItemClicked(mode: ActionModeHandle, item: MenuItem): Boolean

    fun onDestroy(mode: ActionModeHandle)
}
