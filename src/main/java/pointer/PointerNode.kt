/*
 * Records pointer events for a hit-path node and forwards them to its children while it tracks any
 * pointer. cancel zeroes the count, so later dispatches return false.
 */
package pointer

import app.platform.channels.PlatformMessageHandler
import common.InputEvent
import layout.Coordinates

/** A node of the pointer hit path: the pointers it tracks, its owner, the events it got and its child nodes. */
class PointerNode(@JvmField val owner: Owner, pointers: Int) {
    class Owner(@JvmField var isAttached: Boolean)
    class Ids(@JvmField var count: Int)

    @JvmField val ids = Ids(pointers)
    @JvmField val events = ArrayList<InputEvent>()
    @JvmField val children = PlatformMessageHandler(15)

    /** Takes the event when it tracks a pointer, then passes it to the children. */
    fun dispatchAll(changes: androidx.collection.k_2, coordinates: Coordinates, event: InputEvent, inBounds: Boolean): Boolean {
        /**
         * With no tracked pointers, the event is neither recorded nor passed on.
         */
        if (ids.count == 0) return false
        events.add(event)
        children.dispatchAll(changes, coordinates, event, inBounds)
        /**
         * Returns true whatever the children did with the event.
         */
        return true
    }

    fun updateChildren() = children.updateChildren()

    /** Drops the tracked pointers. */
    fun cancel() { ids.count = 0 }
}
