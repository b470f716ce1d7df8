/*
 * Only setCollectionEnabled changes the setting; passing null returns it to no choice.
 */
package datacollection

/** The crash-collection setting the app made; null until it makes one. */
object DataCollectionController {
    var enabled: Boolean? = null
        private set

    fun getInstance() = this

    fun setCollectionEnabled(enabled: Boolean?) {
        this.enabled = enabled
    }
}
