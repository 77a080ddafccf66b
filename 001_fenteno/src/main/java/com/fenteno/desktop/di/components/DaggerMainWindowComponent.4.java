package com.fenteno.desktop.di.components;

import com.fenteno.desktop.chat.chat.base.utils.IChatFeedUtils;
import com.fenteno.desktop.chat.contextmenu.clients.ListClientsContextMenuBuilder_Factory;
import com.fenteno.desktop.chat.core.messages.fabric.ILastMessageModelFabric;
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory;
import com.fenteno.desktop.chat.di.factory.ListClientsContextMenuBuilderFactory_Impl;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.fragments.ListChatSearchFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ClientChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.ConferenceChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.P2PChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch;
import com.fenteno.desktop.chat.list.base.chatsearch.searchchatmessages.SupportLineChatSearch_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments.ListClientsNormalFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment_Factory_Impl;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ClientUserModelFactory_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment_Factory;
import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment_Factory_Impl;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IGroupDialogNavigator;
import com.fenteno.desktop.chat.navigation.PinnedDialogNavigator_Factory;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.context.IApplicationContext;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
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
import com.fenteno.desktop.domain.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.domain.interactors.histrorysearch.IChatSearchInteractor;
import com.fenteno.desktop.domain.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.domain.service.eventmanager.IApplicationEventService;
import com.fenteno.desktop.domain.service.typing.ITypingService;
import com.fenteno.desktop.emoji.IEmojiController;
import com.fenteno.desktop.logger.ILogService;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment_Factory;
import com.fenteno.desktop.page.clients.listpage.fragments.ClientsListPageFragment_Factory_Impl;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment_Factory;
import com.fenteno.desktop.page.supportlines.listpage.fragments.SupportLinesListPageFragment_Factory_Impl;
import com.fenteno.desktop.services.locale.ILocale;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Holds the main window wiring. All state lives in the private nested implementation class.
 */
@DaggerGenerated
public final class DaggerMainWindowComponent {

    /**
     * Each field holds one provider. The fields are filled across several initialize methods, and
     * a factory built in one method takes the values of fields set earlier. Moving an assignment
     * between methods can therefore hand a factory a null.
     */
    private static final class MainWindowComponentImpl implements MainWindowComponent {
        /**
         * initialize4 reads this provider and the ones down to the chat feed utils but never
         * assigns them. They must be set before initialize4 runs.
         */
        Provider<IXmppInteractor> getXmppInteractorProvider;

        Provider<ILocalPreferenceInteractor> getLocalPreferenceInteractorProvider;

        Provider<IApplicationEventService> getApplicationEventServiceProvider;

        Provider<ILocale> getLocaleServiceProvider;

        Provider<IApplicationContext> getContextProvider;

        Provider<ILogService> getLogServiceProvider;

        Provider<IRdaInteractor> getRdaInteractorProvider;

        Provider<IUpdateInteractor> getUpdateInteractorProvider;

        Provider<ICurrentUserRepository> getCurrentUserRepositoryProvider;

        Provider<ISupportLinesInteractor> getSupportLinesInteractorProvider;

        Provider<IDateTimeUtils> getDateTimeUtilsProvider;

        Provider<IFileInteractor> getFileInteractorProvider;

        Provider<IForwardMessageDialogNavigator> getForwardMessageDialogNavigatorProvider;

        Provider<IGroupDialogNavigator> getGroupDialogNavigatorProvider;

        Provider<ICallInteractor> getCallInteractorProvider;

        Provider<ITypingService> getTypingServiceProvider;

        Provider<ISidePanelNavigator> getSidePanelNavigatorProvider;

        Provider<ILastMessageModelFabric> getLastMessageModelFabricProvider;

        Provider<IEmojiController> getEmojiControllerProvider;

        Provider<IChatFeedUtils> getChatFeedUtilsProvider;

        /**
         * Not assigned in initialize4, yet the support lines page takes it. It must be built
         * before initialize4 runs.
         */
        Provider<ListLinesNormalFragment.Factory> factoryProvider16;

        /**
         * Must be assigned before initialize4 runs, because factoryProvider18 is built by wrapping
         * it.
         */
        ListLinesSearchableFragment_Factory listLinesSearchableFragmentProvider;

        Provider<ListLinesSearchableFragment.Factory> factoryProvider18;

        Provider<IChatSearchInteractor> getChatSearchInteractorProvider;

        Provider<SupportLineChatSearch> supportLineChatSearchProvider;

        Provider<ClientChatSearch> clientChatSearchProvider;

        Provider<IContactsInteractor> getContactsInteractorProvider;

        Provider<P2PChatSearch> p2PChatSearchProvider;

