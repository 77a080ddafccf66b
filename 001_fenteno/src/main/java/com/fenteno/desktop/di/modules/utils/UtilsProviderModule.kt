/*
 * Dagger module that provides UtilsScope helpers. These are date-time utilities fed a stored time
 * delta, plus two global keyboard-hook wrappers that each get the context and the log service.
 * Because it includes UtilsModule, installing this module also brings in the IDateTimeLocaleUtils
 * binding.
 */
package com.fenteno.desktop.di.modules.utils

import com.fenteno.desktop.DateTimeUtils
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.di.scopes.UtilsScope
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides

@Module(includes = [UtilsModule::class])
class UtilsProviderModule {

    @Provides
    @UtilsScope
    fun provideDateTimeUtils(dbService: DatabaseService): IDateTimeUtils {
        // The query runs whenever DateTimeUtils invokes the lambda, not at provision, so a newly
        // saved timeDelta is seen. The lambda returns null when no auth row exists or the delta is
        // unset.
        return DateTimeUtils(
            getTimeDeltaSeconds = {
                dbService.sharedDatabase.authDataQueries.get()
                    .executeAsOneOrNull()?.timeDelta
            }
        )
    }

    @Provides
    @UtilsScope
    fun provideJNativeHook(
        context: IApplicationContext,
        logService: ILogService
    ): JNativeHookWrapper {
        return JNativeHookWrapper(context = context, logService = logService)
    }

    @Provides
    @UtilsScope
    fun provideWindowsGlobalKeyWrapper(
        context: IApplicationContext,
        logService: ILogService
    ): WindowsGlobalKeyWrapper {
        return WindowsGlobalKeyWrapper(context = context, logService = logService)
    }

}
