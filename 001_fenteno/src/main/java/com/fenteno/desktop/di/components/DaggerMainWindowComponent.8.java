package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController_Factory;
import com.fenteno.desktop.chat.colleague.controller.ColleagueChatController_Factory_Impl;
import com.fenteno.desktop.chat.colleague.fragment.ColleagueChatFragment_Factory;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController_Factory;
import com.fenteno.desktop.chat.colleaguecloud.controller.ColleagueCloudChatController_Factory_Impl;
import com.fenteno.desktop.chat.colleaguecloud.fragment.ColleagueCloudChatFragment_Factory;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController_Factory;
import com.fenteno.desktop.chat.conference.controller.ConferenceChatController_Factory_Impl;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment_Factory;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController_Factory;
import com.fenteno.desktop.chat.receivedline.controller.ReceivedLineChatController_Factory_Impl;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell_Factory;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileCell_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder_Factory;
import com.fenteno.desktop.chat.side.childs.files.cell.SideFileViewHolder_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListViewSkin;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView_Factory;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView_Factory_Impl;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
import com.fenteno.desktop.core.utils.ISoundUtils;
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
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory;
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory_Impl;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the private, final Dagger implementation of MainWindowComponent.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {

  /**
   * Provider fields live on the component so that every factory created in this method shares the
   * same provider instances.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    /**
     * Fields are not final because they are assigned in initialize methods rather than in a
     * constructor.
     */
    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IRdaInteractor> getRdaInteractorProvider;

    Provider<IUpdateInteractor> getUpdateInteractorProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<ICurrentUserRepository> getCurrentUserRepositoryProvider;

    Provider<IMediaInteractor> getMediaInteractorProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IFileInteractor> getFileInteractorProvider;

    Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

    Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

    Provider<ICallInteractor> getCallInteractorProvider;

    Provider<ITypingService> getTypingServiceProvider;

    Provider<ITreatmentRerouteInteractor> getTreatmentRerouteInteractorProvider;

    Provider<ITicketsInteractor> getTicketsInteractorProvider;

    Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;

    Provider<IConferenceChatInteractor> getConferenceChatInteractorProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    Provider<FileUtils> fileUtilsProvider;

    Provider<MessageCell.Factory> factoryProvider35;

    Provider<FlowlessView.Factory> factoryProvider36;

    Provider<PinCarousel> pinCarouselProvider;

    Provider<IChatMessageModelFabric> getChatMessageModelFabricProvider;

    Provider<ITicketDataInteractor> getTicketDataInteractorProvider;

    Provider<IFileErrorHandler> getFileErrorHandlerProvider;

    Provider<IFunctionCallMonitor> getFunctionCallMonitorProvider;

    Provider<MessageClickHandler.Factory> factoryProvider38;

    Provider<IStatisticInteractor> getStatisticInteractorProvider;

    Provider<XmppUtils> xmppUtilsProvider;

    Provider<SuggestionCell.Factory> factoryProvider39;

    Provider<RichInputField> richInputFieldProvider;

    Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;

    Provider<QuoteAndEditPane> quoteAndEditPaneProvider;

    Provider<INotificationInteractor> getNotificationInteractorProvider;

    Provider<ISoundUtils> getSoundUtilsProvider;

    Provider<EmojiPane> emojiPaneProvider;

    /**
     * Stored as the concrete _Factory type. It is handed to the _Impl wrapper two lines later, and
     * that wrapper's provider is what the fragment factory receives.
     */
    ColleagueChatController_Factory colleagueChatControllerProvider;

    Provider<ColleagueChatController.Factory> factoryProvider45;

    ColleagueChatFragment_Factory colleagueChatFragmentProvider;

    Provider<ColleagueChatFragmentFactory> colleagueChatFragmentFactoryProvider;

    ColleagueCloudChatController_Factory colleagueCloudChatControllerProvider;

    Provider<ColleagueCloudChatController.Factory> factoryProvider46;

    ColleagueCloudChatFragment_Factory colleagueCloudChatFragmentProvider;

    Provider<ColleagueCloudChatFragmentFactory> colleagueCloudChatFragmentFactoryProvider;

    ConferenceChatController_Factory conferenceChatControllerProvider;

    Provider<ConferenceChatController.Factory> factoryProvider47;

    ConferenceChatFragment_Factory conferenceChatFragmentProvider;

    Provider<ConferenceChatFragmentFactory> conferenceChatFragmentFactoryProvider;

    ReceivedLineChatController_Factory receivedLineChatControllerProvider;

    Provider<ReceivedLineChatController.Factory> factoryProvider48;

    ReceivedLineChatFragment_Factory receivedLineChatFragmentProvider;

    Provider<ReceivedLineChatFragmentFactory> receivedLineChatFragmentFactoryProvider;

    Provider<ISupportLineSideInteractor> getSupportLineSideInteractorProvider;

    SideFileViewHolder_Factory sideFileViewHolderProvider;

    Provider<SideFileViewHolder.Factory> factoryProvider49;

    SideFileCell_Factory sideFileCellProvider;

    Provider<SideFileCell.Factory> factoryProvider50;

    SideFilesListViewSkin_Factory sideFilesListViewSkinProvider;

    Provider<SideFilesListViewSkin.Factory> factoryProvider51;

    SideFilesListView_Factory sideFilesListViewProvider;

    Provider<SideFilesListView.Factory> factoryProvider52;

    /**
     * This method only assigns fields. Every provider field it reads but does not assign must
     * already be set before it is called, because the factories built here keep the references
     * they receive.
     */
    private void initialize8(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Each _Factory.create keeps the providers it is handed at this moment, so every field read
      // on this line must already hold its final value. Assigning one of them after this point
      // would not reach the controller factory. The ten arguments follow the controller's
      // constructor order, and the conference and received-line controllers below take the same
      // list in the same order.
      this.colleagueChatControllerProvider = ColleagueChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      // The _Impl turns the plain controller factory into the assisted
      // ColleagueChatController.Factory, so callers supply the per-chat arguments when creating a
      // controller while the injected providers come from the line above. It must run after the
      // previous line and before the fragment factory reads factoryProvider45.
      this.factoryProvider45 = ColleagueChatController_Factory_Impl.createFactoryProvider(colleagueChatControllerProvider);
      // Arguments are positional and follow the fragment constructor. The tail from
      // getTreatmentRerouteInteractorProvider through factoryProvider38 repeats unchanged in the
      // conference and received-line fragments, so a shared dependency added there has to be
      // inserted at the same position in all three.
      this.colleagueChatFragmentProvider = ColleagueChatFragment_Factory.create(getColleagueChatInteractorProvider, getUpdateInteractorProvider, getDateTimeLocaleUtilsProvider, xmppUtilsProvider, getGroupDialogNavigatorProvider, factoryProvider45, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.colleagueChatFragmentFactoryProvider = ColleagueChatFragmentFactory_Impl.createFactoryProvider(colleagueChatFragmentProvider);
      // The cloud controller takes a shorter list than the other three controllers. It gets no
      // date-time locale utils, suggestion cell factory, input field or quote-and-edit pane.
      this.colleagueCloudChatControllerProvider = ColleagueCloudChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, pinCarouselProvider, factoryProvider36);
      this.factoryProvider46 = ColleagueCloudChatController_Factory_Impl.createFactoryProvider(colleagueCloudChatControllerProvider);
      // Unlike the other fragments, this one starts its shared tail at getFileInteractorProvider.
      // It receives no call, ticket, media, notification, sound or emoji pane providers, and no
      // update interactor, group dialog navigator or xmpp utils.
      this.colleagueCloudChatFragmentProvider = ColleagueCloudChatFragment_Factory.create(getColleagueChatInteractorProvider, factoryProvider46, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.colleagueCloudChatFragmentFactoryProvider = ColleagueCloudChatFragmentFactory_Impl.createFactoryProvider(colleagueCloudChatFragmentProvider);
      this.conferenceChatControllerProvider = ConferenceChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider47 = ConferenceChatController_Factory_Impl.createFactoryProvider(conferenceChatControllerProvider);
      this.conferenceChatFragmentProvider = ConferenceChatFragment_Factory.create(getConferenceChatInteractorProvider, getGroupDialogNavigatorProvider, factoryProvider47, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.conferenceChatFragmentFactoryProvider = ConferenceChatFragmentFactory_Impl.createFactoryProvider(conferenceChatFragmentProvider);
      this.receivedLineChatControllerProvider = ReceivedLineChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
      this.factoryProvider48 = ReceivedLineChatController_Factory_Impl.createFactoryProvider(receivedLineChatControllerProvider);
      // Gets the support-line chat interactor, the current user repository and the statistic
      // interactor in the leading positions, where the colleague fragment gets its own chat and
      // update interactors.
      this.receivedLineChatFragmentProvider = ReceivedLineChatFragment_Factory.create(getSupportLineChatInteractorProvider, getCurrentUserRepositoryProvider, getStatisticInteractorProvider, factoryProvider48, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      this.receivedLineChatFragmentFactoryProvider = ReceivedLineChatFragmentFactory_Impl.createFactoryProvider(receivedLineChatFragmentProvider);
      // Built from logicComponentParam. No other parameter of this method is read here.
      this.getSupportLineSideInteractorProvider = new GetSupportLineSideInteractorProvider(logicComponentParam);
      // The side-file chain is built bottom-up. The view holder comes before the cell, and both
      // the cell and the list view skin come before the list view, because each _Impl provider is
      // passed into a later create call.
      this.sideFileViewHolderProvider = SideFileViewHolder_Factory.create(getImageLoaderProvider, getLocaleServiceProvider);
      this.factoryProvider49 = SideFileViewHolder_Factory_Impl.createFactoryProvider(sideFileViewHolderProvider);
      this.sideFileCellProvider = SideFileCell_Factory.create(getLocaleServiceProvider, fileUtilsProvider, getContextProvider, factoryProvider49, getImageLoaderProvider);
      this.factoryProvider50 = SideFileCell_Factory_Impl.createFactoryProvider(sideFileCellProvider);
      this.sideFilesListViewSkinProvider = SideFilesListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
      this.factoryProvider51 = SideFilesListViewSkin_Factory_Impl.createFactoryProvider(sideFilesListViewSkinProvider);
      // Needs both factoryProvider50 and factoryProvider51, so it must come after both of those
      // assignments.
      this.sideFilesListViewProvider = SideFilesListView_Factory.create(factoryProvider50, factoryProvider51);
      this.factoryProvider52 = SideFilesListView_Factory_Impl.createFactoryProvider(sideFilesListViewProvider);
    }
  }
}
