/*
 * Lists the screens that UserIntent.bindIntent can open.
 */
package com.brivadex.fire.feature.user.intent

enum class UserIntentType {
    Register,
    ForgetPass,
    Agreement,
    Info,
    Email,
    ResetPass
}
