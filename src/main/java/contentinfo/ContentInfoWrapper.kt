package contentinfo

import engine.ValueHolder

/** A built content info, kept in [holder]. */
class ContentInfoWrapper(@JvmField val holder: ValueHolder)
