/*
 * Closed set of gear states, TOOTH, BREAK or NORMAL, for exhaustive when checks.
 */
package com.brivadex.fire.feature.kestrel.model

enum class GearStatus {
    TOOTH,
    BREAK,
    NORMAL
}
