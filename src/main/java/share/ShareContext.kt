package share

import android.content.Context
import androidx.fragment.app.I_2

/** What a share is started from: the activity when there is one, else the plain [context]. */
class ShareContext(val activity: I_2?, val context: Context)