        Provider<ConferenceChatSearch> conferenceChatSearchProvider;

        ListChatSearchFragment_Factory listChatSearchFragmentProvider;

        Provider<ListChatSearchFragment.Factory> factoryProvider19;

        SupportLinesListPageFragment_Factory supportLinesListPageFragmentProvider;

        Provider<SupportLinesListPageFragment.Factory> factoryProvider20;

        Provider<IClientUserChatInteractor> getClientUserChatInteractorProvider;

        Provider<ITreatmentRerouteInteractor> getTreatmentRerouteInteractorProvider;

        Provider<ClientUserModelFactory> clientUserModelFactoryProvider;

        Provider<ITicketsInteractor> getTicketsInteractorProvider;

        ListClientsContextMenuBuilder_Factory listClientsContextMenuBuilderProvider;

        Provider<ListClientsContextMenuBuilderFactory> listClientsContextMenuBuilderFactoryProvider;

        ListClientsNormalFragment_Factory listClientsNormalFragmentProvider;

        Provider<ListClientsNormalFragment.Factory> factoryProvider21;

        ListClientsSearchableFragment_Factory listClientsSearchableFragmentProvider;

        Provider<ListClientsSearchableFragment.Factory> factoryProvider22;

        ClientsListPageFragment_Factory clientsListPageFragmentProvider;

        Provider<ClientsListPageFragment.Factory> factoryProvider23;

        Provider<IConferenceManagementInteractor> getConferenceManagementInteractorProvider;

        Provider<IColleagueChatInteractor> getColleagueChatInteractorProvider;

