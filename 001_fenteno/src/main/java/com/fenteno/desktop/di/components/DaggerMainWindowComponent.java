package com.fenteno.desktop.di.components;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder_Factory;
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment_Factory;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.idle.IIdleSystemService;
import com.fenteno.desktop.core.data.services.network.INetworkService;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
import com.fenteno.desktop.date.interfaces.IDateTimeUtils;
import com.fenteno.desktop.di.components.core.AppCoreComponent;
import com.fenteno.desktop.di.components.core.ContextComponent;
import com.fenteno.desktop.di.components.core.PlatformComponent;
import com.fenteno.desktop.di.components.core.SharedCoreComponent;
import com.fenteno.desktop.di.components.core.UtilsComponent;
import com.fenteno.desktop.di.components.logic.LogicComponent;
import com.fenteno.desktop.di.components.logic.SharedLogicComponent;
import com.fenteno.desktop.di.components.ui.BaseUIComponent;
import com.fenteno.desktop.di.components.ui.UIComponent;
import com.fenteno.desktop.domain.domain.interactors.auth.IAuthInteractor;
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.WebPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment_Factory;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment_Factory;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment;
import com.fenteno.desktop.remotebycode.fragments.RemotePageFragment_Factory;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment_Factory;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment_Factory;
import com.fenteno.desktop.style.ICssPropertyLoader;
import com.fenteno.desktop.tray.IApplicationTray;
import com.fenteno.desktop.ui.navigation.IRootNavigator;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray;
import com.fenteno.desktop.ui.stages.main.tray.MainWindowTray_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserFragment_Factory;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage;
import com.fenteno.desktop.webkit.ui.InterceptingBrowserStage_Factory;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Entry point for assembling MainWindowComponent. It cannot be instantiated; builder() is the only
 * way in, and every one of the eleven parent components must be supplied before build().
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {
  /**
   * Private, so the only access is through the static builder() method.
   */
  private DaggerMainWindowComponent() {
  }

  /**
   * Each call returns a new Builder, so two windows never share half-filled state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the parent components until build(). Every field stays null until its setter is called.
   * Calling a setter twice keeps the last value.
   */
  public static final class Builder {
    private ContextComponent contextComponent;

    private UIComponent uIComponent;

    private BaseUIComponent baseUIComponent;

    private UtilsComponent utilsComponent;

    private AppCoreComponent appCoreComponent;

    private LogicComponent logicComponent;

    private SharedLogicComponent sharedLogicComponent;

    private SharedCoreComponent sharedCoreComponent;

    private PlatformComponent platformComponent;

    private ChatComponent chatComponent;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Each setter rejects null at once through checkNotNull, so a null component fails at the call
     * site rather than later inside build(). All setters return this for chaining.
     */
    public Builder contextComponent(ContextComponent contextComponent) {
      this.contextComponent = Preconditions.checkNotNull(contextComponent);
      return this;
    }

    public Builder uIComponent(UIComponent uIComponent) {
      this.uIComponent = Preconditions.checkNotNull(uIComponent);
      return this;
    }

    public Builder baseUIComponent(BaseUIComponent baseUIComponent) {
      this.baseUIComponent = Preconditions.checkNotNull(baseUIComponent);
      return this;
    }

    public Builder utilsComponent(UtilsComponent utilsComponent) {
      this.utilsComponent = Preconditions.checkNotNull(utilsComponent);
      return this;
    }

    public Builder appCoreComponent(AppCoreComponent appCoreComponent) {
      this.appCoreComponent = Preconditions.checkNotNull(appCoreComponent);
      return this;
    }

    public Builder logicComponent(LogicComponent logicComponent) {
      this.logicComponent = Preconditions.checkNotNull(logicComponent);
      return this;
    }

    public Builder sharedLogicComponent(SharedLogicComponent sharedLogicComponent) {
      this.sharedLogicComponent = Preconditions.checkNotNull(sharedLogicComponent);
      return this;
    }

    public Builder sharedCoreComponent(SharedCoreComponent sharedCoreComponent) {
      this.sharedCoreComponent = Preconditions.checkNotNull(sharedCoreComponent);
      return this;
    }

    public Builder platformComponent(PlatformComponent platformComponent) {
      this.platformComponent = Preconditions.checkNotNull(platformComponent);
      return this;
    }

    /**
     * ChatComponent and AppComponent sit in this package, which is why they have no import.
     */
    public Builder chatComponent(ChatComponent chatComponent) {
      this.chatComponent = Preconditions.checkNotNull(chatComponent);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * All eleven components are mandatory. checkBuilderRequirement throws if a setter was never
     * called, and the exception names the missing component's class.
     */
    public MainWindowComponent build() {
      // The checks run in this listed order and stop at the first unset field. When several are
      // missing, only the earliest one here is reported on each attempt.
      Preconditions.checkBuilderRequirement(contextComponent, ContextComponent.class);
      Preconditions.checkBuilderRequirement(uIComponent, UIComponent.class);
      Preconditions.checkBuilderRequirement(baseUIComponent, BaseUIComponent.class);
      Preconditions.checkBuilderRequirement(utilsComponent, UtilsComponent.class);
      Preconditions.checkBuilderRequirement(appCoreComponent, AppCoreComponent.class);
      Preconditions.checkBuilderRequirement(logicComponent, LogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedLogicComponent, SharedLogicComponent.class);
      Preconditions.checkBuilderRequirement(sharedCoreComponent, SharedCoreComponent.class);
      Preconditions.checkBuilderRequirement(platformComponent, PlatformComponent.class);
      Preconditions.checkBuilderRequirement(chatComponent, ChatComponent.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // The argument order must match the MainWindowComponentImpl constructor. Keep it in step
      // with the checks above when a component is added.
      return new MainWindowComponentImpl(contextComponent, uIComponent, baseUIComponent, utilsComponent, appCoreComponent, logicComponent, sharedLogicComponent, sharedCoreComponent, platformComponent, chatComponent, appComponent);
    }
  }

  /**
   * The component returned by build(). It keeps references to the parent components it takes
   * dependencies from, plus one Provider field per binding.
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
     * This always refers to this same instance and carries no state of its own.
     */
    private final MainWindowComponentImpl mainWindowComponentImpl = this;

    /**
     * Provider fields are grouped by feature. Where an X_Factory field is followed by a Provider
     * of X.Factory, the two form a pair for the same type X.
     */
    Provider<IApplicationTray> getApplicationTrayProvider;

    Provider<IProfileInteractor> getProfileInteractorProvider;

    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    /**
     * The first of the numbered pairs. factoryProvider and factoryProvider2 through
     * factoryProvider23 are numbered in declaration order. Use the type parameter, not the number,
     * to tell which factory a field supplies, because inserting a pair shifts every later number.
     */
    MainWindowTray_Factory mainWindowTrayProvider;

    Provider<MainWindowTray.Factory> factoryProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAnonymousInteractor> getAnonymousInteractorProvider;

    Provider<IRdaByCodeInteractor> getRdaByCodeInteractorProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ICentrifugeController> getCentrifugeControllerProvider;

    Provider<ILogService> getLogServiceProvider;

    RemotePageFragment_Factory remotePageFragmentProvider;

    Provider<RemotePageFragment.Factory> factoryProvider2;

    Provider<IRootNavigator> getRootNavigatorProvider;

    /**
     * Unlike the neighbouring interactor fields, this one is typed as the concrete
     * WebPreferenceInteractor class rather than an interface.
     */
    Provider<WebPreferenceInteractor> getWebPreferenceInteractorProvider;

    InterceptingBrowserFragment_Factory interceptingBrowserFragmentProvider;

    Provider<InterceptingBrowserFragment.Factory> factoryProvider3;

    InterceptingBrowserStage_Factory interceptingBrowserStageProvider;

    Provider<InterceptingBrowserStage.Factory> factoryProvider4;

    Provider<IRdaInteractor> getRdaInteractorProvider;

    Provider<IUpdateInteractor> getUpdateInteractorProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    InfoProfileFragment_Factory infoProfileFragmentProvider;

    Provider<InfoProfileFragment.Factory> factoryProvider5;

    PasswordChangeFragment_Factory passwordChangeFragmentProvider;

    Provider<PasswordChangeFragment.Factory> factoryProvider6;

    ProfilePageFragment_Factory profilePageFragmentProvider;

    Provider<ProfilePageFragment.Factory> factoryProvider7;

    /**
     * The field name says worker, but the type is IIdleSystemService. Go by the type.
     */
    Provider<IIdleSystemService> getIdleSystemWorkerProvider;

    Provider<ICurrentUserRepository> getCurrentUserRepositoryProvider;

    Provider<ISupportLinesInteractor> getSupportLinesInteractorProvider;

    Provider<IXmppController> getXmppControllerProvider;

    Provider<ICssPropertyLoader> getCssPropertyLoaderProvider;

    Provider<INetworkService> getNetworkServiceProvider;

    CheckHostsDialog_Factory checkHostsDialogProvider;

    Provider<CheckHostsDialog.Factory> factoryProvider8;

    GeneralSettingsFragment_Factory generalSettingsFragmentProvider;

    Provider<GeneralSettingsFragment.Factory> factoryProvider9;

    Provider<IMediaInteractor> getMediaInteractorProvider;

    /**
     * The Voip and Notification settings pages are supplied as the fragment type itself, with no
     * _Factory and .Factory pair. The other settings pages each go through a factory pair.
     */
    Provider<VoipSettingsFragment> voipSettingsFragmentProvider;

    Provider<NotificationSettingsFragment> notificationSettingsFragmentProvider;

    Provider<IQrCodeInteractor> getQrCodeInteractorProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    DevicesSettingsFragment_Factory devicesSettingsFragmentProvider;

    Provider<DevicesSettingsFragment.Factory> factoryProvider10;

    Provider<IFileInteractor> getFileInteractorProvider;

    FilesSettingsFragment_Factory filesSettingsFragmentProvider;

    Provider<FilesSettingsFragment.Factory> factoryProvider11;

    Provider<IAuthInteractor> getAuthInteractorProvider;

    RaSettingsFragment_Factory raSettingsFragmentProvider;

    Provider<RaSettingsFragment.Factory> factoryProvider12;

    SettingsPageFragment_Factory settingsPageFragmentProvider;

    Provider<SettingsPageFragment.Factory> factoryProvider13;

    Provider<IForwardMessageDialogNavigator> getForwardMessageDialogNavigatorProvider;

    Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

    /**
     * The lines and contacts context menu builders come as plain Providers. The clients builder
     * instead uses ListClientsContextMenuBuilder_Factory together with a separate factory type.
     */
    Provider<ListLinesContextMenuBuilder> getListLinesContextMenuBuilderProvider;

    Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

    Provider<ICallInteractor> getCallInteractorProvider;

    Provider<ITypingService> getTypingServiceProvider;

    Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

    Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    /**
     * The support-line cell, controllers and fragments below each follow the _Factory and .Factory
     * pairing, numbered factoryProvider14 through factoryProvider18.
     */
    SupportLineCell_Factory supportLineCellProvider;

    Provider<SupportLineCell.Factory> factoryProvider14;

    ListLinesNormalController_Factory listLinesNormalControllerProvider;

    Provider<ListLinesNormalController.Factory> factoryProvider15;

    ListLinesNormalFragment_Factory listLinesNormalFragmentProvider;

    Provider<ListLinesNormalFragment.Factory> factoryProvider16;

    ListLinesSearchableController_Factory listLinesSearchableControllerProvider;

    Provider<ListLinesSearchableController.Factory> factoryProvider17;

    ListLinesSearchableFragment_Factory listLinesSearchableFragmentProvider;

    Provider<ListLinesSearchableFragment.Factory> factoryProvider18;

    Provider<IChatSearchInteractor> getChatSearchInteractorProvider;

    /**
     * One search Provider per chat kind: support line, client, P2P and conference. They back the
     * chat search fragment declared after them.
     */
    Provider<SupportLineChatSearch> supportLineChatSearchProvider;

    Provider<ClientChatSearch> clientChatSearchProvider;

    Provider<IContactsInteractor> getContactsInteractorProvider;

    Provider<P2PChatSearch> p2PChatSearchProvider;

    Provider<ConferenceChatSearch> conferenceChatSearchProvider;

    ListChatSearchFragment_Factory listChatSearchFragmentProvider;

    Provider<ListChatSearchFragment.Factory> factoryProvider19;

    SupportLinesListPageFragment_Factory supportLinesListPageFragmentProvider;

    Provider<SupportLinesListPageFragment.Factory> factoryProvider20;

    Provider<IClientUserChatInteractor> getClientUserChatInteractorProvider;

    Provider<ITreatmentRerouteInteractor> getTreatmentRerouteInteractorProvider;

    Provider<ClientUserModelFactory> clientUserModelFactoryProvider;

    Provider<ITicketsInteractor> getTicketsInteractorProvider;

    /**
     * This is the _Factory for ListClientsContextMenuBuilder itself. The next field is a different
     * type, ListClientsContextMenuBuilderFactory, which comes from the chat.di.factory package. Do
     * not confuse the two.
     */
    ListClientsContextMenuBuilder_Factory listClientsContextMenuBuilderProvider;

    /**
     * Typed as ListClientsContextMenuBuilderFactory rather than a nested .Factory, so it breaks
     * the X_Factory and X.Factory naming pattern used elsewhere in this class.
     */
    Provider<ListClientsContextMenuBuilderFactory> listClientsContextMenuBuilderFactoryProvider;

    ListClientsNormalFragment_Factory listClientsNormalFragmentProvider;

    Provider<ListClientsNormalFragment.Factory> factoryProvider21;

    ListClientsSearchableFragment_Factory listClientsSearchableFragmentProvider;

    Provider<ListClientsSearchableFragment.Factory> factoryProvider22;

    ClientsListPageFragment_Factory clientsListPageFragmentProvider;

    Provider<ClientsListPageFragment.Factory> factoryProvider23;

    Provider<IConferenceManagementInteractor> getConferenceManagementInteractorProvider;

    Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;

    Provider<IBusinessContactChatInteractor> getBusinessContactChatInteractorProvider;

    Provider<IConferenceChatInteractor> getConferenceChatInteractorProvider;

    Provider<ListContactsContextMenuBuilder> getListContactsContextMenuBuilderProvider;

    ListContactsNormalFragment_Factory listContactsNormalFragmentProvider;
  }
}
