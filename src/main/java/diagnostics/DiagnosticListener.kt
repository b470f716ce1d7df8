/*
 * Declares a callback for when a diagnostic has been compressed.
 */
package diagnostics

interface DiagnosticListener {
    fun onDiagnosticCompressed()
}
