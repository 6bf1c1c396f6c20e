package com.brivadex.fire.feature.base.appctx

import android.content.Context

/**
 * The application context, set once by the Application in onCreate before anything reads it.
 */
lateinit var appCtx: Context
