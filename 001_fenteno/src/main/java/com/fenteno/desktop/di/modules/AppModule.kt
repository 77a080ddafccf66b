/*
 * Tells Dagger which concrete class to supply when the root navigator or application tray
 * interface is requested; both bindings carry AppScope, so a component of that scope reuses one
 * instance of each.
 */
package com.fenteno.desktop.di.modules

import com.fenteno.desktop.di.scopes.AppScope
import com.fenteno.desktop.tray.ApplicationTray
import com.fenteno.desktop.tray.IApplicationTray
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.desktop.ui.services.navigation.RootNavigationService

import dagger.Binds
import dagger.Module

@Module
abstract class AppModule {
    @AppScope
    @Binds
    abstract fun bindRootNavigationService(implementation: RootNavigationService): IRootNavigator

    @AppScope
    @Binds
    abstract fun bindApplicationTray(implementation: ApplicationTray): IApplicationTray
}
