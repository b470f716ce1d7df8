/*
 * Delegates every Menu call to the wrapped menu; ActionMenu is an alias for it.
 */
package menu

import android.view.Menu

/** An app menu: the platform menu it holds answers every Menu call. */
class MenuModel(menu: Menu) : Menu by menu

typealias ActionMenu = MenuModel
