/*
 * Declares the Dagger component for the remote-access screens, which wires their fragments,
 * settings controllers, skins, views and context menus. The objects come from RemoteProvidesModule
 * and from six parent components. Dagger generates the implementation, and callers build it with
 * an instance of every listed dependency. They then pass each UI object to its matching inject
 * overload before that object uses its injected members. The five read-only properties let other
 * code pull shared services out of the same graph, and scoped bindings live as long as one built
 * component instance.
 */
package com.fenteno.rda.di.components

import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.RdaCoreComponent
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.SharedLogicComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent
import com.fenteno.desktop.logger.ILogService
import com.fenteno.desktop.ui.navigation.IRootNavigator
import com.fenteno.rda.di.modules.RemoteProvidesModule
import com.fenteno.rda.di.scopes.RemoteScope
import com.fenteno.rda.managers.RemoteServiceManager
import com.fenteno.rda.managers.WindowManager
import com.fenteno.rda.navigation.IRdaNavigator
import com.fenteno.rda.ui.remoteaccess.fragments.BaseAccessRemoteRmsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.code.fragments.OutgoingCodeRemoteAccessFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.incoming.fragments.IncomingRemoteAccessRmsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.incomingremoteconnections.fragment.RemoteConnectionsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.outgoing.fragments.OutgoingRemoteAccessRmsFragment
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.code.skin.MovableOutgoingCodeRemoteAccessSkin
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.connections.skin.MovableRAConnectionsSkin
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.incoming.skin.MovableIncomingRemoteAccessSkin
import com.fenteno.rda.ui.remoteaccess.stages.childs.views.remote.outgoing.skin.MovableOutgoingRemoteAccessSkin
import com.fenteno.rda.ui.viewer.filemanager.views.filetree.list.viewholder.BaseTableViewHolder
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import com.fenteno.rda.ui.viewer.setting.childs.controllers.GeneralSettingPageControllers
import com.fenteno.rda.ui.viewer.setting.childs.controllers.HotKeysSettingPageControllers
import com.fenteno.rda.ui.viewer.setting.childs.controllers.SecuritySettingPageControllers
import com.fenteno.rda.ui.viewer.setting.childs.fragments.GeneralSettingPageFragment
import com.fenteno.rda.ui.viewer.setting.childs.fragments.HotKeysSettingPageFragment
import com.fenteno.rda.ui.viewer.setting.childs.fragments.SecuritySettingPageFragment
import com.fenteno.rda.ui.viewer.setting.childs.views.HotKeyInputField
import com.fenteno.rda.ui.viewer.setting.contextmenu.QualityContextMenu
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveChangesContextMenu
import com.fenteno.rda.ui.viewer.setting.contextmenu.SaveScreenRecordingContextMenu
import com.fenteno.rda.ui.viewer.setting.contextmenu.ScaleContextMenu
import com.fenteno.rda.ui.viewer.setting.controller.RemoteSettingController
import com.fenteno.rda.ui.viewer.setting.fragment.RemoteSettingFragment
import com.fenteno.rda.ui.viewer.views.RemoteViewport
import dagger.Component

/**
 * Bindings marked with this scope are created once per component instance and reused by every
 * inject call made on it.
 */
@RemoteScope
@Component(
    dependencies = [
        ContextComponent::class,
        BaseUIComponent::class,
        SharedLogicComponent::class,
        RdaCoreComponent::class,
        UtilsComponent::class,
        SharedCoreComponent::class,
    ],
    modules = [RemoteProvidesModule::class]
)
interface RemoteComponent {
    fun inject(fragment: BaseAccessRemoteRmsFragment)
    fun inject(fragment: OutgoingCodeRemoteAccessFragment)
    fun inject(fragment: IncomingRemoteAccessRmsFragment)
    fun inject(fragment: RemoteConnectionsFragment)
    fun inject(fragment: OutgoingRemoteAccessRmsFragment)

    fun inject(fragment: ConnectViewerFragment)
    fun inject(fragment: HotKeysSettingPageFragment)
    fun inject(fragment: GeneralSettingPageFragment)
    fun inject(fragment: SecuritySettingPageFragment)
    fun inject(fragment: RemoteSettingFragment)

    /**
     * View holders, controllers, views, skins and menus are not created by this component. Each
     * must be handed to its overload after construction.
     */
    fun inject(viewHolder: BaseTableViewHolder)


    fun inject(controller: SecuritySettingPageControllers)
    fun inject(controller: GeneralSettingPageControllers)
    fun inject(controller: HotKeysSettingPageControllers)
    fun inject(controller: RemoteSettingController)


    fun inject(inputField: HotKeyInputField)
    fun inject(viewport: RemoteViewport)

    fun inject(skin: MovableRAConnectionsSkin)
    fun inject(skin: MovableOutgoingCodeRemoteAccessSkin)
    fun inject(skin: MovableIncomingRemoteAccessSkin)
    fun inject(skin: MovableOutgoingRemoteAccessSkin)

    fun inject(contextMenu: SaveChangesContextMenu)
    fun inject(contextMenu: ScaleContextMenu)
    fun inject(contextMenu: QualityContextMenu)
    fun inject(contextMenu: SaveScreenRecordingContextMenu)

    /**
     * Each provision property is resolved from the graph when read, so a scoped binding returns
     * the same object on every read from one component instance.
     */
    val rootNavigator: IRootNavigator
    val windowManager: WindowManager
    val remoteServiceManager: RemoteServiceManager
    val rdaNavigator: IRdaNavigator
    val logService: ILogService
}
