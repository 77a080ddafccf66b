/*
 * Dagger component that assembles the application's core services from ServiceProviderModule and
 * SoundProviderModule. It exposes them to the app, chat and main window components, which depend
 * on it. Its modules draw on five dependency components, including ApiCoreComponent, so that
 * component must be built first. ApiCoreComponent itself depends on the database, context, network
 * and utils components. Passing the same instances of those to both keeps their scoped objects
 * shared.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.core.data.services.IAutorunService
import com.fenteno.desktop.core.data.services.IURISchemeService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.link.ILinkService
import com.fenteno.desktop.core.data.services.network.INetworkService
import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService
import com.fenteno.desktop.core.data.services.registry.IRegistryService
import com.fenteno.desktop.core.data.services.scripts.ICopyScriptsService
import com.fenteno.desktop.core.data.services.statistic.IStatisticService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.utils.ISoundUtils
import com.fenteno.desktop.di.modules.service.ServiceProviderModule
import com.fenteno.desktop.di.modules.utils.SoundProviderModule
import com.fenteno.desktop.di.scopes.core.AppCoreScope
import com.fenteno.media.core.services.media.IMediaService
import com.fenteno.media.core.services.sip.ISignalingService

import dagger.Component

/**
 * AppCoreScope-annotated bindings are single instances per component instance. As a result, every
 * dependent built from one AppCoreComponent shares the same service objects.
 */
@AppCoreScope
@Component(
    dependencies = [
        UtilsComponent::class,
        NetworkCoreComponent::class,
        DatabaseCoreComponent::class,
        ContextComponent::class,
        ApiCoreComponent::class
    ],
    modules = [SoundProviderModule::class, ServiceProviderModule::class]
)
interface AppCoreComponent {
    /**
     * ConnectApiService is returned as a concrete class, unlike the other services here, which are
     * all exposed as interfaces.
     */
    fun getConnectApiService(): ConnectApiService
    fun getXmppService(): IXmppService
    fun getSignalingService(): ISignalingService
    fun getMediaService(): IMediaService
    fun getRegistryService(): IRegistryService
    fun getCopyScriptsService(): ICopyScriptsService
    fun getAutorunService(): IAutorunService
    fun getUriSchemeService(): IURISchemeService
    fun getStatisticService(): IStatisticService
    fun getLinkService(): ILinkService
    fun getQrCodeService(): IQrCodeService
    fun getNetworkService(): INetworkService
    fun getSoundUtils(): ISoundUtils
}
