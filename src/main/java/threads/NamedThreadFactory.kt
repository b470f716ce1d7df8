/*
 * Builds threads for an executor and numbers them through an atomic counter, so threads made at
 * the same time never share a number. incrementAndGet runs before the name is built, so numbering
 * starts at 1.
 */
package threads

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/** Names threads "name-1", "name-2", ... */
class NamedThreadFactory(private val name: String) : ThreadFactory {
    private val count = AtomicInteger()
    override fun newThread(task: Runnable) = Thread(task, "$name-${count.incrementAndGet()}")
}
