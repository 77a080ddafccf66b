/*
 * Dagger module that wires the application-wide services: storage, API and XMPP clients,
 * remote-desktop processes, media and call handling, update and autorun helpers, and UI-side
 * factories. Most providers are Singleton-scoped, so the component builds each once and gives the
 * same instance to every consumer. The two model factories carry no scope and yield a new object
 * per injection. Providers feed one another: ApiService feeds ConnectApiService, which feeds the
 * statistic and QR code services. The RMS and Aspia processes, RdaWinService and the named pipe
 * service are assembled into RdaService. Autorun and URI scheme support pick their implementation
 * from the context's operating system.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.base.ui.utils.OSContext
import com.fenteno.desktop.data.services.IAutorunService
import com.fenteno.desktop.data.services.IURISchemeService
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.data.services.callobjectcreater.CallObjectFactoryService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.core.data.services.files.tickets.UploadTicketFileService
import com.fenteno.desktop.data.services.link.ILinkService
import com.fenteno.desktop.core.data.services.link.LinkService
import com.fenteno.desktop.data.services.qrcode.IQrCodeService
import com.fenteno.desktop.core.data.services.qrcode.QrCodeService
import com.fenteno.desktop.core.data.services.registry.RegistryService
import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService
import com.fenteno.desktop.core.data.services.statistic.IStatisticService
import com.fenteno.desktop.data.services.statistic.StatisticService
import com.fenteno.desktop.data.services.typing.ITypingService
import com.fenteno.desktop.domain.service.typing.TypingService
import com.fenteno.desktop.core.data.services.update.UpdateService
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.core.data.services.xmpp.XmppService
import com.fenteno.desktop.ui.services.images.IImage
import com.fenteno.desktop.ui.services.images.ImagesService
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric
import com.fenteno.desktop.context.impl.ApplicationContext
import com.fenteno.media.core.services.call.CallService
import com.fenteno.media.core.services.call.ICallObjectFactory
import com.fenteno.media.core.services.call.ICallService
import com.fenteno.media.core.services.media.MediaService
import com.fenteno.media.core.services.sip.ISignalingService
import com.fenteno.media.core.services.sip.SignalingService
import com.fenteno.rda.data.services.AspiaRemoteAccess
import com.fenteno.rda.data.services.IRdaBatService
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.core.data.services.RdaWinService
import com.fenteno.rda.data.services.RmsRemoteAccess
import com.fenteno.rda.data.services.aspia.AspiaHostProcess
import com.fenteno.rda.data.services.rms.RmsHostProcess
import com.fenteno.rda.data.services.rms.RmsViewerProcess

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ServicesModule {

    @Provides
    @Singleton
    fun provideDatabaseService(context: ApplicationContext): DatabaseService {
        return DatabaseService(context)
    }

    @Singleton
    @Provides
    fun provideApiService(context: ApplicationContext): ApiService {
        return ApiService(context)
    }

    /**
     * ConnectApiService takes the ApiService first and the context second, the reverse of this
     * method's parameter order.
     */
    @Singleton
    @Provides
    fun provideConnectApi(
        context: ApplicationContext,
        apiService: ApiService
    ): ConnectApiService {
        return ConnectApiService(apiService, context)
    }

    @Provides
    @Singleton
    fun provideXmppService(context: ApplicationContext): XmppService {
        return XmppService(context)
    }

    @Provides
    @Singleton
    fun provideRmsHostProcess(context: ApplicationContext): RmsHostProcess {
        return RmsHostProcess(context)
    }

    /**
     * Supplies the RMS viewer process, which provideRdaService consumes together with the host
     * process.
     */
    @Provides
    @Singleton
    fun provideRdaViewerProcess(context: ApplicationContext): RmsViewerProcess {
        return RmsViewerProcess(context)
    }

    @Provides
    @Singleton
    fun provideAspiaHostProcess(context: ApplicationContext): AspiaHostProcess {
        return AspiaHostProcess(context)
    }

    /**
     * RdaWinService depends on IRdaBatService, which provideRdaBatService always fills with a
     * CopyScriptsService. This same instance is later shared by both remote-access back ends in
     * provideRdaService.
     */
    @Provides
    @Singleton
    fun provideRdaWinService(rdaBatService: IRdaBatService, context: ApplicationContext): RdaWinService {
        return RdaWinService(rdaBatService, context)
    }

    @Provides
    @Singleton
    fun provideRdaService(
        context: ApplicationContext,
        rmsViewerProcess: RmsViewerProcess,
        rmsHostProcess: RmsHostProcess,
        rdaWinService: RdaWinService,
        aspiaHostProcess: AspiaHostProcess,
        remoteServiceNamedPipe: UpdaterNamedPipeService,
    ): RdaService {
        // AspiaRemoteAccess and RmsRemoteAccess are constructed here rather than injected, so they
        // exist only inside this RdaService. Both receive the same singleton RdaWinService and
        // UpdaterNamedPipeService, so any state in those two is shared between the back ends.
        return RdaService(
            context,
            AspiaRemoteAccess(aspiaHostProcess, rdaWinService, context, remoteServiceNamedPipe),
            RmsRemoteAccess(rmsViewerProcess, rmsHostProcess, rdaWinService, remoteServiceNamedPipe)
        )
    }

    /**
     * ImagesService, SignalingService and MediaService need no context and are built with
     * no-argument constructors.
     */
    @Singleton
    @Provides
    fun provideImage(): IImage {
        return ImagesService()
    }

    @Provides
    @Singleton
    fun provideSignalingService(): ISignalingService {
        return SignalingService()
    }

    @Provides
    @Singleton
    fun provideMediaService(): MediaService {
        return MediaService()
    }

    @Provides
    @Singleton
    fun provideCallObjectFabricService(): ICallObjectFactory {
        return CallObjectFactoryService()
    }

    /**
     * CallService is bound to ICallService and receives the singleton MediaService and the
     * CallObjectFactoryService bound to ICallObjectFactory.
     */
    @Provides
    @Singleton
    fun provideCallService(
        mediaService: MediaService,
        callObjectFabric: ICallObjectFactory
    ): ICallService {
        return CallService(mediaService, callObjectFabric)
    }

    @Provides
    @Singleton
    fun provideUpdateService(context: ApplicationContext): UpdateService {
        return UpdateService(context)
    }

    @Singleton
    @Provides
    fun provideRegistryService(context: ApplicationContext): RegistryService {
        return RegistryService(context)
    }

    @Singleton
    @Provides
    fun provideCopyScriptsService(context: ApplicationContext): CopyScriptsService {
        return CopyScriptsService(context)
    }

    /**
     * On Windows the registry-based implementation is used, and every other OS value falls to the
     * script-copying one. Each branch constructs a new object, distinct from the singletons
     * returned by provideRegistryService and provideCopyScriptsService, so no state is shared with
     * them.
     */
    @Singleton
    @Provides
    fun provideAutorunService(context: ApplicationContext): IAutorunService {
        return when (context.os) {
            OSContext.OS.WINDOWS -> RegistryService(context)
            else -> CopyScriptsService(context)
        }
    }

    @Singleton
    @Provides
    fun provideURISchemeService(context: ApplicationContext): IURISchemeService {
        // Same OS split as provideAutorunService, again with a freshly constructed instance rather
        // than the other singletons.
        return when (context.os) {
            OSContext.OS.WINDOWS -> RegistryService(context)
            else -> CopyScriptsService(context)
        }
    }

    @Singleton
    @Provides
    fun provideRdaBatService(context: ApplicationContext): IRdaBatService {
        // Unlike the two providers above, this makes no OS check: the bat-script service is always
        // CopyScriptsService, even on Windows.
        return CopyScriptsService(context)
    }

    @Singleton
    @Provides
    fun provideApplicationEventService(): IApplicationEventService {
        return ApplicationEventService()
    }


    /**
     * No scope annotation, so each injection site gets its own ChatMessageModelFabric.
     */
    @Provides
    fun chatMessageModelFabric(): IChatMessageModelFabric {
        return ChatMessageModelFabric()
    }

    @Singleton
    @Provides
    fun provideTypingService(): ITypingService {
        return TypingService()
    }

    @Singleton
    @Provides
    fun provideUploadTicketFileService(): IUploadTicketFileService {
        return UploadTicketFileService()
    }

    /**
     * StatisticService combines the database with the connect API, and both arguments are the
     * singletons provided above.
     */
    @Singleton
    @Provides
    fun provideStatisticService(
        dbService: DatabaseService,
        connectApiService: ConnectApiService
    ): IStatisticService {
        return StatisticService(dbService, connectApiService)
    }


    /**
     * Also unscoped: each injection gets a new TicketHistoryModelFabric.
     */
    @Provides
    fun ticketHistoryModelFabric(): ITicketHistoryModelFabric {
        return TicketHistoryModelFabric()
    }

    @Singleton
    @Provides
    fun provideLinkService(context: ApplicationContext): ILinkService {
        return LinkService(context)
    }

    /**
     * One named pipe service serves the whole component, and provideRdaService hands this instance
     * to both remote-access back ends.
     */
    @Singleton
    @Provides
    fun provideUpdaterNamedPipeService(context: ApplicationContext): UpdaterNamedPipeService {
        return UpdaterNamedPipeService(context)
    }

    @Singleton
    @Provides
    fun provideQrCodeService(connectApiService: ConnectApiService): IQrCodeService {
        return QrCodeService(connectApiService)
    }

}
