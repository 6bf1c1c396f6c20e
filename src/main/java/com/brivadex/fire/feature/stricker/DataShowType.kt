/*
 * Three ways to summarize shown data: average, maximum or minimum.
 */
package com.brivadex.fire.feature.stricker

enum class DataShowType(string: String) {
    AVG("AVG"),
    MAX("MAX"),
    MIN("MIN")
}
