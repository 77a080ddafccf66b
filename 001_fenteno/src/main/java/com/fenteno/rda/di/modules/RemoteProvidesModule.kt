/*
 * Dagger module for the remote scope: it receives an IRootNavigator through its constructor and
 * republishes it as a binding, then creates one WindowManager and one IRdaNavigator per scoped
 * component. The rootNavigator parameter of provideWindowManager is satisfied by
 * provideRootNavigator, so the window manager gets the navigator passed into this module. Its
 * other parameters must be bound elsewhere in the graph.
 */
package com.fenteno.rda.di.modules

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.di.scopes.RemoteScope
import com.fenteno.rda.managers.RemoteServiceManager
import com.fenteno.rda.managers.WindowManager
import com.fenteno.rda.navigation.IRdaNavigator
import com.fenteno.rda.navigation.RdaNavigator
import dagger.Module
import dagger.Provides

@Module
class RemoteProvidesModule(private val rootNavigator: IRootNavigator) {
    @Provides
    @RemoteScope
    fun provideRootNavigator() = rootNavigator

    @Provides
    @RemoteScope
    fun provideWindowManager(
        context: IApplicationContext,
        rootNavigator: IRootNavigator,
        logService: ILogService,
        localeService: ILocale,
        jNativeHookWrapper: JNativeHookWrapper,
        windowsGlobalKeyWrapper: WindowsGlobalKeyWrapper
    ) = WindowManager(
        context,
        rootNavigator,
        logService,
        localeService,
        jNativeHookWrapper,
        windowsGlobalKeyWrapper
    )

    /**
     * The explicit IRdaNavigator return type means consumers inject the interface rather than
     * RdaNavigator.
     */
    @Provides
    @RemoteScope
    fun provideRdaNavigator(remoteServiceManager: RemoteServiceManager): IRdaNavigator =
        RdaNavigator(
            remoteServiceManager
        )
}
