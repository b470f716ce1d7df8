/*
 * Lists cache file formats with the extension cacheFileName appends for each.
 */
package app.platform.channels

enum class FileFormat(@JvmField val extension: String) { JSON(".json"), ZIP(".zip"), GZIP(".gz") }
