/*
 * Builds the app's Dagger components in one call and keeps each one in a global field, so code
 * outside the graph can reach it. initDependencyInjection wires them bottom-up: first context from
 * the command-line arguments, then database, network and utils, then the core components, three
 * logic layers and finally two UI layers. Each builder receives components that were built before
 * it, so the order of the steps is required. It also hands the utils locale service to
 * LocaleInstance partway through.
 */
package com.fenteno.desktop.di.impl

import com.fenteno.desktop.LocaleInstance
import com.fenteno.desktop.di.components.core.ApiCoreComponent
import com.fenteno.desktop.di.components.core.AppCoreComponent
import com.fenteno.desktop.di.components.core.ContextComponent
import com.fenteno.desktop.di.components.core.DaggerApiCoreComponent
import com.fenteno.desktop.di.components.core.DaggerAppCoreComponent
import com.fenteno.desktop.di.components.core.DaggerContextComponent
import com.fenteno.desktop.di.components.core.DaggerDatabaseCoreComponent
import com.fenteno.desktop.di.components.core.DaggerNetworkCoreComponent
import com.fenteno.desktop.di.components.core.DaggerPlatformComponent
import com.fenteno.desktop.di.components.core.DaggerRdaCoreComponent
import com.fenteno.desktop.di.components.core.DaggerSharedCoreComponent
import com.fenteno.desktop.di.components.core.DaggerUtilsComponent
import com.fenteno.desktop.di.components.core.DatabaseCoreComponent
import com.fenteno.desktop.di.components.core.NetworkCoreComponent
import com.fenteno.desktop.di.components.core.PlatformComponent
import com.fenteno.desktop.di.components.core.RdaCoreComponent
import com.fenteno.desktop.di.components.core.SharedCoreComponent
import com.fenteno.desktop.di.components.core.UtilsComponent
import com.fenteno.desktop.di.components.logic.BaseLogicComponent
import com.fenteno.desktop.di.components.logic.DaggerBaseLogicComponent
import com.fenteno.desktop.di.components.logic.DaggerLogicComponent
import com.fenteno.desktop.di.components.logic.DaggerSharedLogicComponent
import com.fenteno.desktop.di.components.logic.LogicComponent
import com.fenteno.desktop.di.components.logic.SharedLogicComponent
import com.fenteno.desktop.di.components.ui.BaseUIComponent
import com.fenteno.desktop.di.components.ui.DaggerBaseUIComponent
import com.fenteno.desktop.di.components.ui.DaggerUIComponent
import com.fenteno.desktop.di.components.ui.UIComponent
import com.fenteno.desktop.di.modules.utils.ContextModule
import com.fenteno.desktop.services.LocaleService

object GlobalComponents {

