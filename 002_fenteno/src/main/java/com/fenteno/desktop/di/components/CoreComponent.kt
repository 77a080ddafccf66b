/*
 * Declares the application-wide Dagger component, assembled from the context, platform and
 * services modules. Each method is a provision method that hands out one object. The remote and UI
 * components list this interface as a dependency, so these methods are the only core bindings they
 * can see. Dagger generates the implementation, and every returned type needs a binding in one of
 * the three modules.
 */
package com.fenteno.desktop.di.components

import com.fenteno.desktop.data.services.IAutorunService
import com.fenteno.desktop.data.services.IURISchemeService
import com.fenteno.desktop.core.data.services.api.ApiService
import com.fenteno.desktop.core.data.services.api.ConnectApiService
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.data.services.eventmanager.IApplicationEventService
import com.fenteno.desktop.data.services.files.tickets.IUploadTicketFileService
import com.fenteno.desktop.data.services.idle.IdleSystemService
import com.fenteno.desktop.data.services.link.ILinkService
import com.fenteno.desktop.data.services.qrcode.IQrCodeService
import com.fenteno.desktop.data.services.registry.IRegistryService
import com.fenteno.desktop.data.services.registry.RegistryService
import com.fenteno.desktop.data.services.scripts.CopyScriptsService
import com.fenteno.desktop.core.data.services.statistic.IStatisticService
import com.fenteno.desktop.data.services.typing.ITypingService
import com.fenteno.desktop.core.data.services.update.UpdateService
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.data.services.xmpp.XmppService
import com.fenteno.desktop.di.modules.utils.ContextModule
import com.fenteno.desktop.di.modules.service.PlatformModule
import com.fenteno.desktop.di.modules.ServicesModule
import com.fenteno.desktop.ui.services.images.IImage
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric
import com.fenteno.desktop.ui.stages.ticket.models.ITicketHistoryModelFabric
import com.fenteno.desktop.context.impl.ApplicationContext
import com.fenteno.media.core.services.call.ICallService
import com.fenteno.media.core.services.media.MediaService
import com.fenteno.media.core.services.sip.ISignalingService
import com.fenteno.rda.data.services.IRdaBatService
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.core.data.services.RdaWinService
import com.fenteno.rda.data.services.aspia.AspiaHostProcess
import com.fenteno.rda.data.services.rms.RmsHostProcess
import com.fenteno.rda.data.services.rms.RmsViewerProcess
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
	modules = [
		ContextModule::class,
		PlatformModule::class,
		ServicesModule::class
	]
)
interface CoreComponent {

	fun getContext(): ApplicationContext

	fun getDbService(): DatabaseService

	fun getApiService(): ApiService

	fun getConnectApiService(): ConnectApiService

	fun getXmppService(): XmppService

	fun getUpdateService(): UpdateService

	fun getUpdaterNamedPipeService(): UpdaterNamedPipeService

	/**
	 * Here and for the next three methods, the method name differs from the returned type. Dagger
	 * resolves by return type alone, so renaming a method changes no binding.
	 */
	fun getRdaHostService(): RmsHostProcess

	fun getRdaViewerService(): RmsViewerProcess

	fun getRdaAspiaHostService(): AspiaHostProcess

	fun getRdaService(): RdaService

	fun getRdaWinService(): RdaWinService

	fun getSignalingService(): ISignalingService

	fun getMediaService(): MediaService

	fun getCallService(): ICallService

	fun getIdleSystemWorker(): IdleSystemService

	/**
	 * Paired with getRegistryService. This key is the concrete RegistryService and that one is the
	 * IRegistryService interface. Each key needs its own binding, so the two return the same
	 * object only if the modules bind them that way.
	 */
	fun getRegistryService_2(): RegistryService

	fun getCopyScriptsService(): CopyScriptsService

	fun getAutorunService(): IAutorunService

	fun getUriSchemeService(): IURISchemeService

	fun getApplicationEventService(): IApplicationEventService

	fun getRdaBatService(): IRdaBatService

	fun getMessageFabric(): IChatMessageModelFabric

	fun getTicketHistoryModelFabric(): ITicketHistoryModelFabric

	fun getTypingService(): ITypingService

	fun getStatisticService(): IStatisticService

	fun getUploadFileTicketFileService(): IUploadTicketFileService

	fun getLinkService(): ILinkService
	fun getQrCodeService(): IQrCodeService
	fun getImage(): IImage
	fun getRegistryService(): IRegistryService
}
