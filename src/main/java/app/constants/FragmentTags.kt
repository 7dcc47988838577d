/*
 * Holds two compile-time string constants in a companion object, named as fragment tags.
 */
package app.constants

class FragmentTags {
    companion object {
        const val detailTag = "fragmentDetailTag"
        const val overviewTag = "fragmentOverviewTag"
    }
}