        // Wires the chat search, the support line and client lists and their page fragment factories.
        private void initialize4(final ContextComponent contextComponentParam,
                final UIComponent uIComponentParam, final BaseUIComponent baseUIComponentParam,
                final UtilsComponent utilsComponentParam, final AppCoreComponent appCoreComponentParam,
                final LogicComponent logicComponentParam, final SharedLogicComponent sharedLogicComponentParam,
                final SharedCoreComponent sharedCoreComponentParam,
                final PlatformComponent platformComponentParam, final ChatComponent chatComponentParam,
                final AppComponent appComponentParam) {
            // Wraps the searchable lines factory that was set earlier. If that field were still
            // null here, the wrapper would hold null and fail only when a fragment is requested.
            this.factoryProvider18 = ListLinesSearchableFragment_Factory_Impl.createFactoryProvider(listLinesSearchableFragmentProvider);
            // Assigned before the four search providers below, all of which take it.
            this.getChatSearchInteractorProvider = new GetChatSearchInteractorProvider(logicComponentParam);
            // The raw cast skips the compile-time type check. The factory must still yield a
            // SupportLineChatSearch, or the mismatch shows up only when an instance is taken.
            this.supportLineChatSearchProvider = (Provider) SupportLineChatSearch_Factory.create(getSupportLinesInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
            // Takes the same four inputs as the support line search, including the support lines
            // interactor rather than the contacts interactor.
            this.clientChatSearchProvider = (Provider) ClientChatSearch_Factory.create(getSupportLinesInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
            // The peer and conference searches below depend on this provider, so it is assigned
            // first.
            this.getContactsInteractorProvider = new GetContactsInteractorProvider(logicComponentParam);
            this.p2PChatSearchProvider = (Provider) P2PChatSearch_Factory.create(getContactsInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
            this.conferenceChatSearchProvider = (Provider) ConferenceChatSearch_Factory.create(getContactsInteractorProvider, getLocaleServiceProvider, getChatSearchInteractorProvider, getLastMessageModelFabricProvider);
            // The four chat search providers must already be assigned. create keeps the references
            // it is given instead of reading the fields later.
            this.listChatSearchFragmentProvider = ListChatSearchFragment_Factory.create(getGroupDialogNavigatorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getDateTimeUtilsProvider, getLogServiceProvider, supportLineChatSearchProvider, clientChatSearchProvider, p2PChatSearchProvider, conferenceChatSearchProvider, getContextProvider, getLocaleServiceProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
            // Only this assisted factory reaches the page fragments. The concrete factory stays
            // inside the component.
            this.factoryProvider19 = ListChatSearchFragment_Factory_Impl.createFactoryProvider(listChatSearchFragmentProvider);
            // Needs factoryProvider16, 18 and 19 to be built beforehand. The pinned dialog
            // navigator factory is created inline and not kept in a field.
            this.supportLinesListPageFragmentProvider = SupportLinesListPageFragment_Factory.create(getForwardMessageDialogNavigatorProvider, getGroupDialogNavigatorProvider, (Provider) PinnedDialogNavigator_Factory.create(), factoryProvider16, factoryProvider18, factoryProvider19, getUpdateInteractorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getLogServiceProvider, getLocaleServiceProvider);
            this.factoryProvider20 = SupportLinesListPageFragment_Factory_Impl.createFactoryProvider(supportLinesListPageFragmentProvider);
            this.getClientUserChatInteractorProvider = new GetClientUserChatInteractorProvider(logicComponentParam);
            this.getTreatmentRerouteInteractorProvider = new GetTreatmentRerouteInteractorProvider(logicComponentParam);
            // Built before both client list fragments, because each of them takes it.
            this.clientUserModelFactoryProvider = (Provider) ClientUserModelFactory_Factory.create(getCurrentUserRepositoryProvider, getLocalPreferenceInteractorProvider, getSupportLinesInteractorProvider, getLastMessageModelFabricProvider);
            this.getTicketsInteractorProvider = new GetTicketsInteractorProvider(logicComponentParam);
            // Kept as the concrete factory so that the next line can wrap it for assisted
            // creation.
            this.listClientsContextMenuBuilderProvider = ListClientsContextMenuBuilder_Factory.create(getXmppInteractorProvider, getCallInteractorProvider, getTicketsInteractorProvider, getRdaInteractorProvider, getSupportLinesInteractorProvider, getContextProvider, getLocaleServiceProvider, getLogServiceProvider);
            // The client list fragments receive only this wrapped factory, never the builder
            // factory itself.
            this.listClientsContextMenuBuilderFactoryProvider = ListClientsContextMenuBuilderFactory_Impl.createFactoryProvider(listClientsContextMenuBuilderProvider);
            // Arguments bind to the factory's parameters by position. This list and the searchable
            // one take largely the same inputs but in a different order, so each list must follow
            // its own factory.
            this.listClientsNormalFragmentProvider = ListClientsNormalFragment_Factory.create(getSupportLinesInteractorProvider, getLocalPreferenceInteractorProvider, getCurrentUserRepositoryProvider, getXmppInteractorProvider, getClientUserChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getTreatmentRerouteInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, clientUserModelFactoryProvider, getLogServiceProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, listClientsContextMenuBuilderFactoryProvider, getLastMessageModelFabricProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider);
            this.factoryProvider21 = ListClientsNormalFragment_Factory_Impl.createFactoryProvider(listClientsNormalFragmentProvider);
            // The support lines interactor fills both the first and the last slot. Reordering or
            // dropping either one shifts every following dependency into the wrong parameter.
            this.listClientsSearchableFragmentProvider = ListClientsSearchableFragment_Factory.create(getSupportLinesInteractorProvider, getLocalPreferenceInteractorProvider, getCurrentUserRepositoryProvider, getXmppInteractorProvider, getClientUserChatInteractorProvider, getRdaInteractorProvider, getCallInteractorProvider, getTreatmentRerouteInteractorProvider, getFileInteractorProvider, getTypingServiceProvider, getSidePanelNavigatorProvider, getGroupDialogNavigatorProvider, getLogServiceProvider, getApplicationEventServiceProvider, getLocaleServiceProvider, listClientsContextMenuBuilderFactoryProvider, getLastMessageModelFabricProvider, clientUserModelFactoryProvider, getContextProvider, getEmojiControllerProvider, getChatFeedUtilsProvider, getSupportLinesInteractorProvider);
            this.factoryProvider22 = ListClientsSearchableFragment_Factory_Impl.createFactoryProvider(listClientsSearchableFragmentProvider);
            // Shares factoryProvider19 with the support lines page, so both pages build their
            // search fragment through the same assisted factory. Factories 21 and 22 must be
            // assigned above this call.
            this.clientsListPageFragmentProvider = ClientsListPageFragment_Factory.create(getGroupDialogNavigatorProvider, getForwardMessageDialogNavigatorProvider, (Provider) PinnedDialogNavigator_Factory.create(), getSupportLinesInteractorProvider, getUpdateInteractorProvider, getApplicationEventServiceProvider, getXmppInteractorProvider, getLogServiceProvider, getLocaleServiceProvider, factoryProvider19, factoryProvider21, factoryProvider22);
            this.factoryProvider23 = ClientsListPageFragment_Factory_Impl.createFactoryProvider(clientsListPageFragmentProvider);
            // Nothing in initialize4 reads this provider, so it can stay at the end without
            // affecting the wiring above.
            this.getConferenceManagementInteractorProvider = new GetConferenceManagementInteractorProvider(logicComponentParam);
            this.getColleagueChatInteractorProvider = new GetColleagueChatInteractorProvider(logicComponentParam);
        }
    }
}
