/*
 * Dagger component for the com.fenteno.rda services. It exposes the remote-service named pipe, the
 * remote-access, host-process and service classes, the NoIP API stack and an IRdaBatService, built
 * from RdaServiceProviderModule and RdaNetworkProviderModule. Unlike ApiCoreComponent it does not
 * depend on DatabaseCoreComponent, so its modules can only use what the utils, network and context
 * components expose. None of the other components here list it as a dependency.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.di.modules.network.RdaNetworkProviderModule
import com.fenteno.desktop.di.modules.service.RdaServiceProviderModule
import com.fenteno.desktop.di.scopes.core.RdaCoreScope
import com.fenteno.rda.core.data.notifier.INoApiExceptionsNotifier
import com.fenteno.rda.core.data.services.IRdaBatService
import com.fenteno.rda.core.data.services.RdaHostProcess
import com.fenteno.rda.core.data.services.RdaRemoteAccess
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.core.data.services.RdaWinService
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe
import com.fenteno.rda.core.data.services.api.NoIPApiService
import com.fenteno.rda.core.data.services.api.interceptors.NoIPApiInterceptors
import com.fenteno.rda.core.data.services.api.interceptors.RetryRequestInterceptor
import com.fenteno.rda.core.data.services.noip.NoIPService

import dagger.Component

@RdaCoreScope
@Component(
    dependencies = [
        UtilsComponent::class,
        NetworkCoreComponent::class,
        ContextComponent::class
    ],
    modules = [RdaServiceProviderModule::class, RdaNetworkProviderModule::class]
)
interface RdaCoreComponent {
    fun getRemoteServiceNamedPipe(): RemoteServiceNamedPipe
    fun getRdaRemoteAccess(): RdaRemoteAccess
    /**
     * The getter name mentions Aspia but returns RdaHostProcess. Dagger matches provision methods
     * by return type, so the name has no effect on what is provided.
     */
    fun getRdaAspiaHostService(): RdaHostProcess
    fun getRdaService(): RdaService
    fun getRdaWinService(): RdaWinService

    fun getNoApiExceptionsNotifier(): INoApiExceptionsNotifier
    fun getRdaRetryRequestInterceptor(): RetryRequestInterceptor
    fun getNoIpApiInterceptor(): NoIPApiInterceptors
    fun getNoIPApiService(): NoIPApiService

    fun getNoIPService(): NoIPService
    fun getRdaBatService(): IRdaBatService
}
