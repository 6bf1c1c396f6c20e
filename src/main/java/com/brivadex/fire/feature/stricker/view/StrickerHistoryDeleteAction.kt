/*
 * Wraps a delete callback as a function object whose invocation simply calls onDeleteClick.
 */
package com.brivadex.fire.feature.stricker.view

internal class StrickerHistoryDeleteAction(private val onDeleteClick: () -> Unit) : () -> Unit {
    override fun invoke() = onDeleteClick()
}