    /**
     * Every field is lateinit, so reading one before initDependencyInjection has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var contextComponent: ContextComponent
    lateinit var databaseComponent: DatabaseCoreComponent
    lateinit var apiCoreComponent: ApiCoreComponent
    lateinit var sharedCoreComponent: SharedCoreComponent
    lateinit var networkCoreComponent: NetworkCoreComponent
    lateinit var appCoreComponent: AppCoreComponent
    lateinit var rdaCoreComponent: RdaCoreComponent
    lateinit var utilsComponent: UtilsComponent
    lateinit var logicComponent: LogicComponent
    lateinit var uiComponent: UIComponent
    lateinit var baseUiComponent: BaseUIComponent
    lateinit var baseLogicComponent: BaseLogicComponent
    lateinit var sharedLogicComponent: SharedLogicComponent
    lateinit var platformComponent: PlatformComponent

    /**
     * A second call replaces every field with freshly built components, so scoped objects taken
     * from the first graph are not shared with the new one. cliOptions reaches the graph only
     * through ContextModule.
     */
    fun initDependencyInjection(cliOptions: Array<String>) {
        // This is the root of the graph, built from the command-line arguments alone, and most
        // later builders receive it.
        contextComponent = DaggerContextComponent
            .builder()
            .contextModule(ContextModule(cliOptions))
            .build()
        databaseComponent = DaggerDatabaseCoreComponent.builder()
            .contextComponent(contextComponent)
            .build()
        // Network has no component dependencies, so it only has to exist before utils, the first
        // builder that takes it.
        networkCoreComponent = DaggerNetworkCoreComponent.builder()
            .build()
        // Every builder from platform on takes utils. The `as LocaleService` cast after this step
        // throws ClassCastException if getLocaleService returns another implementation.
        utilsComponent = DaggerUtilsComponent.builder()
            .contextComponent(contextComponent)
            .databaseCoreComponent(databaseComponent)
            .networkCoreComponent(networkCoreComponent)
            .build()
        // tr() of the older screens reads LocaleInstance, so it gets the same locale service.
        LocaleInstance.localeService = utilsComponent.getLocaleService() as LocaleService
        // Platform needs only context and utils, and no later builder here receives it.
        platformComponent = DaggerPlatformComponent
            .builder()
            .contextComponent(contextComponent)
            .utilsComponent(utilsComponent)
            .build()
        // Api core comes before shared core and app core because both of them take it.
        apiCoreComponent = DaggerApiCoreComponent.builder()
            .contextComponent(contextComponent)
            .databaseCoreComponent(databaseComponent)
            .networkCoreComponent(networkCoreComponent)
            .utilsComponent(utilsComponent)
            .build()
        // Like platform, shared core is passed to no later builder in this method.
        sharedCoreComponent = DaggerSharedCoreComponent
            .builder()
            .contextComponent(contextComponent)
            .apiCoreComponent(apiCoreComponent)
            .networkCoreComponent(networkCoreComponent)
            .utilsComponent(utilsComponent)
            .build()
        appCoreComponent = DaggerAppCoreComponent
            .builder()
            .contextComponent(contextComponent)
            .databaseCoreComponent(databaseComponent)
            .apiCoreComponent(apiCoreComponent)
            .utilsComponent(utilsComponent)
            .networkCoreComponent(networkCoreComponent)
            .build()
        // Rda core does not take app core. Only the logic components receive it.
        rdaCoreComponent = DaggerRdaCoreComponent.builder()
            .contextComponent(contextComponent)
            .utilsComponent(utilsComponent)
            .networkCoreComponent(networkCoreComponent)
            .build()

        // The three logic layers stack. Base logic takes every core component except shared core
        // and platform, shared logic adds base logic, and logic adds shared logic too, so their
        // order cannot change.
        baseLogicComponent = DaggerBaseLogicComponent.builder()
            .contextComponent(contextComponent)
            .databaseCoreComponent(databaseComponent)
            .utilsComponent(utilsComponent)
            .apiCoreComponent(apiCoreComponent)
            .rdaCoreComponent(rdaCoreComponent)
            .networkCoreComponent(networkCoreComponent)
            .appCoreComponent(appCoreComponent)
            .build()
        sharedLogicComponent = DaggerSharedLogicComponent
            .builder()
            .contextComponent(contextComponent)
            .databaseCoreComponent(databaseComponent)
            .utilsComponent(utilsComponent)
            .apiCoreComponent(apiCoreComponent)
            .rdaCoreComponent(rdaCoreComponent)
            .networkCoreComponent(networkCoreComponent)
            .appCoreComponent(appCoreComponent)
            .baseLogicComponent(baseLogicComponent)
            .build()
        logicComponent = DaggerLogicComponent
            .builder()
            .contextComponent(contextComponent)
            .databaseCoreComponent(databaseComponent)
            .utilsComponent(utilsComponent)
            .apiCoreComponent(apiCoreComponent)
            .rdaCoreComponent(rdaCoreComponent)
            .networkCoreComponent(networkCoreComponent)
            .baseLogicComponent(baseLogicComponent)
            .sharedLogicComponent(sharedLogicComponent)
            .appCoreComponent(appCoreComponent)
            .build()

        // Base UI takes the finished logic component plus context, utils and app core, matching
        // the dependencies declared on BaseUIComponent.
        baseUiComponent = DaggerBaseUIComponent
            .builder()
            .contextComponent(contextComponent)
            .utilsComponent(utilsComponent)
            .logicComponent(logicComponent)
            .appCoreComponent(appCoreComponent)
            .build()
        // The UI component comes last because it takes base UI. Its builder gets no context
        // component because UIComponent does not declare one.
        uiComponent = DaggerUIComponent.builder()
            .utilsComponent(utilsComponent)
            .logicComponent(logicComponent)
            .baseUIComponent(baseUiComponent)
            .build()
    }

}
