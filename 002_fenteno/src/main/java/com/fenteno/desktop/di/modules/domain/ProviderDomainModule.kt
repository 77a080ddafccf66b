/*
 * Picks the session lock probe that matches the running operating system and exposes it as the one
 * PlatformSessionLockProbe of the logic scope.
 */
package com.fenteno.desktop.di.modules.domain

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.core.data.services.idle.utils.platform.PlatformSessionLockProbe
import com.fenteno.desktop.core.data.services.idle.utils.platform.UnknownSessionLockProbe
import com.fenteno.desktop.core.data.services.idle.utils.platform.linux.LinuxSessionLockProbe
import com.fenteno.desktop.core.data.services.idle.utils.platform.macos.MacSessionLockProbe
import com.fenteno.desktop.core.data.services.idle.utils.platform.windows.WindowsSessionLockProbe
import com.fenteno.desktop.di.scopes.LogicScope

import dagger.Module
import dagger.Provides

import javax.inject.Provider

/**
 * Модуль для классов, требующих @Provides вместо @Binds.
 */
@Module(includes = [InteractorsModule::class])
internal class ProviderDomainModule {

    @Provides
    @LogicScope
    fun providePlatformSessionLockProbe(
        context: IApplicationContext,
        windowsSessionLockProbeProvider: Provider<WindowsSessionLockProbe>,
        macSessionLockProbeProvider: Provider<MacSessionLockProbe>,
        linuxSessionLockProbeProvider: Provider<LinuxSessionLockProbe>,
        unknownSessionLockProbeProvider: Provider<UnknownSessionLockProbe>,
    ): PlatformSessionLockProbe {
        // Taking Provider wrappers means only the branch that runs calls get(), so this method
        // does not build the other three probes. Any OS value other than the three listed falls
        // through to the unknown probe. The result is scoped, so the choice is made once per
        // component.
        return when (context.os) {
            OS.WINDOWS -> windowsSessionLockProbeProvider.get()
            OS.MAC -> macSessionLockProbeProvider.get()
            OS.LINUX -> linuxSessionLockProbeProvider.get()
            else -> unknownSessionLockProbeProvider.get()
        }
    }
}
