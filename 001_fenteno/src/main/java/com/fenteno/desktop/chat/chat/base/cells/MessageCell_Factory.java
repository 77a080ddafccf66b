/*
 * Builds MessageCell objects that need three values known only at the call site plus a logger and
 * eight cell-message factories obtained through dependency injection. The call-site values are the
 * message being shown, the list of all messages, and a function that yields the FlowlessView. A
 * MessageCell_Factory_Impl holds one instance of this class and forwards each create call to get.
 * get pulls every injected value from its provider at that moment and hands everything to
 * newInstance, which runs the MessageCell constructor. Instances of this factory come only from
 * create, because the constructor is private.
 */
package com.fenteno.desktop.chat.chat.base.cells;

import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javafx.collections.ObservableList;

import kotlin.jvm.functions.Function0;

/**
 * Empty scope and qualifier metadata mean the binding has no scope and no qualifier, so nothing
 * here caches a MessageCell; every get call builds a new one.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageCell_Factory {
  // Providers are stored instead of their values, so each dependency is resolved on every get call
  // rather than once when this factory is built. Whether repeated calls return the same logger or
  // sub-factory depends on how each provider is bound.
  private final Provider<ILogService> logServiceProvider;

  // MessageCell receives all eight sub-factories; this class makes no choice among them and passes
  // every one on each call.
  private final Provider<PreviewCellMessage.Factory> previewCellMessageFactoryProvider;

  private final Provider<FileCellMessage.Factory> fileCellMessageFactoryProvider;

  private final Provider<TextCellMessage.Factory> textCellMessageFactoryProvider;

  private final Provider<PartnerReportCellMessage.Factory> partnerReportCellMessageFactoryProvider;

  private final Provider<NotificationPartnerCellMessage.Factory> notificationPartnerCellMessageFactoryProvider;

  private final Provider<QualityCellMessage.Factory> qualityCellMessageFactoryProvider;

  private final Provider<CallCellMessage.Factory> callCellMessageFactoryProvider;

  private final Provider<CreateTicketCellMessage.Factory> createTicketCellMessageFactoryProvider;

  // The arguments are stored exactly as given, with no null checks, so a null provider only fails
  // later when get calls it.
  private MessageCell_Factory(Provider<ILogService> logServiceProvider,
      Provider<PreviewCellMessage.Factory> previewCellMessageFactoryProvider,
      Provider<FileCellMessage.Factory> fileCellMessageFactoryProvider,
      Provider<TextCellMessage.Factory> textCellMessageFactoryProvider,
      Provider<PartnerReportCellMessage.Factory> partnerReportCellMessageFactoryProvider,
      Provider<NotificationPartnerCellMessage.Factory> notificationPartnerCellMessageFactoryProvider,
      Provider<QualityCellMessage.Factory> qualityCellMessageFactoryProvider,
      Provider<CallCellMessage.Factory> callCellMessageFactoryProvider,
      Provider<CreateTicketCellMessage.Factory> createTicketCellMessageFactoryProvider) {
    this.logServiceProvider = logServiceProvider;
    this.previewCellMessageFactoryProvider = previewCellMessageFactoryProvider;
    this.fileCellMessageFactoryProvider = fileCellMessageFactoryProvider;
    this.textCellMessageFactoryProvider = textCellMessageFactoryProvider;
    this.partnerReportCellMessageFactoryProvider = partnerReportCellMessageFactoryProvider;
    this.notificationPartnerCellMessageFactoryProvider = notificationPartnerCellMessageFactoryProvider;
    this.qualityCellMessageFactoryProvider = qualityCellMessageFactoryProvider;
    this.callCellMessageFactoryProvider = callCellMessageFactoryProvider;
    this.createTicketCellMessageFactoryProvider = createTicketCellMessageFactoryProvider;
  }

  // The runtime arguments come first, followed by the nine injected values in newInstance's
  // parameter order. The provider get calls run left to right once per cell, so building cells for
  // a list of 50 messages calls each provider 50 times.
  public MessageCell get(BaseMessageModel messageItem,
      ObservableList<BaseMessageModel> items, Function0<FlowlessView> getFlowlessView) {
    return newInstance(messageItem, items, getFlowlessView, logServiceProvider.get(), previewCellMessageFactoryProvider.get(), fileCellMessageFactoryProvider.get(), textCellMessageFactoryProvider.get(), partnerReportCellMessageFactoryProvider.get(), notificationPartnerCellMessageFactoryProvider.get(), qualityCellMessageFactoryProvider.get(), callCellMessageFactoryProvider.get(), createTicketCellMessageFactoryProvider.get());
  }

  // Static entry point the dependency graph uses to wire this factory; it only forwards the nine
  // providers to the private constructor.
  public static MessageCell_Factory create(Provider<ILogService> logServiceProvider,
      Provider<PreviewCellMessage.Factory> previewCellMessageFactoryProvider,
      Provider<FileCellMessage.Factory> fileCellMessageFactoryProvider,
      Provider<TextCellMessage.Factory> textCellMessageFactoryProvider,
      Provider<PartnerReportCellMessage.Factory> partnerReportCellMessageFactoryProvider,
      Provider<NotificationPartnerCellMessage.Factory> notificationPartnerCellMessageFactoryProvider,
      Provider<QualityCellMessage.Factory> qualityCellMessageFactoryProvider,
      Provider<CallCellMessage.Factory> callCellMessageFactoryProvider,
      Provider<CreateTicketCellMessage.Factory> createTicketCellMessageFactoryProvider) {
    return new MessageCell_Factory(logServiceProvider, previewCellMessageFactoryProvider, fileCellMessageFactoryProvider, textCellMessageFactoryProvider, partnerReportCellMessageFactoryProvider, notificationPartnerCellMessageFactoryProvider, qualityCellMessageFactoryProvider, callCellMessageFactoryProvider, createTicketCellMessageFactoryProvider);
  }

  // Builds a MessageCell directly from ready values without touching any provider. getFlowlessView
  // is never invoked here; it is handed on as is, so any lookup of the view happens only inside
  // MessageCell.
  public static MessageCell newInstance(BaseMessageModel messageItem,
      ObservableList<BaseMessageModel> items, Function0<FlowlessView> getFlowlessView,
      ILogService logService, PreviewCellMessage.Factory previewCellMessageFactory,
      FileCellMessage.Factory fileCellMessageFactory,
      TextCellMessage.Factory textCellMessageFactory,
      PartnerReportCellMessage.Factory partnerReportCellMessageFactory,
      NotificationPartnerCellMessage.Factory notificationPartnerCellMessageFactory,
      QualityCellMessage.Factory qualityCellMessageFactory,
      CallCellMessage.Factory callCellMessageFactory,
      CreateTicketCellMessage.Factory createTicketCellMessageFactory) {
    // Passes all twelve values positionally in the order the MessageCell constructor declares
    // them, so adding or reordering a dependency means changing this call, get and create
    // together.
    return new MessageCell(messageItem, items, getFlowlessView, logService, previewCellMessageFactory, fileCellMessageFactory, textCellMessageFactory, partnerReportCellMessageFactory, notificationPartnerCellMessageFactory, qualityCellMessageFactory, callCellMessageFactory, createTicketCellMessageFactory);
  }
}
