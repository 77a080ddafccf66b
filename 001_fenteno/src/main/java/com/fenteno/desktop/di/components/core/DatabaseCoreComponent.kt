/*
 * Dagger component exposing the database service built by DatabaseModule with access to the
 * application context. The utils, API core and app core components depend on it.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.di.modules.service.DatabaseModule
import com.fenteno.desktop.di.scopes.core.DatabaseScope

import dagger.Component

@DatabaseScope
@Component(modules = [DatabaseModule::class], dependencies = [ContextComponent::class])
interface DatabaseCoreComponent {

    fun databaseService(): DatabaseService
}
