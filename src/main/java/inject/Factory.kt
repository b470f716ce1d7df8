/*
 * A Provider under another name that adds no members.
 */
package inject

interface Factory : Provider
