package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.side.base.controls.SideInfo;
import com.fenteno.desktop.chat.side.base.controls.SideInfo_Factory;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController_Factory;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.controller.SideInfoCloudReceivedLineController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment_Factory;
import com.fenteno.desktop.chat.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController_Factory;
import com.fenteno.desktop.chat.side.childs.files.controller.childs.SupportLineSideFilesController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment_Factory;
import com.fenteno.desktop.chat.side.childs.files.fragment.childs.SupportLineSideFilesFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.files.list.SideFilesListView;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController_Factory;
import com.fenteno.desktop.chat.side.childs.receivedline.controller.SideInfoReceivedLineController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment_Factory;
import com.fenteno.desktop.chat.side.childs.receivedline.fragment.SideInfoReceivedLineFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeCell_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeViewHolder;
import com.fenteno.desktop.chat.side.childs.tickets.cell.TicketBadgeViewHolder_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.controller.SideInfoTicketsController_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.fragment.SideInfoTicketsFragment_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListView;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListViewSkin;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListViewSkin_Factory;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListViewSkin_Factory_Impl;
import com.fenteno.desktop.chat.side.childs.tickets.list.SideInfoTicketsListView_Factory;
import com.fenteno.desktop.chat.side.utils.SideUtils;
import com.fenteno.desktop.chat.side.utils.SideUtils_Factory;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.services.files.IFileErrorHandler;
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
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.files.ISupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the dependency graph for the main window; the nested implementation wires the providers
 * for the side-info panels.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {

  /**
   * Provider fields are plain, non-final fields so that the initialize steps can assign them one
   * after another. Any field that is passed on must already be set, or the consumer receives null.
   */
  private static final class MainWindowComponentImpl implements MainWindowComponent {
    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<ISupportLinesInteractor> getSupportLinesInteractorProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IFileInteractor> getFileInteractorProvider;

    Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

    Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

    Provider<IContactsInteractor> getContactsInteractorProvider;

    Provider<ITicketsInteractor> getTicketsInteractorProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    Provider<IFileErrorHandler> getFileErrorHandlerProvider;

    Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;

    Provider<ISupportLineSideInteractor> getSupportLineSideInteractorProvider;

    Provider<SideFilesListView.Factory> factoryProvider52;

    SupportLineSideFilesController_Factory supportLineSideFilesControllerProvider;

    Provider<SupportLineSideFilesController.Factory> factoryProvider53;

    Provider<ISupportLineSideFilesInteractor> getSupportLineSideFilesInteractorProvider;

    SupportLineSideFilesFragment_Factory supportLineSideFilesFragmentProvider;

    Provider<SupportLineSideFilesFragment.Factory> factoryProvider54;

    Provider<SideUtils> sideUtilsProvider;

    Provider<SideInfo> sideInfoProvider;

    SideInfoReceivedLineController_Factory sideInfoReceivedLineControllerProvider;

    Provider<SideInfoReceivedLineController.Factory> factoryProvider55;

    Provider<TicketBadgeViewHolder> ticketBadgeViewHolderProvider;

    TicketBadgeCell_Factory ticketBadgeCellProvider;

    Provider<TicketBadgeCell.Factory> factoryProvider56;

    SideInfoTicketsListViewSkin_Factory sideInfoTicketsListViewSkinProvider;

    Provider<SideInfoTicketsListViewSkin.Factory> factoryProvider57;

    Provider<SideInfoTicketsListView> sideInfoTicketsListViewProvider;

    SideInfoTicketsController_Factory sideInfoTicketsControllerProvider;

    Provider<SideInfoTicketsController.Factory> factoryProvider58;

    SideInfoTicketsFragment_Factory sideInfoTicketsFragmentProvider;

    Provider<SideInfoTicketsFragment.Factory> factoryProvider59;

    SideInfoReceivedLineFragment_Factory sideInfoReceivedLineFragmentProvider;

    Provider<SideInfoReceivedLineFragment.Factory> factoryProvider60;

    SideInfoCloudReceivedLineController_Factory sideInfoCloudReceivedLineControllerProvider;

    Provider<SideInfoCloudReceivedLineController.Factory> factoryProvider61;

    SideInfoCloudReceivedLineFragment_Factory sideInfoCloudReceivedLineFragmentProvider;

    Provider<SideInfoCloudReceivedLineFragment.Factory> factoryProvider62;

    /**
     * Builds four side-panel chains: files, received line, tickets and cloud received line. It
     * reads factoryProvider52 and the get*Provider fields but never assigns them, so they must be
     * non-null before this runs.
     */
    private void initialize9(ContextComponent contextComponentParam,
        UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam,
        UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam,
        LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam,
        SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam,
        ChatComponent chatComponentParam, AppComponent appComponentParam) {
      // Steps follow dependency order. Each create call takes the field's current value, so moving
      // a line above the assignment of a provider it uses hands over null.
      this.supportLineSideFilesControllerProvider = SupportLineSideFilesController_Factory.create(factoryProvider52, getLocaleServiceProvider);
      // Produces a provider of SupportLineSideFilesController.Factory. The fragment below receives
      // this factory, not a controller, so it can create controllers itself.
      this.factoryProvider53 = SupportLineSideFilesController_Factory_Impl.createFactoryProvider(supportLineSideFilesControllerProvider);
      this.getSupportLineSideFilesInteractorProvider = new GetSupportLineSideFilesInteractorProvider(logicComponentParam);
      // Depends on factoryProvider53 and the files interactor provider from the two lines above.
      // The fifteen providers are positional, so they must stay in the order create expects.
      this.supportLineSideFilesFragmentProvider = SupportLineSideFilesFragment_Factory.create(getGroupDialogNavigatorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getContactsInteractorProvider, getXmppInteractorProvider, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, getLocaleServiceProvider, getFileErrorHandlerProvider, getLogServiceProvider, factoryProvider53, getSupportLineSideFilesInteractorProvider, getSupportLinesInteractorProvider);
      this.factoryProvider54 = SupportLineSideFilesFragment_Factory_Impl.createFactoryProvider(supportLineSideFilesFragmentProvider);
      // The raw cast turns the factory into Provider<SideUtils> without a checked conversion. A
      // wrong element type would only surface as a ClassCastException where the value is used; the
      // same holds for the casts at 182, 185 and 190.
      this.sideUtilsProvider = (Provider) SideUtils_Factory.create(getContextProvider);
      // Needs sideUtilsProvider from the line above. The received-line controller (183) and the
      // cloud received-line controller (197) both get this one provider, so changing SideInfo's
      // dependencies affects both.
      this.sideInfoProvider = (Provider) SideInfo_Factory.create(getImageLoaderProvider, sideUtilsProvider, getLocaleServiceProvider);
      this.sideInfoReceivedLineControllerProvider = SideInfoReceivedLineController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider55 = SideInfoReceivedLineController_Factory_Impl.createFactoryProvider(sideInfoReceivedLineControllerProvider);
      // Start of the tickets chain: the view holder feeds the badge cell, and the skin factory
      // feeds the list view. All of them must exist before the tickets controller at 191.
      this.ticketBadgeViewHolderProvider = (Provider) TicketBadgeViewHolder_Factory.create(getImageLoaderProvider, getDateTimeUtilsProvider, getContextProvider);
      this.ticketBadgeCellProvider = TicketBadgeCell_Factory.create(ticketBadgeViewHolderProvider, getDateTimeLocaleUtilsProvider, getLocaleServiceProvider);
      this.factoryProvider56 = TicketBadgeCell_Factory_Impl.createFactoryProvider(ticketBadgeCellProvider);
      this.sideInfoTicketsListViewSkinProvider = SideInfoTicketsListViewSkin_Factory.create(getScreenDpiChangeListenerProvider);
      this.factoryProvider57 = SideInfoTicketsListViewSkin_Factory_Impl.createFactoryProvider(sideInfoTicketsListViewSkinProvider);
      // The list view receives the skin factory from the line above rather than a built skin.
      this.sideInfoTicketsListViewProvider = (Provider) SideInfoTicketsListView_Factory.create(factoryProvider57);
      // Takes the cell factory (56) and the list view provider, so both ticket sub-chains above
      // must be complete.
      this.sideInfoTicketsControllerProvider = SideInfoTicketsController_Factory.create(getLocaleServiceProvider, factoryProvider56, sideInfoTicketsListViewProvider);
      this.factoryProvider58 = SideInfoTicketsController_Factory_Impl.createFactoryProvider(sideInfoTicketsControllerProvider);
      this.sideInfoTicketsFragmentProvider = SideInfoTicketsFragment_Factory.create(getTicketsInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, factoryProvider58, getLogServiceProvider);
      this.factoryProvider59 = SideInfoTicketsFragment_Factory_Impl.createFactoryProvider(sideInfoTicketsFragmentProvider);
      // Joins three chains built above: the files fragment factory (54), the received-line
      // controller factory (55) and the tickets fragment factory (59). It must come after all of
      // them.
      this.sideInfoReceivedLineFragmentProvider = SideInfoReceivedLineFragment_Factory.create(getSupportLineSideInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, factoryProvider54, factoryProvider55, factoryProvider59, getLogServiceProvider);
      this.factoryProvider60 = SideInfoReceivedLineFragment_Factory_Impl.createFactoryProvider(sideInfoReceivedLineFragmentProvider);
      // The cloud chain uses only sideInfoProvider and shared providers, not the received-line
      // fragment, so it depends on nothing assigned after 182.
      this.sideInfoCloudReceivedLineControllerProvider = SideInfoCloudReceivedLineController_Factory.create(sideInfoProvider, getLocaleServiceProvider);
      this.factoryProvider61 = SideInfoCloudReceivedLineController_Factory_Impl.createFactoryProvider(sideInfoCloudReceivedLineControllerProvider);
      // Unlike the received-line fragment, this one also takes the support-line chat interactor.
      // It has no files or tickets factories.
      this.sideInfoCloudReceivedLineFragmentProvider = SideInfoCloudReceivedLineFragment_Factory.create(getSupportLineSideInteractorProvider, getXmppInteractorProvider, getSupportLineChatInteractorProvider, getLinkInteractorProvider, getLocaleServiceProvider, factoryProvider61, getLogServiceProvider);
      this.factoryProvider62 = SideInfoCloudReceivedLineFragment_Factory_Impl.createFactoryProvider(sideInfoCloudReceivedLineFragmentProvider);
    }
  }
}
