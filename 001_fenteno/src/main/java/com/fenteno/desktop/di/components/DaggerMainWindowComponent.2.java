package com.fenteno.desktop.di.components;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.di.components.ui.UIComponent;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.CpuLoadMonitor;
import com.fenteno.desktop.domain.service.performance.FunctionCallMonitor;
import com.fenteno.desktop.domain.service.performance.MemoryLoadMonitor;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.home.fragments.HomePageFragment_Factory;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder_Factory;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController_Factory;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController_Factory;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment_Factory;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment_Factory;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.controller.NotificationController;
import com.fenteno.desktop.notification.controller.NotificationController_Factory;
import com.fenteno.desktop.notification.fragment.NotificationFragment;
import com.fenteno.desktop.notification.fragment.NotificationFragment_Factory;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.DefaultModelFillAdapter_Factory;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.notification.modeladapter.MacOSModelFillAdapter_Factory;
import com.fenteno.desktop.notification.views.NotificationControl;
import com.fenteno.desktop.notification.views.NotificationControl_Factory;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin;
import com.fenteno.desktop.notification.views.skins.MacOSNativeNotificationSkin_Factory;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin;
import com.fenteno.desktop.notification.views.skins.StackedNotificationSkin_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentGroup_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentP2P_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentSupportLine_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.TicketEventContent_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel_Factory;
import com.fenteno.desktop.page.page.controller.ChatPageController;
import com.fenteno.desktop.page.page.controller.ChatPageController_Factory;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment_Factory;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.tray.IApplicationTray;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_Factory;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_Factory_Impl;
import com.fenteno.desktop.ui.utils.NotificationUtils;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory_Impl;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory_Impl;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment_Factory;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment_Factory;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerMainWindowComponent {

  /**
   * Implementation of MainWindowComponent. The dependency components are held for the lifetime of
   * this object. Everything built from them is reached either through the provider fields below or
   * through the builder methods, which create new objects on each call.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * Dependency components are final because only the constructor assigns them. The provider
     * fields below are set inside the initialize methods, and Java only allows final fields to be
     * assigned in a constructor or initializer. That is why they stay non-final.
     */
    private final UtilsComponent utilsComponent;

    private final LogicComponent logicComponent;

    private final SharedLogicComponent sharedLogicComponent;

    private final AppCoreComponent appCoreComponent;

    private final PlatformComponent platformComponent;

    private final ChatComponent chatComponent;

    private final ContextComponent contextComponent;

    private final SharedCoreComponent sharedCoreComponent;

    /**
     * Each Provider field is assigned exactly once, during construction. It is null until its
     * initialize batch has run, so nothing may read it earlier.
     */
    Provider<IApplicationTray> getApplicationTrayProvider;

    Provider<IProfileInteractor> getProfileInteractorProvider;

    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    /**
     * This holds the raw factory with the injected tray dependencies. Callers use factoryProvider,
     * which wraps it as MainWindowTray.Factory.
     */
    MainWindowTray_Factory mainWindowTrayProvider;

    Provider<MainWindowTray.Factory> factoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAnonymousInteractor> getAnonymousInteractorProvider;

    Provider<IRdaByCodeInteractor> getRdaByCodeInteractorProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ICentrifugeController> getCentrifugeControllerProvider;

    Provider<ILogService> getLogServiceProvider;

    /**
     * RemotePageFragment takes nine dependencies. Several of them (context, XMPP, profile, locale,
     * log) are the same provider instances that other factories in this component also receive.
     */
    RemotePageFragment_Factory remotePageFragmentProvider;

    Provider<RemotePageFragment.Factory> factoryProvider2;

    Provider<IRootNavigator> getRootNavigatorProvider;

    Provider<WebPreferenceInteractor> getWebPreferenceInteractorProvider;

    InterceptingBrowserFragment_Factory interceptingBrowserFragmentProvider;

    Provider<InterceptingBrowserFragment.Factory> factoryProvider3;

    /**
     * This factory takes factoryProvider3 as a dependency, so the stage can build
     * InterceptingBrowserFragment instances through its Factory interface.
     */
    InterceptingBrowserStage_Factory interceptingBrowserStageProvider;

    Provider<InterceptingBrowserStage.Factory> factoryProvider4;

    Provider<IRdaInteractor> getRdaInteractorProvider;

    Provider<IUpdateInteractor> getUpdateInteractorProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    HomeTreatmentsController_Factory homeTreatmentsControllerProvider;

    /**
     * The numbered factoryProvider names are used as they stand. Each one wraps the raw factory
     * field declared just above it.
     */
    Provider<HomeTreatmentsController.Factory> factoryProvider120;

    HomeTreatmentsFragment_Factory homeTreatmentsFragmentProvider;

    Provider<HomeTreatmentsFragment.Factory> factoryProvider121;

    TicketsViewHolder_Factory ticketsViewHolderProvider;

    Provider<TicketsViewHolder.Factory> factoryProvider122;

    HomeTicketsController_Factory homeTicketsControllerProvider;

    Provider<HomeTicketsController.Factory> factoryProvider123;

    HomeTicketsFragment_Factory homeTicketsFragmentProvider;

    Provider<HomeTicketsFragment.Factory> factoryProvider124;

    HomePageFragment_Factory homePageFragmentProvider;

    Provider<HomePageFragment.Factory> factoryProvider125;

    MessageLabel_Factory messageLabelProvider;

    Provider<MessageLabel.Factory> factoryProvider126;

    MessageContentClient_Factory messageContentClientProvider;

    Provider<MessageContentClient.Factory> factoryProvider127;

    MessageContentSupportLine_Factory messageContentSupportLineProvider;

    Provider<MessageContentSupportLine.Factory> factoryProvider128;

    MessageContentGroup_Factory messageContentGroupProvider;

    Provider<MessageContentGroup.Factory> factoryProvider129;

    MessageContentP2P_Factory messageContentP2PProvider;

    Provider<MessageContentP2P.Factory> factoryProvider130;

    TicketEventContent_Factory ticketEventContentProvider;

    Provider<TicketEventContent.Factory> factoryProvider131;

    StackedNotificationSkin_Factory stackedNotificationSkinProvider;

    Provider<StackedNotificationSkin.Factory> factoryProvider132;

    MacOSNativeNotificationSkin_Factory macOSNativeNotificationSkinProvider;

    Provider<MacOSNativeNotificationSkin.Factory> factoryProvider133;

    NotificationControl_Factory notificationControlProvider;

    Provider<NotificationControl.Factory> factoryProvider134;

    NotificationController_Factory notificationControllerProvider;

    Provider<NotificationController.Factory> factoryProvider135;

    DefaultModelFillAdapter_Factory defaultModelFillAdapterProvider;

    Provider<DefaultModelFillAdapter.Factory> factoryProvider136;

    MacOSModelFillAdapter_Factory macOSModelFillAdapterProvider;

    Provider<MacOSModelFillAdapter.Factory> factoryProvider137;

    NotificationFragment_Factory notificationFragmentProvider;

    Provider<NotificationFragment.Factory> factoryProvider138;

    ChatPageController_Factory chatPageControllerProvider;

    Provider<ChatPageController.Factory> factoryProvider139;

    TalkPanelFragment_Factory talkPanelFragmentProvider;

    Provider<TalkPanelFragment.Factory> factoryProvider140;

    JoinPanelFragment_Factory joinPanelFragmentProvider;

    Provider<JoinPanelFragment.Factory> factoryProvider141;

    /**
     * The arguments are stored before any initialize batch runs. The builder methods below read
     * contextComponent, utilsComponent and logicComponent from these fields, not from the
     * parameters.
     */
    MainWindowComponentImpl(ContextComponent contextComponentParam, UIComponent uIComponentParam,
        BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam,
        AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam,
        SharedLogicComponent sharedLogicComponentParam, SharedCoreComponent sharedCoreComponentParam,
        PlatformComponent platformComponentParam, ChatComponent chatComponentParam,
        AppComponent appComponentParam) {
      this.utilsComponent = utilsComponentParam;
      this.logicComponent = logicComponentParam;
      this.sharedLogicComponent = sharedLogicComponentParam;
      this.appCoreComponent = appCoreComponentParam;
      this.platformComponent = platformComponentParam;
      this.chatComponent = chatComponentParam;
      this.contextComponent = contextComponentParam;
      this.sharedCoreComponent = sharedCoreComponentParam;
      // The batches run strictly in this order. A batch can only pass on provider fields that an
      // earlier batch or an earlier line has already assigned. Reordering the calls could hand a
      // null provider to a factory, and that would only fail later, when the factory is used.
      initialize(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize2(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize3(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize4(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize5(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize6(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize7(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize8(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize9(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize10(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize11(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize12(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize13(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize14(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize15(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize16(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
      initialize17(contextComponentParam, uIComponentParam, baseUIComponentParam, utilsComponentParam, appCoreComponentParam, logicComponentParam, sharedLogicComponentParam, sharedCoreComponentParam, platformComponentParam, chatComponentParam, appComponentParam);
    }

    /**
     * A new NotificationUtils is created on every call, with no caching. checkNotNullFromComponent
     * throws a NullPointerException if the context component returns null, so the constructor
     * never receives null.
     */
    NotificationUtils notificationUtils() {
      return new NotificationUtils(Preconditions.checkNotNullFromComponent(contextComponent.getContext()));
    }

    /**
     * A new monitor is created on every call. Two callers therefore never share one
     * FunctionCallMonitor instance.
     */
    FunctionCallMonitor functionCallMonitor() {
      return new FunctionCallMonitor(Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
    }

    /**
     * The context, log service and event service are fetched from the components at call time, not
     * through the cached providers. A null from any of them fails here with a
     * NullPointerException.
     */
    CpuLoadMonitor cpuLoadMonitor() {
      return new CpuLoadMonitor(Preconditions.checkNotNullFromComponent(contextComponent.getContext()), Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()), Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()));
    }

    /**
     * Like cpuLoadMonitor, this builds a fresh instance on each call. A null log service or event
     * service is rejected before the constructor runs.
     */
    MemoryLoadMonitor memoryLoadMonitor() {
      return new MemoryLoadMonitor(Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()), Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()));
    }

    /**
     * This is the first of the initialize batches. It sets up the tray, the remote page and the
     * intercepting browser, plus a few shared interactor providers. Within the method, every
     * provider is assigned before the first factory that takes it.
     */
    private void initialize(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // The application tray and the root navigator come from the app component. All the other
      // providers here come from the logic, utils, context or shared logic components.
      this.getApplicationTrayProvider = new GetApplicationTrayProvider(appComponentParam);
      this.getProfileInteractorProvider = new GetProfileInteractorProvider(logicComponentParam);
      this.getXmppInteractorProvider = new GetXmppInteractorProvider(logicComponentParam);
      this.getLocalPreferenceInteractorProvider = new GetLocalPreferenceInteractorProvider(logicComponentParam);
      this.getApplicationEventServiceProvider = new GetApplicationEventServiceProvider(logicComponentParam);
      this.getLocaleServiceProvider = new GetLocaleServiceProvider(utilsComponentParam);
      // The six providers passed here must already be assigned above. Moving this line higher
      // would pass nulls into the factory.
      this.mainWindowTrayProvider = MainWindowTray_Factory.create(getApplicationTrayProvider, getProfileInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider);
      // The raw factory is wrapped so that consumers receive a MainWindowTray.Factory. The
      // dependencies it holds come from the providers above; any remaining values are supplied by
      // the caller when it creates an instance.
      this.factoryProvider = MainWindowTray_Factory_Impl.createFactoryProvider(mainWindowTrayProvider);
      // The context provider is created after the tray factory because the tray does not take it.
      // It must still come before line 322 and line 328, which both pass it on.
      this.getContextProvider = new GetContextProvider(contextComponentParam);
      this.getAnonymousInteractorProvider = new GetAnonymousInteractorProvider(sharedLogicComponentParam);
      this.getRdaByCodeInteractorProvider = new GetRdaByCodeInteractorProvider(logicComponentParam);
      this.getLinkInteractorProvider = new GetLinkInteractorProvider(logicComponentParam);
      this.getCentrifugeControllerProvider = new GetCentrifugeControllerProvider(sharedLogicComponentParam);
      // The log service provider has to be assigned before the remote page, intercepting browser
      // fragment and stage factories below, since all three take it.
      this.getLogServiceProvider = new GetLogServiceProvider(utilsComponentParam);
      // getXmppInteractorProvider, getProfileInteractorProvider and getLocaleServiceProvider were
      // assigned for the tray and are reused here. Both factories therefore draw from the same
      // provider objects.
      this.remotePageFragmentProvider = RemotePageFragment_Factory.create(getContextProvider, getXmppInteractorProvider, getAnonymousInteractorProvider, getRdaByCodeInteractorProvider, getLinkInteractorProvider, getCentrifugeControllerProvider, getProfileInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      // The wrapper exposes the remote page factory as RemotePageFragment.Factory, the type that
      // consumers ask for.
      this.factoryProvider2 = RemotePageFragment_Factory_Impl.createFactoryProvider(remotePageFragmentProvider);
      this.getRootNavigatorProvider = new GetRootNavigatorProvider(appComponentParam);
      this.getWebPreferenceInteractorProvider = new GetWebPreferenceInteractorProvider(logicComponentParam);
      // The fragment factory needs only the web preference interactor and the log service. Both
      // are assigned on the lines just above.
      this.interceptingBrowserFragmentProvider = InterceptingBrowserFragment_Factory.create(getWebPreferenceInteractorProvider, getLogServiceProvider);
      // This must be assigned before line 328, because the stage factory takes factoryProvider3 as
      // a dependency.
      this.factoryProvider3 = InterceptingBrowserFragment_Factory_Impl.createFactoryProvider(interceptingBrowserFragmentProvider);
      // The stage takes the fragment's Factory provider rather than a fragment. This lets it
      // create fragment instances on demand instead of getting a single one at construction.
      this.interceptingBrowserStageProvider = InterceptingBrowserStage_Factory.create(getContextProvider, getRootNavigatorProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider3);
      // This is the last wrapper in the batch. The stage Factory is built only after all five of
      // its dependencies exist.
      this.factoryProvider4 = InterceptingBrowserStage_Factory_Impl.createFactoryProvider(interceptingBrowserStageProvider);
      this.getRdaInteractorProvider = new GetRdaInteractorProvider(logicComponentParam);
      this.getUpdateInteractorProvider = new GetUpdateInteractorProvider(logicComponentParam);
      this.getDateTimeLocaleUtilsProvider = new GetDateTimeLocaleUtilsProvider(utilsComponentParam);
    }
  }
}
