package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.DateTimeUtils
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.di.scopes.UtilsScope
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides

@Module(
    includes = [
        UtilsModule::class
    ]
)
class UtilsProviderModule {
    /**
     * Time delta is passed as a lambda, so it is read from the context on each use, not fixed at
     * creation.
     */
    @UtilsScope
    @Provides
    fun provideDateTimeUtils(context: IApplicationContext): IDateTimeUtils =
        DateTimeUtils { context.timeDelta }

    @UtilsScope
    @Provides
    fun provideJNativeHook(context: IApplicationContext, logService: ILogService): JNativeHookWrapper =
        JNativeHookWrapper(context, logService)

    /**
     * Scoped like the JNativeHook wrapper, so each UtilsScope component keeps one Windows hook
     * instance.
     */
    @UtilsScope
    @Provides
    fun provideWindowsGlobalKeyWrapper(
        context: IApplicationContext,
        logService: ILogService
    ): WindowsGlobalKeyWrapper =
        WindowsGlobalKeyWrapper(context, logService)
}
