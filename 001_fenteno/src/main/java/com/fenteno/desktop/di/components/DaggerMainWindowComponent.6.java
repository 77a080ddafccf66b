package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.base.ui.utils.XmppUtils_Factory;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell_Factory;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CallCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.CreateTicketCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler_Factory;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView_Factory;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell_Factory;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell_Factory_Impl;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController_Factory;
import com.fenteno.desktop.chat.receivedlinecloud.controller.ReceivedLineCloudChatController_Factory_Impl;
import com.fenteno.desktop.chat.receivedlinecloud.fragment.ReceivedLineCloudChatFragment_Factory;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel_Factory;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory;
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
import com.fenteno.desktop.domain.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.statistic.IStatisticInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory_Impl;
import com.fenteno.desktop.services.locale.ILocale;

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

    Provider<IFileInteractor> getFileInteractorProvider;

    Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

    Provider<ICallInteractor> getCallInteractorProvider;

    Provider<ITypingService> getTypingServiceProvider;

    Provider<IEmojiController> getEmojiControllerProvider;

    Provider<IChatFeedUtils> getChatFeedUtilsProvider;

    Provider<IImageLoader> getImageLoaderProvider;

    /**
     * Numbered factory providers each hold one nested Factory interface. The number is only a
     * field name, and the numbers run in the order the fields are assigned.
     */
    Provider<PreviewCellMessage.Factory> factoryProvider27;

    Provider<FileCellMessage.Factory> factoryProvider28;

    Provider<TextCellMessage.Factory> factoryProvider29;

    Provider<PartnerReportCellMessage.Factory> factoryProvider30;

    Provider<NotificationPartnerCellMessage.Factory> factoryProvider31;

    Provider<QualityCellMessage.Factory> factoryProvider32;

    /**
     * Fields typed as the concrete _Factory class hold the input for a createFactoryProvider call.
     * The paired Provider of the nested Factory interface is what other bindings receive.
     */
    CallCellMessage_Factory callCellMessageProvider;

    Provider<CallCellMessage.Factory> factoryProvider33;

    CreateTicketCellMessage_Factory createTicketCellMessageProvider;

    Provider<CreateTicketCellMessage.Factory> factoryProvider34;

    MessageCell_Factory messageCellProvider;

    Provider<MessageCell.Factory> factoryProvider35;

    FlowlessView_Factory flowlessViewProvider;

    Provider<FlowlessView.Factory> factoryProvider36;

    Provider<PinCarousel> pinCarouselProvider;

    ReceivedLineCloudChatController_Factory receivedLineCloudChatControllerProvider;

    Provider<ReceivedLineCloudChatController.Factory> factoryProvider37;

    Provider<IChatMessageModelFabric> getChatMessageModelFabricProvider;

    Provider<ITicketDataInteractor> getTicketDataInteractorProvider;

    Provider<IFileErrorHandler> getFileErrorHandlerProvider;

    Provider<IFunctionCallMonitor> getFunctionCallMonitorProvider;

    MessageClickHandler_Factory messageClickHandlerProvider;

    Provider<MessageClickHandler.Factory> factoryProvider38;

    ReceivedLineCloudChatFragment_Factory receivedLineCloudChatFragmentProvider;

    Provider<ReceivedLineCloudChatFragmentFactory> receivedLineCloudChatFragmentFactoryProvider;

    Provider<IStatisticInteractor> getStatisticInteractorProvider;

    Provider<XmppUtils> xmppUtilsProvider;

    Provider<IEmojiDecoder> getEmojiDecoderProvider;

    SuggestionCell_Factory suggestionCellProvider;

    Provider<SuggestionCell.Factory> factoryProvider39;

    EmojiObject_Factory emojiObjectProvider;

    /**
     * Each field read in this step must already be assigned when it runs. Java passes the field's
     * current value, so a provider still unset at that moment is passed as null and is not picked
     * up later. This is why the factory providers 27 to 32 and the shared service providers must
     * be filled in before this method, and why the statements below follow their dependency order.
     */
    private void initialize6(final ContextComponent contextComponentParam,
        final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
        final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
        final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
        final SharedCoreComponent sharedCoreComponentParam,
        final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
        final AppComponent appComponentParam) {

      // The argument order here differs from the next cell factory's create call. Each call
      // follows its own create signature, so the lists should not be copied between the two.
      this.callCellMessageProvider = CallCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
      // Wraps the concrete factory into the CallCellMessage.Factory interface, so callers pass
      // their own runtime arguments and the remaining ones come from the providers above.
      this.factoryProvider33 = CallCellMessage_Factory_Impl.createFactoryProvider(callCellMessageProvider);
      this.createTicketCellMessageProvider = CreateTicketCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getImageLoaderProvider);
      this.factoryProvider34 = CreateTicketCellMessage_Factory_Impl.createFactoryProvider(createTicketCellMessageProvider);
      // Both cell factory providers 33 and 34 must be set by the two lines above. The argument
      // order must match MessageCell_Factory.create, which takes the logger first and then the
      // cell factories 27 to 34.
      this.messageCellProvider = MessageCell_Factory.create(getLogServiceProvider, factoryProvider27, factoryProvider28, factoryProvider29, factoryProvider30, factoryProvider31, factoryProvider32, factoryProvider33, factoryProvider34);
      this.factoryProvider35 = MessageCell_Factory_Impl.createFactoryProvider(messageCellProvider);
      this.flowlessViewProvider = FlowlessView_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, getContextProvider);
      this.factoryProvider36 = FlowlessView_Factory_Impl.createFactoryProvider(flowlessViewProvider);
      // The cast to the raw Provider skips the generic check. The field's PinCarousel type rests
      // on PinCarousel_Factory producing PinCarousel instances.
      this.pinCarouselProvider = (Provider) PinCarousel_Factory.create(getFileInteractorProvider, getImageLoaderProvider, getLocaleServiceProvider, getChatFeedUtilsProvider);
      // Needs factoryProvider35, factoryProvider36 and pinCarouselProvider from the lines above. A
      // controller factory built earlier would hold null for those dependencies.
      this.receivedLineCloudChatControllerProvider = ReceivedLineCloudChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, factoryProvider36, pinCarouselProvider);
      this.factoryProvider37 = ReceivedLineCloudChatController_Factory_Impl.createFactoryProvider(receivedLineCloudChatControllerProvider);
      // Component-backed providers are built from the parameters passed in. The chat component
      // must be non-null here, or later lookups through this provider have nothing to read from.
      this.getChatMessageModelFabricProvider = new GetChatMessageModelFabricProvider(chatComponentParam);
      this.getTicketDataInteractorProvider = new GetTicketDataInteractorProvider(logicComponentParam);
      this.getFileErrorHandlerProvider = new GetFileErrorHandlerProvider(logicComponentParam);
      this.getFunctionCallMonitorProvider = new GetFunctionCallMonitorProvider(logicComponentParam);
      // The file error handler provider is assigned two lines above. Moving this line before it
      // would hand the click handler factory a null provider.
      this.messageClickHandlerProvider = MessageClickHandler_Factory.create(getLocalPreferenceInteractorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getLinkInteractorProvider, getXmppInteractorProvider, getLocaleServiceProvider, getLogServiceProvider, getFileErrorHandlerProvider);
      this.factoryProvider38 = MessageClickHandler_Factory_Impl.createFactoryProvider(messageClickHandlerProvider);
      // This is the widest binding in the step. It needs the controller factory 37 and the click
      // handler factory 38, both created above, plus the shared service providers. The argument
      // order must follow ReceivedLineCloudChatFragment_Factory.create exactly, because several
      // parameters are providers of distinct interface types listed in a fixed order.
      this.receivedLineCloudChatFragmentProvider = ReceivedLineCloudChatFragment_Factory.create(factoryProvider37, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getSupportLineChatInteractorProvider, getCallInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
      // The fragment factory interface is what page code asks for. It depends on every provider
      // chained above, so it comes last in that chain.
      this.receivedLineCloudChatFragmentFactoryProvider = ReceivedLineCloudChatFragmentFactory_Impl.createFactoryProvider(receivedLineCloudChatFragmentProvider);
      this.getStatisticInteractorProvider = new GetStatisticInteractorProvider(logicComponentParam);
      // Same raw Provider cast as for PinCarousel. The XmppUtils type of the field is not checked
      // by the compiler at this assignment.
      this.xmppUtilsProvider = (Provider) XmppUtils_Factory.create(getLocaleServiceProvider);
      this.getEmojiDecoderProvider = new GetEmojiDecoderProvider(baseUIComponentParam);
      // getEmojiDecoderProvider is assigned on the previous line, so the two lines must keep this
      // order.
      this.suggestionCellProvider = SuggestionCell_Factory.create(getChatFeedUtilsProvider, getEmojiDecoderProvider, getEmojiControllerProvider);
      this.factoryProvider39 = SuggestionCell_Factory_Impl.createFactoryProvider(suggestionCellProvider);
      this.emojiObjectProvider = EmojiObject_Factory.create(getEmojiControllerProvider);
    }
  }
}
