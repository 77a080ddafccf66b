/*
 * Root singleton Dagger component with no dependencies that exposes the application context. Every
 * component here except NetworkCoreComponent depends on it.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.di.modules.utils.ContextModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ContextModule::class])
interface ContextComponent {

    fun getContext(): IApplicationContext
}
