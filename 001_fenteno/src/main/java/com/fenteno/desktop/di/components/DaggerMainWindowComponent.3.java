package com.fenteno.desktop.di.components;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory;
import com.fenteno.desktop.base.ui.views.checkhosts.CheckHostsDialog_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.contextmenu.line.ListLinesContextMenuBuilder;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.cells.SupportLineCell_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers.ListLinesNormalController_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers.ListLinesSearchableController_Factory_Impl;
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
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.domain.interactors.qrcode.IQrCodeInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.devicepage.fragment.DevicesSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.files.fragment.FilesSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.generalpage.fragment.GeneralSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment;
import com.fenteno.desktop.settings.childs.notificationspage.fragment.NotificationSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.childs.passwordchange.fragment.PasswordChangeFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment_Factory;
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment_Factory;
import com.fenteno.desktop.settings.childs.rapage.fragment.RaSettingsFragment_Factory_Impl;
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment;
import com.fenteno.desktop.settings.childs.voippage.fragment.VoipSettingsFragment_Factory;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment_Factory;
import com.fenteno.desktop.settings.fragment.SettingsPageFragment_Factory_Impl;
import com.fenteno.desktop.style.ICssPropertyLoader;
import com.fenteno.rda.domain.centrifuge.ICentrifugeController;
import com.fenteno.rda.domain.interactors.IAnonymousInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerMainWindowComponent {
  /**
   * Fields are left non-final because they are filled in by the initialize methods after the
   * object exists, not in a constructor. Each field is read by later create() calls at the moment
   * those calls run.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * Providers for shared services. Several are only read in the methods shown, so they must be
     * assigned before initialize2 runs.
     */
    Provider<IProfileInteractor> getProfileInteractorProvider;

    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<IAnonymousInteractor> getAnonymousInteractorProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ICentrifugeController> getCentrifugeControllerProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IRdaInteractor> getRdaInteractorProvider;

    Provider<IUpdateInteractor> getUpdateInteractorProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    InfoProfileFragment_Factory infoProfileFragmentProvider;

    Provider<InfoProfileFragment.Factory> factoryProvider5;

    PasswordChangeFragment_Factory passwordChangeFragmentProvider;

    Provider<PasswordChangeFragment.Factory> factoryProvider6;

    ProfilePageFragment_Factory profilePageFragmentProvider;

    Provider<ProfilePageFragment.Factory> factoryProvider7;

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
     * Holds a fragment provider directly, not a Factory provider, unlike the neighbouring settings
     * pages.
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

    Provider<ListLinesContextMenuBuilder> getListLinesContextMenuBuilderProvider;

    Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

    Provider<ICallInteractor> getCallInteractorProvider;

    Provider<ITypingService> getTypingServiceProvider;

    Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

    Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    /**
     * Chain for the support line list: cell factory (14) feeds both list controllers (15 and 17),
     * and those feed the list fragments.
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

    /**
     * Wires the profile, general, voip, notification, devices and files settings pages. It only
     * reads providers such as getProfileInteractorProvider, getLocaleServiceProvider and
     * getLogServiceProvider, never assigns them, so they must already hold their values when it
     * runs. Assignment order inside follows dependency order: a provider is set before any
     * create() call that receives it.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ContextComponent contextComponent,
        final UIComponent uIComponent, final BaseUIComponent baseUIComponent,
        final UtilsComponent utilsComponent, final AppCoreComponent appCoreComponent,
        final LogicComponent logicComponent, final SharedLogicComponent sharedLogicComponent,
        final SharedCoreComponent sharedCoreComponent, final PlatformComponent platformComponent,
        final ChatComponent chatComponent, final AppComponent appComponent) {
      this.infoProfileFragmentProvider = InfoProfileFragment_Factory.create(getProfileInteractorProvider, getLinkInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      // Wraps the InfoProfileFragment factory so consumers receive a Provider of
      // InfoProfileFragment.Factory, not a fragment. Each page pair below follows this pattern:
      // build X_Factory from the dependency providers, then wrap it with X_Factory_Impl.
      this.factoryProvider5 = InfoProfileFragment_Factory_Impl.createFactoryProvider(infoProfileFragmentProvider);
      this.passwordChangeFragmentProvider = PasswordChangeFragment_Factory.create(getProfileInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider6 = PasswordChangeFragment_Factory_Impl.createFactoryProvider(passwordChangeFragmentProvider);
      // Reads factoryProvider5 and factoryProvider6 as they stand at this moment, so the two lines
      // above must stay first. If they move below, create() captures null and the profile page
      // cannot build its info and password children.
      this.profilePageFragmentProvider = ProfilePageFragment_Factory.create(getProfileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getLogServiceProvider, MainWindowComponentImpl.this.factoryProvider5, MainWindowComponentImpl.this.factoryProvider6);
      this.factoryProvider7 = ProfilePageFragment_Factory_Impl.createFactoryProvider(profilePageFragmentProvider);
      // These providers wrap the passed-in component at this point. Later lines pass them into
      // create() calls, so they have to be set before the fragments that use them.
      this.getIdleSystemWorkerProvider = new GetIdleSystemWorkerProvider(logicComponent);
      this.getCurrentUserRepositoryProvider = new GetCurrentUserRepositoryProvider(logicComponent);
      this.getSupportLinesInteractorProvider = new GetSupportLinesInteractorProvider(logicComponent);
      this.getXmppControllerProvider = new GetXmppControllerProvider(logicComponent);
      this.getCssPropertyLoaderProvider = new GetCssPropertyLoaderProvider(baseUIComponent);
      this.getNetworkServiceProvider = new GetNetworkServiceProvider(appCoreComponent);
      // The check-hosts dialog needs the network service provider assigned on the line above. Keep
      // getNetworkServiceProvider ahead of this call.
      this.checkHostsDialogProvider = CheckHostsDialog_Factory.create(getLocalPreferenceInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getNetworkServiceProvider);
      this.factoryProvider8 = CheckHostsDialog_Factory_Impl.createFactoryProvider(checkHostsDialogProvider);
      // Takes factoryProvider8 from the line above, so the check-hosts dialog factory must be
      // built first. The thirteen arguments are positional and must follow the parameter order of
      // GeneralSettingsFragment_Factory.create.
      this.generalSettingsFragmentProvider = GeneralSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getUpdateInteractorProvider, getIdleSystemWorkerProvider, getCurrentUserRepositoryProvider, getSupportLinesInteractorProvider, getApplicationEventServiceProvider, getLinkInteractorProvider, getXmppControllerProvider, getCssPropertyLoaderProvider, MainWindowComponentImpl.this.factoryProvider8, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider9 = GeneralSettingsFragment_Factory_Impl.createFactoryProvider(generalSettingsFragmentProvider);
      this.getMediaInteractorProvider = new GetMediaInteractorProvider(logicComponent);
      // VoipSettingsFragment has no Factory wrapper here; the result is used directly as a
      // Provider of the fragment. The raw (Provider) cast drops the type argument check, and the
      // unchecked warning it raises is covered by the @SuppressWarnings on this method.
      this.voipSettingsFragmentProvider = (Provider) VoipSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getMediaInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      // Same raw cast as the voip line, under the same suppression. The notification page is
      // likewise passed to the settings page as a plain fragment provider, not as a Factory.
      this.notificationSettingsFragmentProvider = (Provider) NotificationSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getApplicationEventServiceProvider, getRdaInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.getQrCodeInteractorProvider = new GetQrCodeInteractorProvider(logicComponent);
      this.getDateTimeUtilsProvider = new GetDateTimeUtilsProvider(utilsComponent);
      this.devicesSettingsFragmentProvider = DevicesSettingsFragment_Factory.create(getCurrentUserRepositoryProvider, getXmppInteractorProvider, getAnonymousInteractorProvider, getQrCodeInteractorProvider, getApplicationEventServiceProvider, getLinkInteractorProvider, getLocalPreferenceInteractorProvider, getLocaleServiceProvider, getCentrifugeControllerProvider, getDateTimeUtilsProvider, getContextProvider, getLogServiceProvider);
      this.factoryProvider10 = DevicesSettingsFragment_Factory_Impl.createFactoryProvider(devicesSettingsFragmentProvider);
      this.getFileInteractorProvider = new GetFileInteractorProvider(logicComponent);
      // Needs getFileInteractorProvider from the previous line. Its Factory wrapper is created at
      // the start of initialize3, not here.
      this.filesSettingsFragmentProvider = FilesSettingsFragment_Factory.create(getLocalPreferenceInteractorProvider, getFileInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
    }

    /**
     * Continues the wiring of initialize2 and depends on its results. It finishes the settings
     * page, then builds the support line list: cell, controllers and fragments. It has no raw
     * casts, so it needs no warning suppression.
     */
    private void initialize3(final ContextComponent contextComponent,
        final UIComponent uIComponent, final BaseUIComponent baseUIComponent,
        final UtilsComponent utilsComponent, final AppCoreComponent appCoreComponent,
        final LogicComponent logicComponent, final SharedLogicComponent sharedLogicComponent,
        final SharedCoreComponent sharedCoreComponent, final PlatformComponent platformComponent,
        final ChatComponent chatComponent, final AppComponent appComponent) {
      // Reads filesSettingsFragmentProvider, which is assigned on the last line of initialize2, so
      // initialize2 must run before initialize3. Otherwise a null is captured here and the files
      // page factory fails only when it is first used.
      this.factoryProvider11 = FilesSettingsFragment_Factory_Impl.createFactoryProvider(filesSettingsFragmentProvider);
      this.getAuthInteractorProvider = new GetAuthInteractorProvider(logicComponent);
      this.raSettingsFragmentProvider = RaSettingsFragment_Factory.create(getAnonymousInteractorProvider, getLocalPreferenceInteractorProvider, getRdaInteractorProvider, getUpdateInteractorProvider, getAuthInteractorProvider, getXmppInteractorProvider, getCentrifugeControllerProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider12 = RaSettingsFragment_Factory_Impl.createFactoryProvider(raSettingsFragmentProvider);
      // Collects one provider per settings page: profile (7), general (9), voip, notification,
      // devices (10), files (11) and RA (12). Every one of them must be assigned before this line,
      // including factoryProvider11 set at the top of this method. Any that is not is captured as
      // null.
      this.settingsPageFragmentProvider = SettingsPageFragment_Factory.create(getRdaInteractorProvider, getUpdateInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, MainWindowComponentImpl.this.factoryProvider7, MainWindowComponentImpl.this.factoryProvider9, voipSettingsFragmentProvider, notificationSettingsFragmentProvider, MainWindowComponentImpl.this.factoryProvider10, MainWindowComponentImpl.this.factoryProvider11, MainWindowComponentImpl.this.factoryProvider12);
      this.factoryProvider13 = SettingsPageFragment_Factory_Impl.createFactoryProvider(settingsPageFragmentProvider);
      this.getForwardMessageDialogNavigatorProvider = new GetForwardMessageDialogNavigatorProvider(chatComponent);
      this.getGroupDialogNavigatorProvider = new GetGroupDialogNavigatorProvider(chatComponent);
      this.getListLinesContextMenuBuilderProvider = new GetListLinesContextMenuBuilderProvider(chatComponent);
      this.getSupportLineChatInteractorProvider = new GetSupportLineChatInteractorProvider(logicComponent);
      this.getCallInteractorProvider = new GetCallInteractorProvider(logicComponent);
      this.getTypingServiceProvider = new GetTypingServiceProvider(logicComponent);
      this.getSidePanelNavigatorProvider = new GetSidePanelNavigatorProvider(chatComponent);
      this.getLastMessageModelFabricProvider = new GetLastMessageModelFabricProvider(chatComponent);
      this.getEmojiControllerProvider = new GetEmojiControllerProvider(baseUIComponent);
      this.getChatFeedUtilsProvider = new GetChatFeedUtilsProvider(chatComponent);
      // Needs getEmojiControllerProvider and getChatFeedUtilsProvider from the lines just above.
      // getContextProvider is read, not assigned, here.
      this.supportLineCellProvider = SupportLineCell_Factory.create(getContextProvider, getEmojiControllerProvider, getLocaleServiceProvider, getChatFeedUtilsProvider);
      this.factoryProvider14 = SupportLineCell_Factory_Impl.createFactoryProvider(supportLineCellProvider);
      // factoryProvider14 is shared with the searchable controller below, so both lists build
      // their SupportLineCell rows from the same factory provider. It must be assigned before
      // either controller is created.
      this.listLinesNormalControllerProvider = ListLinesNormalController_Factory.create(MainWindowComponentImpl.this.factoryProvider14, getLogServiceProvider, getLocaleServiceProvider);
      this.factoryProvider15 = ListLinesNormalController_Factory_Impl.createFactoryProvider(listLinesNormalControllerProvider);
      // Receives factoryProvider15, so the normal controller factory must be built first. The
      // fourteen shared dependencies appear in the same order as for the searchable fragment
      // below; only the last argument differs.
      this.listLinesNormalFragmentProvider = ListLinesNormalFragment_Factory.create(getLogServiceProvider, getLocaleServiceProvider, getListLinesContextMenuBuilderProvider, getSupportLinesInteractorProvider, getSupportLineChatInteractorProvider, getXmppInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getMediaInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getApplicationEventServiceProvider, getLastMessageModelFabricProvider, MainWindowComponentImpl.this.factoryProvider15);
      this.factoryProvider16 = ListLinesNormalFragment_Factory_Impl.createFactoryProvider(listLinesNormalFragmentProvider);
      // Reuses factoryProvider14 rather than building a second cell factory. That keeps cells in
      // the searchable list consistent with the normal list.
      this.listLinesSearchableControllerProvider = ListLinesSearchableController_Factory.create(MainWindowComponentImpl.this.factoryProvider14, getLogServiceProvider, getLocaleServiceProvider);
      this.factoryProvider17 = ListLinesSearchableController_Factory_Impl.createFactoryProvider(listLinesSearchableControllerProvider);
      // Mirrors the normal fragment line argument for argument, except that it takes the
      // searchable controller factory (17). A dependency added to one of the two fragments usually
      // has to be added to the other as well.
      this.listLinesSearchableFragmentProvider = ListLinesSearchableFragment_Factory.create(getLogServiceProvider, getLocaleServiceProvider, getListLinesContextMenuBuilderProvider, getSupportLinesInteractorProvider, getSupportLineChatInteractorProvider, getXmppInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getMediaInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getApplicationEventServiceProvider, getLastMessageModelFabricProvider, MainWindowComponentImpl.this.factoryProvider17);
    }

  }
}
