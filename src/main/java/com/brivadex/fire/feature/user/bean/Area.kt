/*
 * Describes one area by id, international area code and three forms of its name. The tag property
 * takes its first character from nameEn.
 */
package com.brivadex.fire.feature.user.bean

data class Area(
    val id: String,
    val internationalAreaCode: String,
    val name: String,
    val nameEn: String,
    val namePinyin: String
) {
    /**
     * For "Japan" this gives "J", in its original case; an empty nameEn makes substring throw
     * StringIndexOutOfBoundsException.
     */
    val tag: String get() = nameEn.substring(0, 1)
}
