/*
 * Does all its work in the constructor: it sets ProfileManager's current profile from result.a,
 * then calls callback.onSuccess with result.
 */
package auth

import com.facebook.Profile
import com.facebook.login.F_2
import social.ProfileManager
import social.ResultCallback

/** Fetches the profile of [result]'s user, makes it current, then hands [result] to [callback] again. */
class ProfileRequest(callback: ResultCallback, result: F_2) {
    init {
        ProfileManager.holder.getInstance().currentProfile = Profile.fetch(result.a)
        callback.onSuccess(result)
    }
}
