package plugin

/** The state a plug-in's channel handler is bound to. */
class PluginState
