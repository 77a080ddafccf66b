/*
 * Dagger component providing logging, locale and date-time utilities and two global key hook
 * wrappers from three modules. It depends on the database, context and network components. Every
 * other component except those three depends on it, so it must be built after
 * DatabaseCoreComponent and before the API, app, platform, RDA and shared core components.
 */
package com.fenteno.desktop.di.components.core

import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils
import com.fenteno.desktop.date.interfaces.IDateTimeUtils
import com.fenteno.desktop.di.modules.utils.LocaleModule
import com.fenteno.desktop.di.modules.utils.LoggerModule
import com.fenteno.desktop.di.modules.utils.UtilsProviderModule
import com.fenteno.desktop.di.scopes.UtilsScope
import com.fenteno.desktop.keyhook.jnativehook.JNativeHookWrapper
import com.fenteno.desktop.keyhook.windowsNativeHook.WindowsGlobalKeyWrapper
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.logger.ISimpleLogService
import com.fenteno.desktop.services.locale.ILocale

import dagger.Component

@UtilsScope
@Component(
    dependencies = [
        DatabaseCoreComponent::class,
        ContextComponent::class,
        NetworkCoreComponent::class
    ],
    modules = [LoggerModule::class, LocaleModule::class, UtilsProviderModule::class]
)
interface UtilsComponent {

    /**
     * Both key hook wrappers are returned as concrete classes rather than interfaces, so
     * dependents are tied to those exact implementations.
     */
    fun getJNativeHookWrapper(): JNativeHookWrapper
    fun getWindowsGlobalKeyWrapper(): WindowsGlobalKeyWrapper
    fun getLogService(): ILogService
    fun getSimpleLogService(): ISimpleLogService
    fun getLocaleService(): ILocale
    fun getDateTimeLocaleUtils(): IDateTimeLocaleUtils
    fun getDateTimeUtils(): IDateTimeUtils
}
