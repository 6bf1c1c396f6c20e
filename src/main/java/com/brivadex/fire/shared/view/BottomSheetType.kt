package com.brivadex.fire.shared.view

/** Which selector position the mode bottom sheet edits. */
enum class BottomSheetType {
    SEMI,
    AUTO
}
