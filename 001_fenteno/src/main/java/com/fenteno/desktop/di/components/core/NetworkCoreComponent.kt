/*
 * Dagger component with no dependencies that exposes an OkHttp logging interceptor and a network
 * log service from BaseNetworkProviderModule. The API, app, RDA, shared and utils core components
 * share these.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.di.modules.network.BaseNetworkProviderModule
import com.fenteno.desktop.di.scopes.core.NetworkCoreScope
import com.fenteno.desktop.logger.ILogNetworkService

import dagger.Component

import okhttp3.logging.HttpLoggingInterceptor

@NetworkCoreScope
@Component(modules = [BaseNetworkProviderModule::class])
interface NetworkCoreComponent {
    fun getHttpLoggingInterceptor(): HttpLoggingInterceptor
    fun getLogNetworkService(): ILogNetworkService
}
