/*
 * Wires the logic layer by binding each interface to its implementation: chat and XMPP
 * controllers, idle detection, file error handling, typing, application events, call creation and
 * calling, API exception handling, and performance monitors. Because InteractorsModule is
 * included, any component that installs this module also receives every binding declared there.
 * Both sets must therefore stay free of duplicate keys, or Dagger fails at compile time. All
 * twelve bindings are LogicScope, so one component of that scope holds one instance per interface
 * and hands the same object to every consumer.
 */
package com.fenteno.desktop.di.modules.domain

import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService
import com.fenteno.desktop.core.data.services.files.FileErrorHandler
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService
import com.fenteno.desktop.core.data.services.idle.IdleSystemService
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.domain.domain.api.exceptions.ApiExceptionsController
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController
import com.fenteno.desktop.domain.domain.chat.ChatController
import com.fenteno.desktop.domain.domain.chat.IChatController
import com.fenteno.desktop.domain.domain.xmpp.IXmppController
import com.fenteno.desktop.domain.domain.xmpp.XmppController
import com.fenteno.desktop.domain.service.eventmanager.ApplicationEventService
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor
import com.fenteno.desktop.domain.service.performance.ICpuLoadMonitor
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor
import com.fenteno.desktop.domain.service.performance.IMemoryLoadMonitor
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor
import com.fenteno.desktop.domain.service.typing.ITypingService
import com.fenteno.desktop.domain.service.typing.TypingService
import com.fenteno.media.core.services.call.CallService
import com.fenteno.media.core.services.call.ICallObjectFactory
import com.fenteno.media.core.services.call.ICallService

import dagger.Binds
import dagger.Module

@Module(includes = [InteractorsModule::class])
abstract class DomainModule {
    @LogicScope
    @Binds
    abstract fun bindChatController(implementation: ChatController): IChatController

    @LogicScope
    @Binds
    abstract fun bindXmppController(implementation: XmppController): IXmppController

    @LogicScope
    @Binds
    abstract fun bindIdleSystemService(implementation: IdleSystemService): IIdleSystemService

    @LogicScope
    @Binds
    abstract fun bindFileErrorHandler(implementation: FileErrorHandler): IFileErrorHandler

    @LogicScope
    @Binds
    abstract fun bindTypingService(implementation: TypingService): ITypingService

    @LogicScope
    @Binds
    abstract fun bindApplicationEventService(implementation: ApplicationEventService): IApplicationEventService

    /**
     * The call factory and call service interfaces live in the media core package, yet their
     * bindings are supplied by this desktop logic module, with the factory implemented by the
     * desktop CallObjectFactoryService.
     */
    @LogicScope
    @Binds
    abstract fun bindCallObjectFactory(implementation: CallObjectFactoryService): ICallObjectFactory

    @LogicScope
    @Binds
    abstract fun bindCallService(implementation: CallService): ICallService

    @LogicScope
    @Binds
    abstract fun bindApiExceptionsController(implementation: ApiExceptionsController): IApiExceptionsController

    @LogicScope
    @Binds
    abstract fun bindFunctionCallMonitor(implementation: FunctionCallMonitor): IFunctionCallMonitor

    @LogicScope
    @Binds
    abstract fun bindCpuLoadMonitor(implementation: CpuLoadMonitor): ICpuLoadMonitor

    @LogicScope
    @Binds
    abstract fun bindHeapDumpHelper(implementation: MemoryLoadMonitor): IMemoryLoadMonitor
}
