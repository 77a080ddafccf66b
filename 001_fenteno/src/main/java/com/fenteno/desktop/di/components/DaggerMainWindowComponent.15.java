package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.context.IApplicationContext;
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
import com.fenteno.desktop.domain.domain.interactors.home.IHomeInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.home.fragments.HomePageFragment;
import com.fenteno.desktop.home.fragments.HomePageFragment_Factory;
import com.fenteno.desktop.home.fragments.HomePageFragment_Factory_Impl;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder_Factory;
import com.fenteno.desktop.home.treatments.cells.TicketsViewHolder_Factory_Impl;
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder;
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder_Factory;
import com.fenteno.desktop.home.treatments.cells.TreatmentViewHolder_Factory_Impl;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController_Factory;
import com.fenteno.desktop.home.treatments.controllers.HomeTicketsController_Factory_Impl;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController_Factory;
import com.fenteno.desktop.home.treatments.controllers.HomeTreatmentsController_Factory_Impl;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment_Factory;
import com.fenteno.desktop.home.treatments.fragments.HomeTicketsFragment_Factory_Impl;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment_Factory;
import com.fenteno.desktop.home.treatments.fragments.HomeTreatmentsFragment_Factory_Impl;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.MessageContentClient_Factory_Impl;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel_Factory;
import com.fenteno.desktop.notification.views.skins.skinviews.contentpanes.contentpaneviews.MessageLabel_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.ticket.details.stage.TicketStage;
import com.fenteno.desktop.ticket.details.stage.TicketStage_Factory;
import com.fenteno.desktop.ticket.details.stage.TicketStage_Factory_Impl;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment_Factory;
import com.fenteno.desktop.ticket.details.ui.fragments.TicketsFragment_Factory_Impl;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator_Factory;
import com.fenteno.desktop.ticketpage.navigation.TicketNavigator_Factory_Impl;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

@DaggerGenerated
public final class DaggerMainWindowComponent {

  private static final class MainWindowComponentImpl implements MainWindowComponent {
    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    Provider<ITicketDataInteractor> getTicketDataInteractorProvider;

    Provider<IFunctionCallMonitor> getFunctionCallMonitorProvider;

    Provider<EmojiPane> emojiPaneProvider;

    Provider<TicketTimeUtils> ticketTimeUtilsProvider;

    /**
     * factoryProvider115 is read on line 176 but is not assigned in initialize15.
     */
    Provider<TicketsController.Factory> factoryProvider115;

    Provider<ITicketFilesInteractor> getTicketFilesInteractorProvider;

    Provider<ITicketHistoryModelFabric> bindTicketHistoryModelFabricProvider;

    /**
     * The fields holding a concrete *_Factory are kept only so the matching Factory provider can
     * be built from them. That provider is the field directly below each one.
     */
    TicketsFragment_Factory ticketsFragmentProvider;

    Provider<TicketsFragment.Factory> factoryProvider116;

    TicketStage_Factory ticketStageProvider;

    Provider<TicketStage.Factory> factoryProvider117;

    TicketNavigator_Factory ticketNavigatorProvider;

    Provider<TicketNavigator.Factory> factoryProvider118;

    Provider<IHomeInteractor> getHomeInteractorProvider;

    TreatmentViewHolder_Factory treatmentViewHolderProvider;

    Provider<TreatmentViewHolder.Factory> factoryProvider119;

    HomeTreatmentsController_Factory homeTreatmentsControllerProvider;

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

