package platform

import android.content.Context
import localization.LocalizedStrings

/** Reads strings of [context]; the channel is always null here. */
class ContextClient(context: Context, channel: Any?) : LocalizedStrings(context)
