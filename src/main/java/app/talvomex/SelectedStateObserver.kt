/*
 * Sets the owner's selectedView selected state from each non-null value; null values are ignored.
 */
package app.talvomex

class SelectedStateObserver2(val owner: SelectedItemHolder) : (Boolean?) -> Unit
{
    override fun invoke(value: Boolean?)
    {
        value?.run {
            owner.binding!!.selectedView.isSelected = this
        }
    }
}
