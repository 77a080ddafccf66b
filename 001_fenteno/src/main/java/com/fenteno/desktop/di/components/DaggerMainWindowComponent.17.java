package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.utils.ISoundUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.domain.domain.api.exceptions.IApiExceptionsController;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.fragment.NotificationFragment;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.page.page.controller.ChatPageController;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.platform.fileprocess.IAgentProcessController;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator;
import com.fenteno.desktop.tray.IApplicationTray;
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField;
import com.fenteno.desktop.ui.custom.controls.field.MenuButtonWithLabelField_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin;
import com.fenteno.desktop.ui.custom.controls.field.skins.MenuButtonWithLabelFieldSkin_MembersInjector;
import com.fenteno.desktop.ui.fragments.AppBaseFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController;
import com.fenteno.desktop.ui.stages.main.controllers.MainWindowController_MembersInjector;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment;
import com.fenteno.desktop.ui.stages.main.fragments.MainWindowFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator;
import com.fenteno.desktop.ui.stages.main.navigator.MainWindowFragmentNavigator_MembersInjector;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;
import com.fenteno.media.ui.joinpanel.fragment.JoinPanelFragment;
import com.fenteno.media.ui.talkpanel.fragment.TalkPanelFragment;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;
import com.fenteno.rda.domain.interactors.IRdaPreferencesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holds only the nested implementation of MainWindowComponent; the outer class keeps no state of
 * its own.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {
  /**
   * Wires the main window's fragment, controller, navigator and custom controls from eight parent
   * components. Every value taken from a parent getter goes through
   * Preconditions.checkNotNullFromComponent, so a parent that returns null stops injection at once
   * with a NullPointerException rather than leaving a null member behind.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    private final UtilsComponent utilsComponent;

    private final LogicComponent logicComponent;

    private final SharedLogicComponent sharedLogicComponent;

    private final AppCoreComponent appCoreComponent;

    private final PlatformComponent platformComponent;

    private final ChatComponent chatComponent;

    private final ContextComponent contextComponent;

    private final SharedCoreComponent sharedCoreComponent;

    /**
     * These factory providers are read with get() on every injection call; the factories
     * themselves are not held here. The fields are neither final nor null-checked in this class,
     * so each must be assigned before injectMainWindowFragment runs, or the matching get() throws
     * NullPointerException. The values they return skip the null check that parent getters go
     * through.
     */
    Provider<MainWindowTray.Factory> factoryProvider;

    Provider<RemotePageFragment.Factory> factoryProvider2;

    Provider<InterceptingBrowserStage.Factory> factoryProvider4;

    Provider<SettingsPageFragment.Factory> factoryProvider13;

    Provider<SupportLinesListPageFragment.Factory> factoryProvider20;

    Provider<ClientsListPageFragment.Factory> factoryProvider23;

    Provider<ContactsListPageFragment.Factory> factoryProvider26;

    Provider<ChatPageFragment.Factory> factoryProvider104;

    Provider<CommentDialogFragment.Factory> factoryProvider107;

    Provider<TicketsPageFragment.Factory> factoryProvider109;

    Provider<TicketNavigator.Factory> factoryProvider118;

    Provider<HomePageFragment.Factory> factoryProvider125;

    Provider<NotificationFragment.Factory> factoryProvider138;

    Provider<ChatPageController.Factory> factoryProvider139;

    Provider<TalkPanelFragment.Factory> factoryProvider140;

    Provider<JoinPanelFragment.Factory> factoryProvider141;

    /**
     * Fills every injected member of MainWindowFragment in place and returns the same instance.
     * The base-class member is set first, then the fragment's own members. Assignments are not
     * undone if a later step throws, so a failure partway leaves the fragment partly filled.
     */
    private MainWindowFragment injectMainWindowFragment(MainWindowFragment instance) {
      // Sets the log service field declared on AppBaseFragment. The fragment's own log service
      // member is set separately further down, because each members injector writes only its own
      // class's fields.
      AppBaseFragment_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowFragment_MembersInjector.injectPreferenceInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getLocalPreferenceInteractor()));
      MainWindowFragment_MembersInjector.injectRdaPreferenceInteractor(instance,Preconditions.checkNotNullFromComponent(sharedLogicComponent.getRdaPreferencesInteractor()));
      MainWindowFragment_MembersInjector.injectProfileInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getProfileInteractor()));
      MainWindowFragment_MembersInjector.injectXmppInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getXmppInteractor()));
      MainWindowFragment_MembersInjector.injectAuthInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getAuthInteractor()));
      MainWindowFragment_MembersInjector.injectRdaInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getRdaInteractor()));
      MainWindowFragment_MembersInjector.injectSupportLinesInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor()));
      MainWindowFragment_MembersInjector.injectIdleSystemWorker(instance,Preconditions.checkNotNullFromComponent(logicComponent.getIdleSystemWorker()));
      MainWindowFragment_MembersInjector.injectContactsInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getContactsInteractor()));
      MainWindowFragment_MembersInjector.injectCallInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getCallInteractor()));
      MainWindowFragment_MembersInjector.injectMediaInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getMediaInteractor()));
      MainWindowFragment_MembersInjector.injectUpdateInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getUpdateInteractor()));
      MainWindowFragment_MembersInjector.injectLinkInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getLinkInteractor()));
      MainWindowFragment_MembersInjector.injectClientUserChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getClientUserChatInteractor()));
      MainWindowFragment_MembersInjector.injectSupportLineChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getSupportLineChatInteractor()));
      MainWindowFragment_MembersInjector.injectColleagueChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getColleagueChatInteractor()));
      MainWindowFragment_MembersInjector.injectConferenceChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getConferenceChatInteractor()));
      MainWindowFragment_MembersInjector.injectBusinessContactChatInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getBusinessContactChatInteractor()));
      MainWindowFragment_MembersInjector.injectTicketsInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getTicketsInteractor()));
      MainWindowFragment_MembersInjector.injectStatisticInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getStatisticInteractor()));
      MainWindowFragment_MembersInjector.injectTypingService(instance,Preconditions.checkNotNullFromComponent(logicComponent.getTypingService()));
      MainWindowFragment_MembersInjector.injectTicketFilesInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getTicketFilesInteractor()));
      MainWindowFragment_MembersInjector.injectApplicationEventService(instance,Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService()));
      // This slot and injectSupportLinesInteractor above both read
      // logicComponent.getSupportLinesInteractor(). Whether they receive one shared object depends
      // on how that getter is bound.
      MainWindowFragment_MembersInjector.injectSupportLineInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getSupportLinesInteractor()));
      MainWindowFragment_MembersInjector.injectNotificationInteractor(instance,Preconditions.checkNotNullFromComponent(logicComponent.getNotificationInteractor()));
      MainWindowFragment_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowFragment_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      MainWindowFragment_MembersInjector.injectXmppController(instance,Preconditions.checkNotNullFromComponent(logicComponent.getXmppController()));
      // This is the first member taken from a provider field instead of a parent component. The
      // note on the provider fields applies to it and to every later factory slot.
      MainWindowFragment_MembersInjector.injectMainWindowTrayFactory(instance,factoryProvider.get());
      MainWindowFragment_MembersInjector.injectSoundUtils(instance,Preconditions.checkNotNullFromComponent(appCoreComponent.getSoundUtils()));
      MainWindowFragment_MembersInjector.injectAgentProcessController(instance,Preconditions.checkNotNullFromComponent(platformComponent.getAgentProcessController()));
      MainWindowFragment_MembersInjector.injectApiExceptionsController(instance,Preconditions.checkNotNullFromComponent(logicComponent.getApiExceptionsController()));
      MainWindowFragment_MembersInjector.injectRemotePageFactory(instance,factoryProvider2.get());
      MainWindowFragment_MembersInjector.injectInterceptingBrowserStageFactory(instance,factoryProvider4.get());
      MainWindowFragment_MembersInjector.injectSettingsPageFragmentFactory(instance,factoryProvider13.get());
      MainWindowFragment_MembersInjector.injectSupportLinesListPageFragmentFactory(instance,factoryProvider20.get());
      MainWindowFragment_MembersInjector.injectClientsListPageFragmentFactory(instance,factoryProvider23.get());
      MainWindowFragment_MembersInjector.injectContactsListPageFragmentFactory(instance,factoryProvider26.get());
      MainWindowFragment_MembersInjector.injectChatPageFragmentFactory(instance,factoryProvider104.get());
      MainWindowFragment_MembersInjector.injectCommentDialogFragmentFactory(instance,factoryProvider107.get());
      MainWindowFragment_MembersInjector.injectTicketsPageFragmentFactory(instance,factoryProvider109.get());
      // The two slots named as controllers receive navigators from chatComponent. These are the
      // only values in this method that come from chatComponent.
      MainWindowFragment_MembersInjector.injectCommentsDialogController(instance,Preconditions.checkNotNullFromComponent(chatComponent.getCommentsDialogNavigator()));
      MainWindowFragment_MembersInjector.injectSidePanelController(instance,Preconditions.checkNotNullFromComponent(chatComponent.getSidePanelNavigator()));
      MainWindowFragment_MembersInjector.injectTicketNavigatorFactory(instance,factoryProvider118.get());
      MainWindowFragment_MembersInjector.injectHomePageFragmentFactory(instance,factoryProvider125.get());
      MainWindowFragment_MembersInjector.injectNotificationFragmentFactory(instance,factoryProvider138.get());
      MainWindowFragment_MembersInjector.injectChatPageControllerFactory(instance,factoryProvider139.get());
      MainWindowFragment_MembersInjector.injectTalkPanelFragmentFactory(instance,factoryProvider140.get());
      MainWindowFragment_MembersInjector.injectJoinPanelFragmentFactory(instance,factoryProvider141.get());
      // The last four values come from methods of this implementation and are called once per
      // injection. The heap dump helper slot is filled from memoryLoadMonitor().
      MainWindowFragment_MembersInjector.injectNotificationUtils(instance,notificationUtils());
      MainWindowFragment_MembersInjector.injectFunctionCallMonitor(instance,functionCallMonitor());
      MainWindowFragment_MembersInjector.injectCpuLoadMonitor(instance,cpuLoadMonitor());
      MainWindowFragment_MembersInjector.injectHeapDumpHelper(instance,memoryLoadMonitor());
      return instance;
    }

    /**
     * Injects only the log and locale services. The controller takes nothing from the logic,
     * platform or chat components.
     */
    private MainWindowController injectMainWindowController(MainWindowController instance) {
      MainWindowController_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowController_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Takes the image loader from sharedCoreComponent and the log and locale services from
     * utilsComponent. All three values are null-checked.
     */
    private MainWindowFragmentNavigator injectMainWindowFragmentNavigator(
        MainWindowFragmentNavigator instance) {
      MainWindowFragmentNavigator_MembersInjector.injectImageLoader(instance,Preconditions.checkNotNullFromComponent(sharedCoreComponent.getImageLoader()));
      MainWindowFragmentNavigator_MembersInjector.injectLogService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLogService()));
      MainWindowFragmentNavigator_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Injects only the locale service into the control. The skin below is injected through its own
     * method, so filling one leaves the other untouched.
     */
    private MenuButtonWithLabelField injectMenuButtonWithLabelField(
        MenuButtonWithLabelField instance) {
      MenuButtonWithLabelField_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Injects the same locale getter into the skin as into the control. Whether both end up
     * sharing one object depends on how utilsComponent binds it.
     */
    private MenuButtonWithLabelFieldSkin injectMenuButtonWithLabelFieldSkin(
        MenuButtonWithLabelFieldSkin instance) {
      MenuButtonWithLabelFieldSkin_MembersInjector.injectLocaleService(instance,Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService()));
      return instance;
    }

    /**
     * Adapts appComponent.getApplicationTray() to a Provider. Each get() asks the component again
     * and null-checks the result, and nothing is cached here, so reuse depends on the component's
     * own binding. AppComponent is held only by this adapter and is not a field of the enclosing
     * implementation.
     */
    private static final class GetApplicationTrayProvider implements Provider<IApplicationTray> {
      private final AppComponent appComponent;

      GetApplicationTrayProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public IApplicationTray get() {
        return Preconditions.checkNotNullFromComponent(appComponent.getApplicationTray());
      }
    }

    /**
     * Same pattern as GetApplicationTrayProvider: it holds the parent component, not the
     * interactor. Every get() calls the getter again and throws NullPointerException on a null
     * result.
     */
    private static final class GetProfileInteractorProvider implements Provider<IProfileInteractor> {
      private final LogicComponent logicComponent;

      GetProfileInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IProfileInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getProfileInteractor());
      }
    }

    private static final class GetXmppInteractorProvider implements Provider<IXmppInteractor> {
      private final LogicComponent logicComponent;

      GetXmppInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IXmppInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getXmppInteractor());
      }
    }

    /**
     * Serves the same getter that injectMainWindowFragment reads directly. The two paths meet only
     * if logicComponent itself returns a shared instance.
     */
    private static final class GetLocalPreferenceInteractorProvider implements Provider<ILocalPreferenceInteractor> {
      private final LogicComponent logicComponent;

      GetLocalPreferenceInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public ILocalPreferenceInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getLocalPreferenceInteractor());
      }
    }

    private static final class GetApplicationEventServiceProvider implements Provider<IApplicationEventService> {
      private final LogicComponent logicComponent;

      GetApplicationEventServiceProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IApplicationEventService get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getApplicationEventService());
      }
    }

    /**
     * Lazy access to the locale service, which the inject methods here read directly from
     * utilsComponent. Each get() asks utilsComponent again.
     */
    private static final class GetLocaleServiceProvider implements Provider<ILocale> {
      private final UtilsComponent utilsComponent;

      GetLocaleServiceProvider(UtilsComponent utilsComponent) {
        this.utilsComponent = utilsComponent;
      }

      @Override
      public ILocale get() {
        return Preconditions.checkNotNullFromComponent(utilsComponent.getLocaleService());
      }
    }

    /**
     * The only adapter that reads contextComponent. Each get() returns whatever getContext()
     * yields at call time, after the null check.
     */
    private static final class GetContextProvider implements Provider<IApplicationContext> {
      private final ContextComponent contextComponent;

      GetContextProvider(ContextComponent contextComponent) {
        this.contextComponent = contextComponent;
      }

      @Override
      public IApplicationContext get() {
        return Preconditions.checkNotNullFromComponent(contextComponent.getContext());
      }
    }

    /**
     * Reads sharedLogicComponent rather than logicComponent. Keep the two apart when rebinding,
     * since the RDA preferences interactor also comes from sharedLogicComponent.
     */
    private static final class GetAnonymousInteractorProvider implements Provider<IAnonymousInteractor> {
      private final SharedLogicComponent sharedLogicComponent;

      GetAnonymousInteractorProvider(SharedLogicComponent sharedLogicComponent) {
        this.sharedLogicComponent = sharedLogicComponent;
      }

      @Override
      public IAnonymousInteractor get() {
        return Preconditions.checkNotNullFromComponent(sharedLogicComponent.getAnonymousInteractor());
      }
    }

    /**
     * Reads logicComponent.getRdaByCodeInteractor() on each call. It throws NullPointerException
     * if that getter returns null.
     */
    private static final class GetRdaByCodeInteractorProvider implements Provider<IRdaByCodeInteractor> {
      private final LogicComponent logicComponent;

      GetRdaByCodeInteractorProvider(LogicComponent logicComponent) {
        this.logicComponent = logicComponent;
      }

      @Override
      public IRdaByCodeInteractor get() {
        return Preconditions.checkNotNullFromComponent(logicComponent.getRdaByCodeInteractor());
      }
    }
  }
}
