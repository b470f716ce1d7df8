package settings

/** The crash reporter's settings for this app. */
class AppSettings
