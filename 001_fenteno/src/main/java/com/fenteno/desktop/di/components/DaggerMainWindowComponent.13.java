package com.fenteno.desktop.di.components;

import com.fenteno.desktop.base.ui.controls.emoji.EmojiPane;
import com.fenteno.desktop.chat.chat.base.cells.MessageCell;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage;
import com.fenteno.desktop.chat.chat.base.handlers.MessageClickHandler;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell_Factory;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.cells.CommentMessageCell_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.commentdialog.controller.CommentDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.creationgroup.fragment.CreatingGroupDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.flowlesschat.FlowlessView;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.controller.ForwardMessageDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.fragment.ForwardMessageDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.controller.PinnedMessageDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.pinnedmessage.fragment.PinnedMessageDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.quoteandeditpane.QuoteAndEditPane;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController_Factory;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.controller.SendFileDialogController_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment_Factory;
import com.fenteno.desktop.chat.chat.base.views.sendfiledialog.fragment.SendFileDialogFragment_Factory_Impl;
import com.fenteno.desktop.chat.core.messages.fabric.IChatMessageModelFabric;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.chat.side.base.fragments.ChatSideFragment;
import com.fenteno.desktop.chat.side.base.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.chat.ui.components.controls.inputfield.RichInputField;
import com.fenteno.desktop.chat.utils.QuoteForwardUtils;
import com.fenteno.desktop.chat.utils.QuoteForwardUtils_Factory;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IClientUserChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.ISupportLineChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.performance.IFunctionCallMonitor;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.di.BusinessContactChatFragmentFactory;
import com.fenteno.desktop.page.di.BusinessContactCloudFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserChatFragmentFactory;
import com.fenteno.desktop.page.di.ClientUserCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueChatFragmentFactory;
import com.fenteno.desktop.page.di.ColleagueCloudChatFragmentFactory;
import com.fenteno.desktop.page.di.ConferenceChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineChatFragmentFactory;
import com.fenteno.desktop.page.di.ReceivedLineCloudChatFragmentFactory;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment_Factory;
import com.fenteno.desktop.page.page.fragment.ChatPageFragment_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the wiring for the main window. Every dependency is reached through a Provider field, so
 * nothing is built when the wiring is assembled. Objects are created only when a Provider's get()
 * is called.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {
    /**
     * Fields are package-private and start out null. Each is written once, during initialisation,
     * and is then only read.
     */
    private static final class MainWindowComponentImpl implements MainWindowComponent {
        /**
         * Each get...Provider field hands out one dependency taken from a parent component. The
         * other fields are built here from those.
         */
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

        Provider<IForwardMessageDialogNavigator> getForwardMessageDialogNavigatorProvider;

        Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

        Provider<ISupportLineChatInteractor> getSupportLineChatInteractorProvider;

        Provider<ICallInteractor> getCallInteractorProvider;

        Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

        Provider<IChatFeedUtils> getChatFeedUtilsProvider;

        Provider<IClientUserChatInteractor> getClientUserChatInteractorProvider;

        Provider<IConferenceManagementInteractor> getConferenceManagementInteractorProvider;

        Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;

        Provider<IConferenceChatInteractor> getConferenceChatInteractorProvider;

        Provider<ICommentsDialogNavigator> getCommentsDialogNavigatorProvider;

        Provider<IChatEntityInteractor> getChatEntityInteractorProvider;

        Provider<TextCellMessage.Factory> factoryProvider29;

        Provider<FileUtils> fileUtilsProvider;

        Provider<MessageCell.Factory> factoryProvider35;

        Provider<FlowlessView.Factory> factoryProvider36;

        Provider<IChatMessageModelFabric> getChatMessageModelFabricProvider;

        Provider<IFileErrorHandler> getFileErrorHandlerProvider;

        Provider<IFunctionCallMonitor> getFunctionCallMonitorProvider;

        Provider<MessageClickHandler.Factory> factoryProvider38;

        Provider<ReceivedLineCloudChatFragmentFactory> receivedLineCloudChatFragmentFactoryProvider;

        Provider<RichInputField> richInputFieldProvider;

        Provider<QuoteAndEditPane> quoteAndEditPaneProvider;

        Provider<EmojiPane> emojiPaneProvider;

        Provider<ClientUserChatFragmentFactory> clientUserChatFragmentFactoryProvider;

        Provider<ClientUserCloudChatFragmentFactory> clientUserCloudChatFragmentFactoryProvider;

        Provider<BusinessContactChatFragmentFactory> businessContactChatFragmentFactoryProvider;

        Provider<BusinessContactCloudFragmentFactory> businessContactCloudFragmentFactoryProvider;

        Provider<ColleagueChatFragmentFactory> colleagueChatFragmentFactoryProvider;

        Provider<ColleagueCloudChatFragmentFactory> colleagueCloudChatFragmentFactoryProvider;

        Provider<ConferenceChatFragmentFactory> conferenceChatFragmentFactoryProvider;

        Provider<ReceivedLineChatFragmentFactory> receivedLineChatFragmentFactoryProvider;

        Provider<SideInfoHintsFragment.Factory> factoryProvider75;

        Provider<ChatSideFragment.Factory> factoryProvider94;

        /**
         * These _Factory fields are held as plain factories rather than Provider<...>. Each is
         * only passed to the matching _Factory_Impl.createFactoryProvider, which turns it into a
         * Provider for the nested Factory interface.
         */
        ConferenceAddMembersPageFragment_Factory conferenceAddMembersPageFragmentProvider;

        Provider<ConferenceAddMembersPageFragment.Factory> factoryProvider95;

        ConferenceSettingsPageFragment_Factory conferenceSettingsPageFragmentProvider;

        Provider<ConferenceSettingsPageFragment.Factory> factoryProvider96;

        CreatingGroupDialogFragment_Factory creatingGroupDialogFragmentProvider;

        Provider<CreatingGroupDialogFragment.Factory> factoryProvider97;

        Provider<QuoteForwardUtils> quoteForwardUtilsProvider;

        ForwardMessageDialogController_Factory forwardMessageDialogControllerProvider;

        Provider<ForwardMessageDialogController.Factory> factoryProvider98;

        Provider<IForwardMessageInteractor> getForwardMessageInteractorProvider;

        ForwardMessageDialogFragment_Factory forwardMessageDialogFragmentProvider;

        Provider<ForwardMessageDialogFragment.Factory> factoryProvider99;

        PinnedMessageDialogController_Factory pinnedMessageDialogControllerProvider;

        Provider<PinnedMessageDialogController.Factory> factoryProvider100;

        PinnedMessageDialogFragment_Factory pinnedMessageDialogFragmentProvider;

        Provider<PinnedMessageDialogFragment.Factory> factoryProvider101;

        /**
         * Reads many fields that it never assigns, such as
         * conferenceAddMembersPageFragmentProvider, getLogServiceProvider, factoryProvider35,
         * factoryProvider36 and richInputFieldProvider. These must already be set when this method
         * runs. Each create() call stores the value the field holds at that moment, so a field
         * that is still null stays null inside the factory.
         */
        private void initialize13(final ContextComponent contextComponentParam,
                final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
                final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
                final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
                final SharedCoreComponent sharedCoreComponentParam,
                final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
                final AppComponent appComponentParam) {
            // Within this method, statement order follows the dependencies. A field must be
            // assigned before any later create() reads it. For example, factoryProvider95 and
            // factoryProvider96 must exist before creatingGroupDialogFragmentProvider is built
            // from them.
            this.factoryProvider95 = ConferenceAddMembersPageFragment_Factory_Impl.createFactoryProvider(conferenceAddMembersPageFragmentProvider);
            this.conferenceSettingsPageFragmentProvider = ConferenceSettingsPageFragment_Factory.create(getConferenceManagementInteractorProvider, getLocalPreferenceInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider96 = ConferenceSettingsPageFragment_Factory_Impl.createFactoryProvider(conferenceSettingsPageFragmentProvider);
            // The creating-group dialog takes the add-members and settings page factories from the
            // two statements above. Moving this line above them would capture nulls.
            this.creatingGroupDialogFragmentProvider = CreatingGroupDialogFragment_Factory.create(getLogServiceProvider, factoryProvider95, factoryProvider96);
            this.factoryProvider97 = CreatingGroupDialogFragment_Factory_Impl.createFactoryProvider(creatingGroupDialogFragmentProvider);
            // QuoteForwardUtils must be ready before the forward dialog controller. That
            // controller takes it as its last argument.
            this.quoteForwardUtilsProvider = (Provider) QuoteForwardUtils_Factory.create(getChatFeedUtilsProvider, getLocaleServiceProvider);
            // Shares richInputFieldProvider, emojiPaneProvider and quoteAndEditPaneProvider with
            // the send-file and comment dialog controllers below. Whether they share instances
            // depends on how those providers are scoped.
            this.forwardMessageDialogControllerProvider = ForwardMessageDialogController_Factory.create(richInputFieldProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, emojiPaneProvider, quoteAndEditPaneProvider, getChatFeedUtilsProvider, quoteForwardUtilsProvider);
            this.factoryProvider98 = ForwardMessageDialogController_Factory_Impl.createFactoryProvider(forwardMessageDialogControllerProvider);
            // Built from logicComponentParam just before its only use in this method, the forward
            // dialog fragment on the next line.
            this.getForwardMessageInteractorProvider = new GetForwardMessageInteractorProvider(logicComponentParam);
            // Arguments are positional and must match the parameter order of
            // ForwardMessageDialogFragment_Factory.create. The forward dialog takes 11 providers,
            // the first of which is the controller factory from two lines above.
            this.forwardMessageDialogFragmentProvider = ForwardMessageDialogFragment_Factory.create(factoryProvider98, getForwardMessageInteractorProvider, getColleagueChatInteractorProvider, getConferenceChatInteractorProvider, getClientUserChatInteractorProvider, getSupportLineChatInteractorProvider, getSupportLinesInteractorProvider, getXmppInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider99 = ForwardMessageDialogFragment_Factory_Impl.createFactoryProvider(forwardMessageDialogFragmentProvider);
            // The pinned dialog controller reuses the FlowlessView and MessageCell factories,
            // factoryProvider36 and factoryProvider35, that other chat views also use.
            this.pinnedMessageDialogControllerProvider = PinnedMessageDialogController_Factory.create(factoryProvider36, factoryProvider35, getLocaleServiceProvider);
            this.factoryProvider100 = PinnedMessageDialogController_Factory_Impl.createFactoryProvider(pinnedMessageDialogControllerProvider);
            // Depends on factoryProvider100 from the line above. It also takes factoryProvider38,
            // the message click handler factory.
            this.pinnedMessageDialogFragmentProvider = PinnedMessageDialogFragment_Factory.create(factoryProvider100, getChatMessageModelFabricProvider, getFileInteractorProvider, getXmppInteractorProvider, getFileErrorHandlerProvider, factoryProvider38, getFunctionCallMonitorProvider, getLocaleServiceProvider, getLogServiceProvider);
            this.factoryProvider101 = PinnedMessageDialogFragment_Factory_Impl.createFactoryProvider(pinnedMessageDialogFragmentProvider);
            // Unlike the forward controller, the send-file controller takes no quote, date or
            // chat-feed helpers. It only needs input, locale, logging and emoji.
            this.sendFileDialogControllerProvider = SendFileDialogController_Factory.create(richInputFieldProvider, getLocaleServiceProvider, getLogServiceProvider, emojiPaneProvider);
            this.factoryProvider102 = SendFileDialogController_Factory_Impl.createFactoryProvider(sendFileDialogControllerProvider);
            // The send-file fragment takes the controller factory from the line above, plus
            // fileUtilsProvider and the application context.
            this.sendFileDialogFragmentProvider = SendFileDialogFragment_Factory.create(factoryProvider102, getLocalPreferenceInteractorProvider, getLinkInteractorProvider, fileUtilsProvider, getContextProvider, getLogServiceProvider);
            this.factoryProvider103 = SendFileDialogFragment_Factory_Impl.createFactoryProvider(sendFileDialogFragmentProvider);
            // The chat page takes 26 providers in a fixed positional order. These are 11 services
            // and navigators, nine chat fragment factories, then the side, group, forward, pinned,
            // send-file and hints factories. The dialog factories factoryProvider97, 99, 101 and
            // 103 are all assigned above, so this line must stay after them. The pinned dialog
            // navigator is made inline from a create() that takes no dependencies.
            this.chatPageFragmentProvider = ChatPageFragment_Factory.create((Provider) PinnedDialogNavigator_Factory.create(), getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, getCommentsDialogNavigatorProvider, getForwardMessageDialogNavigatorProvider, getXmppInteractorProvider, getCallInteractorProvider, getApplicationEventServiceProvider, getDateTimeUtilsProvider, getChatEntityInteractorProvider, getLogServiceProvider, receivedLineCloudChatFragmentFactoryProvider, clientUserChatFragmentFactoryProvider, clientUserCloudChatFragmentFactoryProvider, businessContactChatFragmentFactoryProvider, businessContactCloudFragmentFactoryProvider, colleagueChatFragmentFactoryProvider, colleagueCloudChatFragmentFactoryProvider, conferenceChatFragmentFactoryProvider, receivedLineChatFragmentFactoryProvider, factoryProvider94, factoryProvider97, factoryProvider99, factoryProvider101, factoryProvider103, factoryProvider75);
            // Wraps the chat page factory so callers receive ChatPageFragment through a Provider
            // of its Factory interface.
            this.factoryProvider104 = ChatPageFragment_Factory_Impl.createFactoryProvider(chatPageFragmentProvider);
            // Reads the comment interactor from logicComponentParam, the same way as the forward
            // message interactor above.
            this.getCommentInteractorProvider = new GetCommentInteractorProvider(logicComponentParam);
            // The comment cell reuses the text-message cell factory, factoryProvider29, together
            // with logging.
            this.commentMessageCellProvider = CommentMessageCell_Factory.create(factoryProvider29, getLogServiceProvider);
            this.factoryProvider105 = CommentMessageCell_Factory_Impl.createFactoryProvider(commentMessageCellProvider);
            // The comment dialog controller needs factoryProvider105 from the line above. It
            // reuses the same emoji, input, quote and FlowlessView providers as the other dialogs.
            this.commentDialogControllerProvider = CommentDialogController_Factory.create(factoryProvider105, getLocaleServiceProvider, getLogServiceProvider, emojiPaneProvider, richInputFieldProvider, factoryProvider36, quoteAndEditPaneProvider);
        }
    }
}
