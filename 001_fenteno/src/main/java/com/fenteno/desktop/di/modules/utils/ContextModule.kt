/*
 * Dagger module that turns the command-line arguments passed to its constructor into one
 * application context, shared by everything that injects IApplicationContext.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.impl.ApplicationContext
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(private val cliOptions: Array<String>) {

    @Provides
    @Singleton
    fun provideContext(): IApplicationContext =
        ApplicationContext(cliOptions = cliOptions)

}
