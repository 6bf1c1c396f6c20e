/*
 * Car gets its Engine by constructor injection and starts it before printing that it drives.
 */
package com.brivadex.fire.test

import javax.inject.Inject

class Car @Inject constructor(private val engine: Engine) {
    fun drive() {
        engine.start()
        println("Car is driving")
    }
}
