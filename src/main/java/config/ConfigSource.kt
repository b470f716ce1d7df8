/*
 * A marker interface for configuration sources; it declares no members.
 */
package config

interface ConfigSource
