package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TicketHistoryTextCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.fragment.CommentDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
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
import com.fenteno.desktop.domain.domain.interactors.comments.ICommentInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.dpi.IScreenDpiChangeListener;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.services.locale.ILocale;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell_Factory;
import com.fenteno.desktop.ticket.details.base.cells.TicketMessageCell_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder_Factory;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCellViewHolder_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell_Factory;
import com.fenteno.desktop.ticket.details.base.list.TicketFileCell_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView_Factory;
import com.fenteno.desktop.ticket.details.base.list.TicketFileListView_Factory_Impl;
import com.fenteno.desktop.ticket.details.base.models.ITicketHistoryModelFabric;
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModelFabric;
import com.fenteno.desktop.ticket.details.base.models.TicketHistoryModelFabric_Factory;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController_Factory;
import com.fenteno.desktop.ticket.details.ui.controllers.TicketsController_Factory_Impl;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment_Factory;
import com.fenteno.desktop.ticketpage.dialogs.filter.FilterDialogFragment_Factory_Impl;
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment;
import com.fenteno.desktop.ticketpage.fragments.TicketsListFragment_Factory;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment_Factory;
import com.fenteno.desktop.ticketpage.fragments.TicketsPageFragment_Factory_Impl;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils;
import com.fenteno.desktop.ticketpage.utils.TicketTimeUtils_Factory;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Generated Dagger implementation of the main window component.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "PointlessArithmeticExpression",
    "NullableProblems",
    "SuspiciousMethodCalls"
})
public final class DaggerMainWindowComponent {

  private static final class MainWindowComponentImpl implements MainWindowComponent {
    Provider<IXmppInteractor> getXmppInteractorProvider;

    Provider<IApplicationEventService> getApplicationEventServiceProvider;

    Provider<ILocale> getLocaleServiceProvider;

    Provider<IApplicationContext> getContextProvider;

    Provider<ILinkInteractor> getLinkInteractorProvider;

    Provider<ILogService> getLogServiceProvider;

    Provider<IDateTimeLocaleUtils> getDateTimeLocaleUtilsProvider;

    Provider<ISupportLinesInteractor> getSupportLinesInteractorProvider;

    Provider<IDateTimeUtils> getDateTimeUtilsProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    Provider<ITicketsInteractor> getTicketsInteractorProvider;

    Provider<ICommentsDialogNavigator> getCommentsDialogNavigatorProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    Provider<FileUtils> fileUtilsProvider;

    Provider<FlowlessView.Factory> factoryProvider36;

    Provider<ITicketDataInteractor> getTicketDataInteractorProvider;

    Provider<IFunctionCallMonitor> getFunctionCallMonitorProvider;

    Provider<RichInputField> richInputFieldProvider;

    Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;

    Provider<QuoteAndEditPane> quoteAndEditPaneProvider;

    Provider<ICommentInteractor> getCommentInteractorProvider;

    CommentDialogController_Factory commentDialogControllerProvider;

    Provider<CommentDialogController.Factory> factoryProvider106;

    CommentDialogFragment_Factory commentDialogFragmentProvider;

    Provider<CommentDialogFragment.Factory> factoryProvider107;

    Provider<TicketTimeUtils> ticketTimeUtilsProvider;

    Provider<TicketsListFragment> ticketsListFragmentProvider;

    FilterDialogFragment_Factory filterDialogFragmentProvider;

    Provider<FilterDialogFragment.Factory> factoryProvider108;

    TicketsPageFragment_Factory ticketsPageFragmentProvider;

    Provider<TicketsPageFragment.Factory> factoryProvider109;

    TicketFileCellViewHolder_Factory ticketFileCellViewHolderProvider;

    Provider<TicketFileCellViewHolder.Factory> factoryProvider110;

    TicketFileCell_Factory ticketFileCellProvider;

    Provider<TicketFileCell.Factory> factoryProvider111;

    TicketFileListView_Factory ticketFileListViewProvider;

    Provider<TicketFileListView.Factory> factoryProvider112;

    TicketHistoryTextCellMessage_Factory ticketHistoryTextCellMessageProvider;

    Provider<TicketHistoryTextCellMessage.Factory> factoryProvider113;

    TicketMessageCell_Factory ticketMessageCellProvider;

    Provider<TicketMessageCell.Factory> factoryProvider114;

    TicketsController_Factory ticketsControllerProvider;

    Provider<TicketsController.Factory> factoryProvider115;

    Provider<ITicketFilesInteractor> getTicketFilesInteractorProvider;

    Provider<ITicketHistoryInteractor> getTicketHistoryInteractorProvider;

    Provider<TicketHistoryModelFabric> ticketHistoryModelFabricProvider;

    Provider<ITicketHistoryModelFabric> bindTicketHistoryModelFabricProvider;