    /**
     * Wires the ticket, home page and notification message-content factories. Each step may only
     * use fields assigned above it or before this method is called. The only parameter read here
     * is logicComponentParam.
     */
    private void initialize15(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam,
        final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Order matters: each create call reads the fields as they are at that moment, and an
      // unassigned field is still null. The fields used here but not assigned in this method, such
      // as factoryProvider115 and getTicketDataInteractorProvider, must already be set when
      // initialize15 runs.
      this.ticketsFragmentProvider = TicketsFragment_Factory.create(factoryProvider115, getTicketDataInteractorProvider, getTicketFilesInteractorProvider, bindTicketHistoryModelFabricProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, emojiPaneProvider, getFunctionCallMonitorProvider, getLogServiceProvider);
      // Wraps the Dagger factory as a provider of TicketsFragment.Factory, so callers pass their
      // own arguments when creating a fragment. Line 178 needs this value, so it has to be set
      // first.
      this.factoryProvider116 = TicketsFragment_Factory_Impl.createFactoryProvider(ticketsFragmentProvider);
      // TicketStage gets the fragment factory from line 177, not a finished fragment. It can
      // create a fragment each time it needs one.
      this.ticketStageProvider = TicketStage_Factory.create(getContextProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider116);
      this.factoryProvider117 = TicketStage_Factory_Impl.createFactoryProvider(ticketStageProvider);
      // The ticket chain runs fragment, then stage, then navigator. Each step wraps the one before
      // it, so these three pairs cannot be reordered.
      this.ticketNavigatorProvider = TicketNavigator_Factory.create(factoryProvider117);
      this.factoryProvider118 = TicketNavigator_Factory_Impl.createFactoryProvider(ticketNavigatorProvider);
      // This is the only provider built from a parameter here. It must come before the home
      // treatments, home tickets and home page factories on lines 187, 193 and 195, which all take
      // it.
      this.getHomeInteractorProvider = new GetHomeInteractorProvider(logicComponentParam);
      // The treatments chain runs view holder, then controller, then fragment. factoryProvider119
      // feeds the controller, and factoryProvider120 feeds the fragment.
      this.treatmentViewHolderProvider = TreatmentViewHolder_Factory.create(getImageLoaderProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
      this.factoryProvider119 = TreatmentViewHolder_Factory_Impl.createFactoryProvider(treatmentViewHolderProvider);
      this.homeTreatmentsControllerProvider = HomeTreatmentsController_Factory.create(getLocaleServiceProvider, factoryProvider119);
      this.factoryProvider120 = HomeTreatmentsController_Factory_Impl.createFactoryProvider(homeTreatmentsControllerProvider);
      // Unlike the tickets fragment on line 193, this one takes getLastMessageModelFabricProvider
      // and does not take ticketTimeUtilsProvider.
      this.homeTreatmentsFragmentProvider = HomeTreatmentsFragment_Factory.create(getXmppInteractorProvider, getHomeInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getLastMessageModelFabricProvider, getDateTimeUtilsProvider, factoryProvider120, getLogServiceProvider);
      this.factoryProvider121 = HomeTreatmentsFragment_Factory_Impl.createFactoryProvider(homeTreatmentsFragmentProvider);
      // This chain mirrors lines 183 to 188 for tickets. The view holder needs only the image
      // loader and date-time utilities.
      this.ticketsViewHolderProvider = TicketsViewHolder_Factory.create(getImageLoaderProvider, getDateTimeUtilsProvider);
      this.factoryProvider122 = TicketsViewHolder_Factory_Impl.createFactoryProvider(ticketsViewHolderProvider);
      this.homeTicketsControllerProvider = HomeTicketsController_Factory.create(getLocaleServiceProvider, factoryProvider122);
      this.factoryProvider123 = HomeTicketsController_Factory_Impl.createFactoryProvider(homeTicketsControllerProvider);
      this.homeTicketsFragmentProvider = HomeTicketsFragment_Factory.create(getXmppInteractorProvider, getHomeInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, ticketTimeUtilsProvider, factoryProvider123, getLogServiceProvider);
      this.factoryProvider124 = HomeTicketsFragment_Factory_Impl.createFactoryProvider(homeTicketsFragmentProvider);
      // The home page takes factoryProvider121 and factoryProvider124. Both the treatments chain
      // and the tickets chain must be fully wired before this line.
      this.homePageFragmentProvider = HomePageFragment_Factory.create(getXmppInteractorProvider, getHomeInteractorProvider, factoryProvider121, factoryProvider124, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider125 = HomePageFragment_Factory_Impl.createFactoryProvider(homePageFragmentProvider);
      // MessageLabel does not depend on the ticket or home chains. It only needs the chat-feed
      // utilities and the emoji controller from the shared fields.
      this.messageLabelProvider = MessageLabel_Factory.create(getChatFeedUtilsProvider, getEmojiControllerProvider);
      this.factoryProvider126 = MessageLabel_Factory_Impl.createFactoryProvider(messageLabelProvider);
      // The content client gets a MessageLabel factory, so it can create labels on demand.
      // factoryProvider126 must be assigned first.
      this.messageContentClientProvider = MessageContentClient_Factory.create(factoryProvider126, getLogServiceProvider);
      this.factoryProvider127 = MessageContentClient_Factory_Impl.createFactoryProvider(messageContentClientProvider);
    }

  }
}
