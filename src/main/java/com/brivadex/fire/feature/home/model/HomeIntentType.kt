/*
 * Lists the home screen choices: eight device entries plus one settings entry.
 */
package com.brivadex.fire.feature.home.model

enum class HomeIntentType {
    V2,
    V3,
    V2SE,
    V3SE,
    Sentry1,
    Sentry2,
    Stricker,
    StrickerSmoke,
    Setting
}
