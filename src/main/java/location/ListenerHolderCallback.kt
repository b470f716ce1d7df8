/*
 * Gets and sets a listener holder and hears when it is removed.
 */
package location

import com.google.android.gms.common.api.internal.ListenerHolder

interface ListenerHolderCallback {
    fun getHolder(): ListenerHolder<*>

    fun setHolder(holder: ListenerHolder<*>)

    fun onRemoved()
}
