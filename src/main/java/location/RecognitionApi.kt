/*
 * An empty class with no members or state.
 */
package location

class RecognitionApi
