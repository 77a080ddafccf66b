/*
 * Maps two interfaces from the rda package onto desktop implementations, so Dagger injects them
 * inside RdaCoreScope components, with each binding cached once per such component.
 */
package com.fenteno.desktop.di.modules.service

import com.fenteno.desktop.core.data.services.scripts.CopyScriptsService
import com.fenteno.desktop.core.data.services.update.namedpipe.UpdaterNamedPipeService
import com.fenteno.desktop.di.scopes.core.RdaCoreScope
import com.fenteno.rda.core.data.services.IRdaBatService
import com.fenteno.rda.core.data.services.RemoteServiceNamedPipe
import dagger.Binds
import dagger.Module

@Module
abstract class RdaServiceModule {
    /**
     * CopyScriptsService is also bound to ICopyScriptsService in ServiceModule under AppCoreScope,
     * and the two scopes cache separately.
     */
    @RdaCoreScope
    @Binds
    abstract fun bindRdaBatService(implementation: CopyScriptsService): IRdaBatService

    @RdaCoreScope
    @Binds
    abstract fun bindRemoteServiceNamedPipe(implementation: UpdaterNamedPipeService): RemoteServiceNamedPipe
}
