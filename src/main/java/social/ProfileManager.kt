/*
 * Keeps the current profile in memory in a single ProfileManager. The constructor is private, so
 * holder.getInstance is the only way to reach it. The profile field is volatile, so a profile set
 * on one thread is seen by every other thread.
 */
package social

import com.facebook.Profile

/** Holds the signed-in user's profile, in memory. */
class ProfileManager private constructor() {
    @Volatile var currentProfile: Profile? = null

    object holder {
        private val instance = ProfileManager()

        fun getInstance() = instance
    }
}
