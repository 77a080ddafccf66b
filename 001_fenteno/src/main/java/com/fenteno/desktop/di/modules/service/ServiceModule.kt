/*
 * Registers the app core's service interfaces with Dagger. Each abstract method maps one interface
 * to the class Dagger should create when that interface is requested. No method has a body,
 * because Dagger reads only the signatures at compile time. Every binding carries AppCoreScope, so
 * a component of that scope hands out one shared instance per interface for its lifetime, and any
 * state a service holds is shared by all its consumers.
 */
package com.fenteno.desktop.di.modules.service

import com.fenteno.desktop.core.data.services.link.ILinkService
import com.fenteno.desktop.core.data.services.link.LinkService
import com.fenteno.desktop.core.data.services.network.INetworkService
import com.fenteno.desktop.core.data.services.network.NetworkService
import com.fenteno.desktop.core.data.services.qrcode.IQrCodeService
import com.fenteno.desktop.core.data.services.qrcode.QrCodeService
import com.fenteno.desktop.core.data.services.registry.IRegistryService
import com.fenteno.desktop.core.data.services.registry.RegistryService
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService
import com.fenteno.desktop.core.data.services.scripts.ICopyScriptsService
import com.fenteno.desktop.core.data.services.statistic.IStatisticService
import com.fenteno.desktop.core.data.services.statistic.StatisticService
import com.fenteno.desktop.core.data.services.xmpp.IXmppService
import com.fenteno.desktop.core.data.services.xmpp.XmppService
import com.fenteno.desktop.di.scopes.core.AppCoreScope
import com.fenteno.media.core.services.media.IMediaService
import com.fenteno.media.core.services.media.MediaService
import com.fenteno.media.core.services.sip.ISignalingService
import com.fenteno.media.core.services.sip.SignalingService
import dagger.Binds
import dagger.Module

@Module
abstract class ServiceModule {
    @AppCoreScope
    @Binds
    abstract fun bindSignalingService(implementation: SignalingService): ISignalingService

    @AppCoreScope
    @Binds
    abstract fun bindMediaService(implementation: MediaService): IMediaService

    @AppCoreScope
    @Binds
    abstract fun bindRegistryService(implementation: RegistryService): IRegistryService

    /**
     * This binding caches apart from the IRdaBatService binding in RdaServiceModule, so the two
     * interfaces may resolve to different CopyScriptsService objects.
     */
    @AppCoreScope
    @Binds
    abstract fun bindCopyScriptsService(implementation: CopyScriptsService): ICopyScriptsService

    @AppCoreScope
    @Binds
    abstract fun bindStatisticService(implementation: StatisticService): IStatisticService

    @AppCoreScope
    @Binds
    abstract fun bindQrCodeService(implementation: QrCodeService): IQrCodeService

    @AppCoreScope
    @Binds
    abstract fun bindNetworkService(implementation: NetworkService): INetworkService

    @AppCoreScope
    @Binds
    abstract fun bindLinkService(implementation: LinkService): ILinkService

    /**
     * The IXmppService bound here is what ServiceProviderModule passes into ConnectApiService.
     */
    @AppCoreScope
    @Binds
    abstract fun bindXmppService(implementation: XmppService): IXmppService
}
