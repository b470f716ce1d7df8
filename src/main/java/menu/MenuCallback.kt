/*
 * Two callbacks over a MenuModel; item selection answers with a Boolean.
 */
package menu

import android.view.MenuItem

/** Told when a menu should open and when one of its items is picked. */
interface MenuCallback {
    fun openPanelMenu(menu: MenuModel)
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
}
