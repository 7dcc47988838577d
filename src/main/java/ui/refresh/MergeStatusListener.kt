/*
 * A callback interface with a single no-argument method for merge-status changes.
 */
package ui.refresh

interface MergeStatusListener {
    fun onMergeStatusChanged()
}
