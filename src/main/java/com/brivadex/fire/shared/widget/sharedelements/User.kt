/*
 * Pairs an Int avatar with a name; being private, it is visible only in this file.
 */
package com.brivadex.fire.shared.widget.sharedelements

private data class User(
    val avatar: Int,
    val name: String
)
