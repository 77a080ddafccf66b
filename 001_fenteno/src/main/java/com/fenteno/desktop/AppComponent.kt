/*
 * Holds the app-wide Dagger component graphs in one shared object: an app graph built once, and a
 * chat and main-window pair that are built and cleared together. Each builder takes its parent
 * components from GlobalComponents, so GlobalComponents must be set up before any init call.
 * initAppComponent must run before initMainWindowComponent, because the main-window builder reads
 * the lateinit appComponent. The chat graph is built first and passed into the main-window
 * builder. destroyMainWindowComponent drops only the window pair, so a later init call rebuilds it
 * against the same app graph.
 */
package com.fenteno.desktop

import com.fenteno.desktop.di.components.ChatComponent
import com.fenteno.desktop.di.components.DaggerAppComponent
import com.fenteno.desktop.di.components.DaggerChatComponent
import com.fenteno.desktop.di.components.DaggerMainWindowComponent
import com.fenteno.desktop.di.components.MainWindowComponent
import com.fenteno.desktop.di.impl.GlobalComponents

object AppComponent {
    /**
     * Reading this before initAppComponent throws UninitializedPropertyAccessException;
     * ConnectApplication assigns it during startup, right after GlobalComponents is set up.
     */
    lateinit var appComponent: com.fenteno.desktop.di.components.AppComponent
    /**
     * Stays null until initMainWindowComponent runs, and becomes null again after
     * destroyMainWindowComponent.
     */
    var mainWindowComponent: MainWindowComponent? = null
    var chatComponent: ChatComponent? = null

    /**
     * Each call replaces the previous app graph; callers already holding the old graph keep their
     * own reference.
     */
    fun initAppComponent() {
        appComponent = DaggerAppComponent.builder()
            .contextComponent(GlobalComponents.contextComponent)
            .utilsComponent(GlobalComponents.utilsComponent)
            .baseUIComponent(GlobalComponents.baseUiComponent)
            .appCoreComponent(GlobalComponents.appCoreComponent)
            .logicComponent(GlobalComponents.logicComponent)
            .sharedLogicComponent(GlobalComponents.sharedLogicComponent)
            .platformComponent(GlobalComponents.platformComponent)
            .build()
    }

    fun initMainWindowComponent() {
        // Built before the main-window graph because that builder takes this instance as a
        // dependency.
        chatComponent = DaggerChatComponent.builder()
            .contextComponent(GlobalComponents.contextComponent)
            .utilsComponent(GlobalComponents.utilsComponent)
            .sharedCoreComponent(GlobalComponents.sharedCoreComponent)
            .uIComponent(GlobalComponents.uiComponent)
            .baseUIComponent(GlobalComponents.baseUiComponent)
            .appCoreComponent(GlobalComponents.appCoreComponent)
            .logicComponent(GlobalComponents.logicComponent)
            .sharedLogicComponent(GlobalComponents.sharedLogicComponent)
            .platformComponent(GlobalComponents.platformComponent)
            .build()
        // The appComponent dependency makes this line fail with
        // UninitializedPropertyAccessException if initAppComponent has not run yet.
        mainWindowComponent = DaggerMainWindowComponent.builder()
            .contextComponent(GlobalComponents.contextComponent)
            .utilsComponent(GlobalComponents.utilsComponent)
            .sharedCoreComponent(GlobalComponents.sharedCoreComponent)
            .uIComponent(GlobalComponents.uiComponent)
            .baseUIComponent(GlobalComponents.baseUiComponent)
            .appCoreComponent(GlobalComponents.appCoreComponent)
            .logicComponent(GlobalComponents.logicComponent)
            .sharedLogicComponent(GlobalComponents.sharedLogicComponent)
            .platformComponent(GlobalComponents.platformComponent)
            .chatComponent(chatComponent)
            .appComponent(appComponent)
            .build()
    }

    /**
     * Only the window and chat references are cleared; appComponent is kept for later calls to
     * initMainWindowComponent.
     */
    fun destroyMainWindowComponent() {
        mainWindowComponent = null;
        chatComponent = null;
    }
}
