/*
 * Declares a transform that takes one array of stack frames and returns another.
 */
package stacktrace

interface StackTraceTrimmer {
    fun trimStackTrace(stackTrace: Array<StackTraceElement>): Array<StackTraceElement>
}
