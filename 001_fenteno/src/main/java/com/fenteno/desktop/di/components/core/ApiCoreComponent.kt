/*
 * Dagger component that builds the API service and API exceptions notifier from
 * AppNetworkProviderModule, using what the database, context, network and utils components expose.
 * AppCoreComponent and SharedCoreComponent depend on it.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.core.data.notifier.IApiExceptionsNotifier
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.di.modules.network.AppNetworkProviderModule
import com.fenteno.desktop.di.scopes.core.ApiCoreScope

import dagger.Component

@ApiCoreScope
@Component(
    dependencies = [
        DatabaseCoreComponent::class,
        ContextComponent::class,
        NetworkCoreComponent::class,
        UtilsComponent::class
    ],
    modules = [AppNetworkProviderModule::class]
)
interface ApiCoreComponent {
    fun getApiService(): ApiService
    fun getApiExceptionsNotifier(): IApiExceptionsNotifier
}
