/*
 * Chooses the screen DPI change listener for the running operating system and shares it within a
 * BaseUIScope component. It includes BaseUiModule so the other base UI bindings live alongside it.
 */
package com.fenteno.desktop.di.modules.ui

import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.context.IApplicationContext.OS
import com.fenteno.desktop.di.scopes.BaseUIScope
import com.fenteno.desktop.dpi.IScreenDpiChangeListener
import com.fenteno.desktop.dpi.platform.linux.ScreenDpiChangeListener as LinuxScreenDpiChangeListener
import com.fenteno.desktop.dpi.platform.mac.ScreenDpiChangeListener as MacScreenDpiChangeListener
import com.fenteno.desktop.dpi.platform.windows.ScreenDpiChangeListener as WindowsScreenDpiChangeListener
import dagger.Module
import dagger.Provides

@Module(includes = [BaseUiModule::class])
class BaseUiProviderModule {
    @BaseUIScope
    @Provides
    fun provideScreenDpiChangeListener(context: IApplicationContext): IScreenDpiChangeListener {
        // Any OS other than WINDOWS or LINUX falls through to the Mac listener, and the listener
        // is built directly rather than by Dagger.
        return when (context.os) {
            OS.WINDOWS -> WindowsScreenDpiChangeListener()
            OS.LINUX -> LinuxScreenDpiChangeListener()
            else -> MacScreenDpiChangeListener()
        }
    }
}
