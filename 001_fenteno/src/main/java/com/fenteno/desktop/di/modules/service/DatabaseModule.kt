/*
 * Tells Dagger how to build the DatabaseService from the application context, keeping one instance
 * for each DatabaseScope component.
 */
package com.fenteno.desktop.di.modules.service

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.scopes.core.DatabaseScope
import dagger.Module
import dagger.Provides

@Module
class DatabaseModule {
    @Provides
    @DatabaseScope
    fun provideDatabaseService(
        context: IApplicationContext,
    ): DatabaseService = DatabaseService(context)
}
