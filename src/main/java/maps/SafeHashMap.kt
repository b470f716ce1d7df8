/*
 * Alias for a HashMap with String keys and nullable values.
 */
package maps

typealias SafeHashMap = java.util.HashMap<String, Any?>
