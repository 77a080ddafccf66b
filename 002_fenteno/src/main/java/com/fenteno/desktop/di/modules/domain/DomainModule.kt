/*
 * Puts the domain controllers, idle and session lock services, file error handling, typing,
 * events, calls and performance monitors into the Dagger graph by mapping each interface to one
 * concrete class. Each @Binds method has no body. Dagger answers a request for the interface by
 * building the implementation through that class's own binding, usually its @Inject constructor.
 * Every binding carries @LogicScope, so a component of that scope creates each implementation once
 * and gives the same instance to all consumers. Installing this module also installs
 * ProviderDomainModule and, through it, InteractorsModule.
 */
package com.fenteno.desktop.di.modules.domain

import com.fenteno.desktop.core.data.services.callobjectcreater.CallObjectFactoryService
import com.fenteno.desktop.core.data.services.files.FileErrorHandler
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService
import com.fenteno.desktop.core.data.services.idle.ISessionLockStateProvider
import com.fenteno.desktop.core.data.services.idle.IdleSystemService
import com.fenteno.desktop.core.data.services.idle.SessionLockStateProvider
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

/**
 * Because of the includes list, a component that lists only DomainModule still gets the session
 * lock probe provider and everything InteractorsModule contributes. Dropping the include would
 * leave PlatformSessionLockProbe unbound unless another installed module supplies it.
 */
@Module(includes = [ProviderDomainModule::class])
internal abstract class DomainModule {
    @Binds
    @LogicScope
    abstract fun bindChatController(implementation: ChatController): IChatController

    @Binds
    @LogicScope
    abstract fun bindXmppController(implementation: XmppController): IXmppController

    @Binds
    @LogicScope
    abstract fun bindIdleSystemService(implementation: IdleSystemService): IIdleSystemService

    @Binds
    @LogicScope
    abstract fun bindSessionLockStateProvider(implementation: SessionLockStateProvider): ISessionLockStateProvider

    @Binds
    @LogicScope
    abstract fun bindFileErrorHandler(implementation: FileErrorHandler): IFileErrorHandler

    @Binds
    @LogicScope
    abstract fun bindTypingService(implementation: TypingService): ITypingService

    @Binds
    @LogicScope
    abstract fun bindApplicationEventService(implementation: ApplicationEventService): IApplicationEventService

    /**
     * ICallObjectFactory and ICallService are declared in the media core package, so these two
     * bindings are where the desktop graph gives the media call layer its factory and service. A
     * second binding for either interface in the same component fails the build as a duplicate.
     */
    @Binds
    @LogicScope
    abstract fun bindCallObjectFactory(implementation: CallObjectFactoryService): ICallObjectFactory

    @Binds
    @LogicScope
    abstract fun bindCallService(implementation: CallService): ICallService

    @Binds
    @LogicScope
    abstract fun bindApiExceptionsController(implementation: ApiExceptionsController): IApiExceptionsController

    @Binds
    @LogicScope
    abstract fun bindFunctionCallMonitor(implementation: FunctionCallMonitor): IFunctionCallMonitor

    @Binds
    @LogicScope
    abstract fun bindCpuLoadMonitor(implementation: CpuLoadMonitor): ICpuLoadMonitor

    /**
     * Dagger matches a binding by its parameter and return types only, so the method name has no
     * effect on what a request for IMemoryLoadMonitor receives.
     */
    @Binds
    @LogicScope
    abstract fun bindHeapDumpHelper(implementation: MemoryLoadMonitor): IMemoryLoadMonitor
}