    // Wires the comment dialog, ticket page, ticket file and ticket history providers.
    private void initialize14(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {
      // Each create call below receives the current value of the fields it is given. So every
      // field must be assigned before it is passed on. A field still null at that moment stays
      // null inside the created factory, and the failure shows up only when the object is
      // requested. This method also reads fields it never assigns here, such as
      // commentDialogControllerProvider, getCommentsDialogNavigatorProvider and factoryProvider36.
      // It must therefore run after those are set.
      this.factoryProvider106 = CommentDialogController_Factory_Impl.createFactoryProvider(commentDialogControllerProvider);
      // This needs factoryProvider106 from the line above. Swapping these two lines would capture
      // a null factory.
      this.commentDialogFragmentProvider = CommentDialogFragment_Factory.create(getCommentsDialogNavigatorProvider, getCommentInteractorProvider, getXmppInteractorProvider, getLinkInteractorProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider106);
      // The _Factory_Impl wrapper turns the generated factory into a Provider of the Factory
      // interface. Consumers then receive a factory object rather than a finished fragment.
      this.factoryProvider107 = CommentDialogFragment_Factory_Impl.createFactoryProvider(commentDialogFragmentProvider);
      // The raw cast stores the returned factory in the typed Provider field. The class-level
      // "unchecked" and "rawtypes" suppressions cover it.
      this.ticketTimeUtilsProvider = (Provider) TicketTimeUtils_Factory.create(getDateTimeUtilsProvider);
      // This has to follow ticketTimeUtilsProvider, which it takes as a dependency.
      this.ticketsListFragmentProvider = (Provider) TicketsListFragment_Factory.create(getXmppInteractorProvider, getTicketsInteractorProvider, getSupportLinesInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getDateTimeUtilsProvider, ticketTimeUtilsProvider, getLogServiceProvider);
      this.filterDialogFragmentProvider = FilterDialogFragment_Factory.create(getTicketsInteractorProvider, getTicketDataInteractorProvider, getLocaleServiceProvider, getLogServiceProvider);
      this.factoryProvider108 = FilterDialogFragment_Factory_Impl.createFactoryProvider(filterDialogFragmentProvider);
      // ticketsListFragmentProvider is passed unscoped, so each request for a TicketsListFragment
      // builds a new one. factoryProvider108 must already exist from the line above.
      this.ticketsPageFragmentProvider = TicketsPageFragment_Factory.create(getTicketsInteractorProvider, getTicketDataInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, ticketsListFragmentProvider, factoryProvider108, getLogServiceProvider);
      this.factoryProvider109 = TicketsPageFragment_Factory_Impl.createFactoryProvider(ticketsPageFragmentProvider);
      // The ticket file chain is built innermost first: view holder, then cell, then list view.
      // Each level takes the factory of the level below, so these six lines cannot be reordered.
      this.ticketFileCellViewHolderProvider = TicketFileCellViewHolder_Factory.create(getImageLoaderProvider, getLocaleServiceProvider);
      this.factoryProvider110 = TicketFileCellViewHolder_Factory_Impl.createFactoryProvider(ticketFileCellViewHolderProvider);
      this.ticketFileCellProvider = TicketFileCell_Factory.create(getLocaleServiceProvider, fileUtilsProvider, factoryProvider110);
      this.factoryProvider111 = TicketFileCell_Factory_Impl.createFactoryProvider(ticketFileCellProvider);
      this.ticketFileListViewProvider = TicketFileListView_Factory.create(getLocaleServiceProvider, getScreenDpiChangeListenerProvider, factoryProvider111);
      this.factoryProvider112 = TicketFileListView_Factory_Impl.createFactoryProvider(ticketFileListViewProvider);
      // The history text cell factory must exist before TicketMessageCell, which takes
      // factoryProvider113.
      this.ticketHistoryTextCellMessageProvider = TicketHistoryTextCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      this.factoryProvider113 = TicketHistoryTextCellMessage_Factory_Impl.createFactoryProvider(ticketHistoryTextCellMessageProvider);
      this.ticketMessageCellProvider = TicketMessageCell_Factory.create(getLogServiceProvider, factoryProvider113);
      this.factoryProvider114 = TicketMessageCell_Factory_Impl.createFactoryProvider(ticketMessageCellProvider);
      // TicketsController takes eight providers. Three of them (factoryProvider36,
      // factoryProvider112, factoryProvider114) are factories. factoryProvider112 and
      // factoryProvider114 are built just above, so this line must stay after both chains.
      this.ticketsControllerProvider = TicketsController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36, factoryProvider112, factoryProvider114);
      this.factoryProvider115 = TicketsController_Factory_Impl.createFactoryProvider(ticketsControllerProvider);
      // Both interactor providers are built from logicComponentParam. Nothing above reads them, so
      // their position only matters relative to the line that follows.
      this.getTicketFilesInteractorProvider = new GetTicketFilesInteractorProvider(logicComponentParam);
      this.getTicketHistoryInteractorProvider = new GetTicketHistoryInteractorProvider(logicComponentParam);
      // This needs getTicketHistoryInteractorProvider from the line above. It also reuses
      // getDateTimeUtilsProvider and getLocaleServiceProvider from earlier steps.
      this.ticketHistoryModelFabricProvider = (Provider) TicketHistoryModelFabric_Factory.create(getTicketHistoryInteractorProvider, getDateTimeUtilsProvider, getLocaleServiceProvider);
      // DoubleCheck wraps the unscoped provider so the bound ITicketHistoryModelFabric is built on
      // the first get() and that same instance is returned afterwards, even across threads. Code
      // that injects ticketHistoryModelFabricProvider directly still gets a new
      // TicketHistoryModelFabric on each call. Only this field caches.
      this.bindTicketHistoryModelFabricProvider = DoubleCheck.provider(ticketHistoryModelFabricProvider);
    }
  }
}
