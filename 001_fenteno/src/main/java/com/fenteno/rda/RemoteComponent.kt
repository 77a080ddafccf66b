/*
 * Keeps one lazily built Dagger component for the remote feature, wired from the shared
 * GlobalComponents and a RemoteProvidesModule that holds the root navigator.
 */
package com.fenteno.rda

import com.fenteno.desktop.di.impl.GlobalComponents
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.di.components.DaggerRemoteComponent
import com.fenteno.rda.di.modules.RemoteProvidesModule

object RemoteComponent {
    var remoteComponent: com.fenteno.rda.di.components.RemoteComponent? = null
    fun initRemoteComponent(rootNavigator: IRootNavigator): com.fenteno.rda.di.components.RemoteComponent {
        // Built only on the first call; later calls return the cached component and ignore their
        // rootNavigator argument. Because the var is public, setting it to null makes the next
        // call build a new component.
        if (remoteComponent == null) {
            remoteComponent = DaggerRemoteComponent.builder()
                .contextComponent(GlobalComponents.contextComponent)
                .utilsComponent(GlobalComponents.utilsComponent)
                .sharedCoreComponent(GlobalComponents.sharedCoreComponent)
                .rdaCoreComponent(GlobalComponents.rdaCoreComponent)
                .sharedLogicComponent(GlobalComponents.sharedLogicComponent)
                .baseUIComponent(GlobalComponents.baseUiComponent)
                .remoteProvidesModule(RemoteProvidesModule(rootNavigator))
                .build()
        }
        return remoteComponent!!
    }
}
