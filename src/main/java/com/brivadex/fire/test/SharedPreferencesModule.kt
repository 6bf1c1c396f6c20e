/*
 * Hilt module in the singleton component that provides the private SharedPreferences file named
 * pref_name.
 */
package com.brivadex.fire.test

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(SingletonComponent::class)
object SharedPreferencesModule {

    /**
     * Unscoped, so each injection calls getSharedPreferences again on the application context.
     */
    @Provides
    fun provideSharedPreferences(
        @ApplicationContext context: Context
    ): SharedPreferences = context.getSharedPreferences(
        "pref_name", Context.MODE_PRIVATE
    )
}
