package com.fenteno.desktop.di.components;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.FileCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.NotificationPartnerCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PartnerReportCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.PreviewCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.QualityCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage_Factory;
import com.fenteno.desktop.chat.chat.base.cells.viewholders.cellsview.TextCellMessage_Factory_Impl;
import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.core.utils.FileUtils;
import com.fenteno.desktop.chat.core.utils.FileUtils_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment_Factory_Impl;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.date.interfaces.IDateTimeLocaleUtils;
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
import com.fenteno.desktop.domain.domain.interactors.chat.IColleagueChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chat.IConferenceChatInteractor;
import com.fenteno.desktop.domain.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.imageloader.IImageLoader;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment_Factory;
import com.fenteno.desktop.page.contacts.listpage.fragments.ContactsListPageFragment_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Dagger generates this component, so hand edits are lost when the bindings change and the code is
 * generated again.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {

    /**
     * Each field holds one binding's provider. Every provider has to be assigned before any
     * factory that takes it is created.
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

        Provider<IFileInteractor> getFileInteractorProvider;

        Provider<IForwardMessageDialogNavigator> getForwardMessageDialogNavigatorProvider;

        Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

        Provider<ICallInteractor> getCallInteractorProvider;

        Provider<ITypingService> getTypingServiceProvider;

        Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

        Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

        Provider<IEmojiController> getEmojiControllerProvider;

        Provider<IChatFeedUtils> getChatFeedUtilsProvider;

        Provider<IContactsInteractor> getContactsInteractorProvider;

        Provider<ListChatSearchFragment.Factory> factoryProvider19;

        Provider<IConferenceManagementInteractor> getConferenceManagementInteractorProvider;

        Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;

        Provider<IBusinessContactChatInteractor> getBusinessContactChatInteractorProvider;

        Provider<IConferenceChatInteractor> getConferenceChatInteractorProvider;

        Provider<ListContactsContextMenuBuilder> getListContactsContextMenuBuilderProvider;

        ListContactsNormalFragment_Factory listContactsNormalFragmentProvider;

        Provider<ListContactsNormalFragment.Factory> factoryProvider24;

        ListContactsSearchableFragment_Factory listContactsSearchableFragmentProvider;

        Provider<ListContactsSearchableFragment.Factory> factoryProvider25;

        ContactsListPageFragment_Factory contactsListPageFragmentProvider;

        Provider<ContactsListPageFragment.Factory> factoryProvider26;

        Provider<ICommentsDialogNavigator> getCommentsDialogNavigatorProvider;

        Provider<IChatEntityInteractor> getChatEntityInteractorProvider;

        Provider<IImageLoader> getImageLoaderProvider;

        PreviewCellMessage_Factory previewCellMessageProvider;

        Provider<PreviewCellMessage.Factory> factoryProvider27;

        FileCellMessage_Factory fileCellMessageProvider;

        Provider<FileCellMessage.Factory> factoryProvider28;

        TextCellMessage_Factory textCellMessageProvider;

        Provider<TextCellMessage.Factory> factoryProvider29;

        Provider<FileUtils> fileUtilsProvider;

        PartnerReportCellMessage_Factory partnerReportCellMessageProvider;

        Provider<PartnerReportCellMessage.Factory> factoryProvider30;

        NotificationPartnerCellMessage_Factory notificationPartnerCellMessageProvider;

        Provider<NotificationPartnerCellMessage.Factory> factoryProvider31;

        QualityCellMessage_Factory qualityCellMessageProvider;

        Provider<QualityCellMessage.Factory> factoryProvider32;

        /**
         * Order matters here. Each create call receives the field's value at the moment of the
         * call, so a field that is read before it is assigned gets passed as null. Fields read
         * here but not assigned here must already be set when this method runs.
         */
        private void initialize5(final ContextComponent contextComponentParam, final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam, final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam, final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam, final SharedCoreComponent sharedCoreComponentParam, final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam, final AppComponent appComponentParam) {
            // The business-contact and conference chat providers are read by both contact list
            // factories below, so they must stay above those factories.
            this.getBusinessContactChatInteractorProvider = new GetBusinessContactChatInteractorProvider(logicComponentParam);
            this.getConferenceChatInteractorProvider = new GetConferenceChatInteractorProvider(logicComponentParam);
            // The context menu builder comes from the chat component and is shared by the normal
            // and searchable contact list fragments.
            this.getListContactsContextMenuBuilderProvider = new GetListContactsContextMenuBuilderProvider(chatComponentParam);
            // The normal and searchable contact list factories take the same 22 providers in the
            // same order. The order has to match the fragment's constructor parameters, so a
            // change to one list usually means the same change to the other.
            this.listContactsNormalFragmentProvider = ListContactsNormalFragment_Factory.create(getGroupDialogNavigatorProvider, getSidePanelNavigatorProvider, getLocalPreferenceInteractorProvider, getContactsInteractorProvider, getConferenceManagementInteractorProvider, getLinkInteractorProvider, getXmppInteractorProvider, getColleagueChatInteractorProvider, getBusinessContactChatInteractorProvider, getConferenceChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getTypingServiceProvider, getLogServiceProvider, getListContactsContextMenuBuilderProvider, getLastMessageModelFabricProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
            // The _Factory_Impl wrapper turns the raw factory into a provider of the fragment's
            // Factory interface. That interface is what ContactsListPageFragment receives, not the
            // fragment itself.
            this.factoryProvider24 = ListContactsNormalFragment_Factory_Impl.createFactoryProvider(listContactsNormalFragmentProvider);
            this.listContactsSearchableFragmentProvider = ListContactsSearchableFragment_Factory.create(getGroupDialogNavigatorProvider, getSidePanelNavigatorProvider, getLocalPreferenceInteractorProvider, getContactsInteractorProvider, getConferenceManagementInteractorProvider, getLinkInteractorProvider, getXmppInteractorProvider, getColleagueChatInteractorProvider, getBusinessContactChatInteractorProvider, getConferenceChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getFileInteractorProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, getTypingServiceProvider, getLogServiceProvider, getListContactsContextMenuBuilderProvider, getLastMessageModelFabricProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
            this.factoryProvider25 = ListContactsSearchableFragment_Factory_Impl.createFactoryProvider(listContactsSearchableFragmentProvider);
            // This needs factoryProvider24 and factoryProvider25 from the lines above, plus
            // factoryProvider19, which this method reads but does not set. The raw Provider cast
            // lets the navigator factory's type fit the expected parameter, so a wrong type here
            // shows up at run time rather than at compile time.
            this.contactsListPageFragmentProvider = ContactsListPageFragment_Factory.create(getGroupDialogNavigatorProvider, getForwardMessageDialogNavigatorProvider, (Provider) PinnedDialogNavigator_Factory.create(), getUpdateInteractorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getLogServiceProvider, getLocaleServiceProvider, getContactsInteractorProvider, getLinkInteractorProvider, factoryProvider24, factoryProvider25, factoryProvider19);
            this.factoryProvider26 = ContactsListPageFragment_Factory_Impl.createFactoryProvider(contactsListPageFragmentProvider);
            // The comments dialog navigator and chat entity interactor are assigned here but used
            // by none of the factories in this method.
            this.getCommentsDialogNavigatorProvider = new GetCommentsDialogNavigatorProvider(chatComponentParam);
            this.getChatEntityInteractorProvider = new GetChatEntityInteractorProvider(logicComponentParam);
            // The image loader comes from the shared core component and feeds every chat cell
            // factory below, so it has to be assigned before the first of them.
            this.getImageLoaderProvider = new GetImageLoaderProvider(sharedCoreComponentParam);
            // The cell factories look alike but differ in argument order. The order must follow
            // each cell's own constructor, so lists should not be copied from one to another.
            this.previewCellMessageProvider = PreviewCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
            this.factoryProvider27 = PreviewCellMessage_Factory_Impl.createFactoryProvider(previewCellMessageProvider);
            this.fileCellMessageProvider = FileCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
            this.factoryProvider28 = FileCellMessage_Factory_Impl.createFactoryProvider(fileCellMessageProvider);
            // TextCellMessage takes the log service before the date-time utils, unlike the
            // preview, file, notification and quality cells.
            this.textCellMessageProvider = TextCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getLogServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getImageLoaderProvider);
            this.factoryProvider29 = TextCellMessage_Factory_Impl.createFactoryProvider(textCellMessageProvider);
            // FileUtils depends only on the locale provider. The raw cast makes the generated
            // factory fit the Provider<FileUtils> field. It must be assigned before the partner
            // report factory that takes it.
            this.fileUtilsProvider = (Provider) FileUtils_Factory.create(getLocaleServiceProvider);
            // PartnerReportCellMessage is the only cell that takes fileUtilsProvider. It also
            // places the image loader before the log service.
            this.partnerReportCellMessageProvider = PartnerReportCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getImageLoaderProvider, getLogServiceProvider, fileUtilsProvider);
            this.factoryProvider30 = PartnerReportCellMessage_Factory_Impl.createFactoryProvider(partnerReportCellMessageProvider);
            // The notification and quality cells take the same six providers, in the same order,
            // as the preview and file cells.
            this.notificationPartnerCellMessageProvider = NotificationPartnerCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
            this.factoryProvider31 = NotificationPartnerCellMessage_Factory_Impl.createFactoryProvider(notificationPartnerCellMessageProvider);
            this.qualityCellMessageProvider = QualityCellMessage_Factory.create(getContextProvider, getLocaleServiceProvider, getDateTimeLocaleUtilsProvider, getChatFeedUtilsProvider, getLogServiceProvider, getImageLoaderProvider);
            this.factoryProvider32 = QualityCellMessage_Factory_Impl.createFactoryProvider(qualityCellMessageProvider);
        }
    }
}
