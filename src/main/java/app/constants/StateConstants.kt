/*
 * Groups two integer mode constants, 1 and 2, in a companion object.
 */
package app.constants

class StateConstants {
    companion object {
        const val MODE_ONE = 1
        const val MODE_TWO = 2
    }
}
