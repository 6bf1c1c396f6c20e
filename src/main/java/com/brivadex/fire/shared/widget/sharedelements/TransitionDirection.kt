/*
 * Names the three directions a shared-element transition can take: Auto, Enter, Return.
 */
package com.brivadex.fire.shared.widget.sharedelements

enum class TransitionDirection {
    Auto,
    Enter,
    Return
}
