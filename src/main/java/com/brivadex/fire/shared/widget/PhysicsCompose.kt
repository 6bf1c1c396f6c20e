/*
 * Holds one package-level PhysicsConfig built with its default arguments.
 */
package com.brivadex.fire.shared.widget

import com.brivadex.fire.shared.widget.physicslayout.PhysicsConfig

val physicsConfig = PhysicsConfig()
