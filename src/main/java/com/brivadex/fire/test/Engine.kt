/*
 * Injectable with no dependencies; start only prints a line to standard output.
 */
package com.brivadex.fire.test

import javax.inject.Inject

class Engine @Inject constructor() {
    fun start() {
        println("Engine started")
    }
}
