/*
 * Holds an optional listener holder; LocationClient calls complete after removing its updates.
 */
package location

import com.google.android.gms.common.api.internal.ListenerHolder

interface ListenerHolderSupplier {
    fun getListenerHolder(): ListenerHolder<*>?

    fun setListenerHolder(holder: ListenerHolder<*>)

    fun complete()
}
