/*
 * Carries an UpdateManager that may be null, so a caller must check it before use.
 */
package update

class UpdateHolder(val updateManager: UpdateManager?)
