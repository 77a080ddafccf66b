/*
 * Dagger module that hands out the ApplicationContext given to its constructor as a singleton
 * binding.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.utils.ApplicationContext

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ContextModule(private val context: ApplicationContext) {

    @Provides
    @Singleton
    fun provideContext(): ApplicationContext = context

}
