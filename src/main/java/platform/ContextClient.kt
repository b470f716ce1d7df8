package platform

import android.content.Context
import localization.LocalizedStrings

/** A client of [context], answering on [channel] when it has one. */
class ContextClient(context: Context, val channel: Any?) : LocalizedStrings(context)
