/*
 * Dagger module that supplies one IdleSystemService per singleton component, built from the
 * ApplicationContext bound elsewhere in the graph.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.data.services.idle.IdleSystemService
import com.fenteno.desktop.utils.ApplicationContext

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class PlatformModule {

    @Provides
    @Singleton
    fun provideIdleSystemService(context: ApplicationContext): IdleSystemService = IdleSystemService(context)

}
