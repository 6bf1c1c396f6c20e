/*
 * Expandable service row for an adapter node tree, whose children are its characteristic nodes;
 * each instance starts collapsed.
 */
package com.brivadex.fire.feature.search.view

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

class ServiceNode(
    var serviceName: String,
    var serviceUUID: String,
    var characteristicList: MutableList<BaseNode>?
) : BaseExpandNode() {

    init {
        isExpanded = false
    }

    /**
     * Reads characteristicList on every access, so reassigning that property changes the children
     * shown.
     */
    override val childNode: MutableList<BaseNode>?
        get() = characteristicList
}
