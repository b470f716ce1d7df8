/*
 * Both callbacks take the ActionMenu alias of MenuModel.
 */
package menu

/** Told when a menu presenter's menu changes or opens. */
interface PresenterCallback {
    fun onMenuChanged(menu: ActionMenu, closing: Boolean)
    fun onMenuOpened(menu: ActionMenu): Boolean
}
