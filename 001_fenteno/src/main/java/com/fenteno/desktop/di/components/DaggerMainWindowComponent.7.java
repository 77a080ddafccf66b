package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane_Factory;
import com.fenteno.desktop.base.ui.utils.XmppUtils;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController_Factory;
import com.fenteno.desktop.chat.businesscontact.controller.BusinessContactChatController_Factory_Impl;
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment_Factory;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController_Factory;
import com.fenteno.desktop.chat.businesscontactcloud.controller.BusinessContactCloudController_Factory_Impl;
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment_Factory;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.utils.IUrlUtils;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane_Factory;
import com.fenteno.desktop.chat.chat.base.views.suggestions.SuggestionCell;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController_Factory;
import com.fenteno.desktop.chat.clientuser.controller.ClientUserChatController_Factory_Impl;
import com.fenteno.desktop.chat.clientuser.fragment.ClientUserChatFragment_Factory;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController_Factory;
import com.fenteno.desktop.chat.clientusercloud.controller.ClientUserCloudChatController_Factory_Impl;
import com.fenteno.desktop.chat.clientusercloud.fragment.ClientUserCloudChatFragment_Factory;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.ui.components.carousel.PinCarousel;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.EmojiObject_Factory_Impl;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField_Factory;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IBusinessContactChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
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
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.emoji.IEmojiDecoder;
import com.fenteno.desktop.grammar.ISpellChecker;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory;
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory;
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory_Impl;
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory_Impl;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the main window component implementation, which builds each provider from the parent
 * components passed in.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {

    /**
     * Each provider field is filled once, during initialization. Later fields are built from
     * earlier ones, so a field read before its assignment is still null.
     */
    private static final class MainWindowComponentImpl implements MainWindowComponent {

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
        Provider<IEmojiController> getEmojiControllerProvider;
        Provider<IChatFeedUtils> getChatFeedUtilsProvider;
        Provider<IContactsInteractor> getContactsInteractorProvider;
        Provider<IClientUserChatInteractor> getClientUserChatInteractorProvider;
        Provider<ITreatmentRerouteInteractor> getTreatmentRerouteInteractorProvider;
        Provider<ITicketsInteractor> getTicketsInteractorProvider;
        Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;
        Provider<IBusinessContactChatInteractor> getBusinessContactChatInteractorProvider;
        Provider<IImageLoader> getImageLoaderProvider;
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
        Provider<IEmojiDecoder> getEmojiDecoderProvider;
        Provider<SuggestionCell.Factory> factoryProvider39;
        /**
         * This field keeps the concrete factory type rather than Provider because
         * EmojiObject_Factory_Impl.createFactoryProvider takes it directly. The other _Factory
         * fields below follow the same rule for their _Impl wrappers.
         */
        EmojiObject_Factory emojiObjectProvider;
        Provider<EmojiObject.Factory> factoryProvider40;
        Provider<ISpellChecker> getSpellCheckerProvider;
        Provider<IUrlUtils> getUrlUtilsProvider;
        Provider<RichInputField> richInputFieldProvider;
        Provider<IScreenDpiChangeListener> getScreenDpiChangeListenerProvider;
        Provider<QuoteAndEditPane> quoteAndEditPaneProvider;
        ClientUserChatController_Factory clientUserChatControllerProvider;
        Provider<ClientUserChatController.Factory> factoryProvider41;
        Provider<INotificationInteractor> getNotificationInteractorProvider;
        Provider<ISoundUtils> getSoundUtilsProvider;
        Provider<EmojiPane> emojiPaneProvider;
        ClientUserChatFragment_Factory clientUserChatFragmentProvider;
        Provider<ClientUserChatFragmentFactory> clientUserChatFragmentFactoryProvider;
        ClientUserCloudChatController_Factory clientUserCloudChatControllerProvider;
        Provider<ClientUserCloudChatController.Factory> factoryProvider42;
        ClientUserCloudChatFragment_Factory clientUserCloudChatFragmentProvider;
        Provider<ClientUserCloudChatFragmentFactory> clientUserCloudChatFragmentFactoryProvider;
        BusinessContactChatController_Factory businessContactChatControllerProvider;
        Provider<BusinessContactChatController.Factory> factoryProvider43;
        BusinessContactChatFragment_Factory businessContactChatFragmentProvider;
        Provider<BusinessContactChatFragmentFactory> businessContactChatFragmentFactoryProvider;
        BusinessContactCloudController_Factory businessContactCloudControllerProvider;
        Provider<BusinessContactCloudController.Factory> factoryProvider44;
        BusinessContactCloudFragment_Factory businessContactCloudFragmentProvider;
        Provider<BusinessContactCloudFragmentFactory> businessContactCloudFragmentFactoryProvider;

        /**
         * Statements here cannot be freely reordered. Each create call receives the field's
         * reference as it stands at that moment, so a field that is still null is what the factory
         * gets, and assigning it later does not reach that factory. Fields such as
         * factoryProvider35, factoryProvider36, factoryProvider38, factoryProvider39,
         * pinCarouselProvider, xmppUtilsProvider, emojiObjectProvider and the get...Provider
         * fields not set below are only read here, so they must already be assigned before this
         * method is called.
         */
        private void initialize7(ContextComponent contextComponentParam, UIComponent uIComponentParam, BaseUIComponent baseUIComponentParam, UtilsComponent utilsComponentParam, AppCoreComponent appCoreComponentParam, LogicComponent logicComponentParam, SharedLogicComponent sharedLogicComponentParam, SharedCoreComponent sharedCoreComponentParam, PlatformComponent platformComponentParam, ChatComponent chatComponentParam, AppComponent appComponentParam) {

            // This must run before richInputFieldProvider, which takes factoryProvider40 as its
            // first argument.
            this.factoryProvider40 = EmojiObject_Factory_Impl.createFactoryProvider(this.emojiObjectProvider);
            // The spell checker and URL utilities come from chatComponentParam. Both are read by
            // RichInputField_Factory.create two lines below.
            this.getSpellCheckerProvider = new GetSpellCheckerProvider(chatComponentParam);
            this.getUrlUtilsProvider = new GetUrlUtilsProvider(chatComponentParam);
            // The cast to the raw Provider is checked at runtime only against the Provider
            // interface, not against RichInputField.
            this.richInputFieldProvider = (Provider) RichInputField_Factory.create(factoryProvider40, getLocalPreferenceInteractorProvider, getSpellCheckerProvider, getLogServiceProvider, getContextProvider, getEmojiDecoderProvider, getEmojiControllerProvider, getUrlUtilsProvider);
            // This is bound to baseUIComponentParam, and the quote pane below needs it.
            this.getScreenDpiChangeListenerProvider = new GetScreenDpiChangeListenerProvider(baseUIComponentParam);
            this.quoteAndEditPaneProvider = (Provider) QuoteAndEditPane_Factory.create(getImageLoaderProvider, getLocaleServiceProvider, getScreenDpiChangeListenerProvider, getChatFeedUtilsProvider, getEmojiControllerProvider);
            // The chat controller takes both richInputFieldProvider and quoteAndEditPaneProvider,
            // so both are built above. The business contact chat controller reuses the same two
            // providers.
            this.clientUserChatControllerProvider = ClientUserChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, pinCarouselProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
            // The fragment factory on the following lines takes this wrapped controller factory,
            // not the raw one, so the wrapping has to happen first.
            this.factoryProvider41 = ClientUserChatController_Factory_Impl.createFactoryProvider(clientUserChatControllerProvider);
            // Notification, sound and emoji pane providers are first read by the client user chat
            // fragment. The business contact chat fragment reads them again later.
            this.getNotificationInteractorProvider = new GetNotificationInteractorProvider(logicComponentParam);
            this.getSoundUtilsProvider = new GetSoundUtilsProvider(appCoreComponentParam);
            this.emojiPaneProvider = (Provider) EmojiPane_Factory.create(getEmojiControllerProvider, getLogServiceProvider);
            // getTreatmentRerouteInteractorProvider and getApplicationEventServiceProvider each
            // appear twice because this factory takes two parameters of each type. The same
            // provider fills both slots. Arguments are positional, so adding or removing a
            // parameter means rechecking every later position in this call.
            this.clientUserChatFragmentProvider = ClientUserChatFragment_Factory.create(getClientUserChatInteractorProvider, getSupportLineChatInteractorProvider, getCurrentUserRepositoryProvider, getTreatmentRerouteInteractorProvider, getUpdateInteractorProvider, getStatisticInteractorProvider, getDateTimeLocaleUtilsProvider, getApplicationEventServiceProvider, xmppUtilsProvider, getChatFeedUtilsProvider, getGroupDialogNavigatorProvider, factoryProvider41, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
            // This is the last step for the client user chat page. The
            // ClientUserChatFragmentFactory handed out by the component wraps everything assigned
            // above.
            this.clientUserChatFragmentFactoryProvider = ClientUserChatFragmentFactory_Impl.createFactoryProvider(clientUserChatFragmentProvider);
            // The cloud controller, unlike the chat controller, receives no rich input field,
            // quote pane, suggestion factory or date locale utils. It is built only from locale,
            // log, context, message cell, pin carousel and flowless view providers.
            this.clientUserCloudChatControllerProvider = ClientUserCloudChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, pinCarouselProvider, factoryProvider36);
            this.factoryProvider42 = ClientUserCloudChatController_Factory_Impl.createFactoryProvider(clientUserCloudChatControllerProvider);
            // The cloud fragment takes factoryProvider42, so the cloud controller factory must be
            // wrapped before this. Its tail of arguments, from getFileInteractorProvider to
            // factoryProvider38, matches the tail of the chat fragment.
            this.clientUserCloudChatFragmentProvider = ClientUserCloudChatFragment_Factory.create(getClientUserChatInteractorProvider, getCurrentUserRepositoryProvider, getStatisticInteractorProvider, factoryProvider42, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
            this.clientUserCloudChatFragmentFactoryProvider = ClientUserCloudChatFragmentFactory_Impl.createFactoryProvider(clientUserCloudChatFragmentProvider);
            // This takes the same providers as the client user chat controller but in a different
            // order: date locale utils come before the message cell factory, and the pin carousel
            // comes after the suggestion factory.
            this.businessContactChatControllerProvider = BusinessContactChatController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, getDateTimeLocaleUtilsProvider, factoryProvider35, factoryProvider39, pinCarouselProvider, richInputFieldProvider, quoteAndEditPaneProvider, factoryProvider36);
            this.factoryProvider43 = BusinessContactChatController_Factory_Impl.createFactoryProvider(businessContactChatControllerProvider);
            // The business contact fragment shares emojiPaneProvider, the notification and sound
            // providers, and the common tail of arguments with the client user fragment. It takes
            // factoryProvider43 instead of factoryProvider41.
            this.businessContactChatFragmentProvider = BusinessContactChatFragment_Factory.create(getBusinessContactChatInteractorProvider, getColleagueChatInteractorProvider, getContactsInteractorProvider, getDateTimeLocaleUtilsProvider, xmppUtilsProvider, getGroupDialogNavigatorProvider, factoryProvider43, getTreatmentRerouteInteractorProvider, getCallInteractorProvider, getRdaInteractorProvider, getTicketsInteractorProvider, getMediaInteractorProvider, getNotificationInteractorProvider, getSoundUtilsProvider, emojiPaneProvider, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
            this.businessContactChatFragmentFactoryProvider = BusinessContactChatFragmentFactory_Impl.createFactoryProvider(businessContactChatFragmentProvider);
            // Like the client user cloud controller, this is built only from locale, log, context,
            // message cell, pin carousel and flowless view providers.
            this.businessContactCloudControllerProvider = BusinessContactCloudController_Factory.create(getLocaleServiceProvider, getLogServiceProvider, getContextProvider, factoryProvider35, pinCarouselProvider, factoryProvider36);
            this.factoryProvider44 = BusinessContactCloudController_Factory_Impl.createFactoryProvider(businessContactCloudControllerProvider);
            // The business contact cloud fragment needs only the business contact interactor and
            // factoryProvider44 ahead of the shared tail. It must come after factoryProvider44 is
            // assigned.
            this.businessContactCloudFragmentProvider = BusinessContactCloudFragment_Factory.create(getBusinessContactChatInteractorProvider, factoryProvider44, getFileInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getChatMessageModelFabricProvider, getApplicationEventServiceProvider, getTypingServiceProvider, getTicketDataInteractorProvider, getLinkInteractorProvider, getFileErrorHandlerProvider, getFunctionCallMonitorProvider, getLocaleServiceProvider, getDateTimeUtilsProvider, getLogServiceProvider, factoryProvider38);
            this.businessContactCloudFragmentFactoryProvider = BusinessContactCloudFragmentFactory_Impl.createFactoryProvider(businessContactCloudFragmentProvider);
        }
    }
}
