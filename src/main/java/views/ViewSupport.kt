/*
 * Exposes insets.ViewSupport under the views package; both names denote one type.
 */
package views

typealias ViewSupport = insets.ViewSupport
