package com.fenteno.desktop.di.components;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.forwardmessagedialog.IForwardMessageInteractor;
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.interactors.side.client.IClientSideInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketsInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.addmemberspage.fragment.ConferenceAddMembersPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.creationgroup.childs.conferencesettingspage.fragment.ConferenceSettingsPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.views.forwardmessage.fragment.ForwardMessageDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.client.fragment.SideInfoClientFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudbusinesscontact.fragment.BaseSideInfoBusinessContactFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudclient.fragment.SideInfoCloudClientFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudcolleaguecontact.fragment.SideInfoCloudColleagueFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.cloudreceivedline.fragment.SideInfoCloudReceivedLineFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.colleague.fragment.SideInfoColleagueFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.commongroups.fragment.SideInfoCommonGroupFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.settings.fragments.ConferenceSettingsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.tickets.fragment.SideInfoTicketsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.dialogs.filter.FilterDialogFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.tickets.fragments.TicketsPageFragment_MembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

/**
 * Generated Dagger component for the application logic. Its implementation holds the
 * interactor providers and the private methods that inject dependencies into the side
 * panels, chat, conference and ticket fragments.
 */
@DaggerGenerated
public final class DaggerLogicComponent {

    /**
     * Holds one provider per interactor binding and one private inject method per fragment type.
     * Every inject method reads these fields, so all of them must be assigned before the first
     * injection; a null provider fails with a NullPointerException at the first get() that reaches
     * it.
     */
    private static final class LogicComponentImpl implements LogicComponent {

        /**
         * Read by every inject method below except the one for FilterDialogFragment, so a failure
         * in this provider blocks injection of nearly every fragment.
         */
        Provider<IXmppInteractor> provideXmppInteractorProvider;

        Provider<ColleagueChatInteractor> provideColleagueChatInteractorProvider;

        Provider<ConferenceChatInteractor> provideConferenceChatInteractorProvider;

        /**
         * Has two consumers: SideInfoCloudReceivedLineFragment receives it through
         * injectInteractor, and ForwardMessageDialogFragment through
         * injectSupportLineChatInteractor.
         */
        Provider<SupportLineChatInteractor> provideSupportLineChatInteractorProvider;

        Provider<ClientUserChatInteractor> provideClientUserChatInteractorProvider;

        Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

        Provider<IFileInteractor> provideFileInteractorProvider;

        Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

        Provider<ILinkInteractor> provideLinkInteractorProvider;

        Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

        Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

        Provider<IContactsInteractor> provideContactsInteractorProvider;

        Provider<ICallInteractor> provideCallInteractorProvider;

        Provider<ITicketsInteractor> provideTicketsInteractorProvider;

        Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

        Provider<IColleagueSideInteractor> provideColleagueSideInteractorProvider;

        Provider<IBusinessContactSideInteractor> provideBusinessContactSideInteractorProvider;

        /**
         * Its only consumer is SideInfoCloudReceivedLineFragment, where the setter is named
         * injectReceivedLineInteractor rather than after the support line side type.
         */
        Provider<ISupportLineSideInteractor> provideSupportLineSideInteractorProvider;

        Provider<IClientSideInteractor> provideClientSideInteractorProvider;

        /**
         * The field name keeps the word Fabric while the bound type is IChatEntityInteractor;
         * ChatPageFragment is its only consumer here.
         */
        Provider<IChatEntityInteractor> provideChatEntityFabricInteractorProvider;

        Provider<IForwardMessageInteractor> provideForwardMessageInteractorProvider;

        /**
         * Each inject method sets fields on the instance passed in and returns that same object,
         * which is why the return value may be ignored. Every line calls get() on its provider
         * anew, so whether two fragments share one interactor depends on the provider's binding,
         * not on this method. Calls run top to bottom; if a get() throws, the fields before it are
         * already set and those after it stay unset.
         */
        @CanIgnoreReturnValue
        private SideInfoClientFragment injectSideInfoClientFragment(SideInfoClientFragment instance) {
            SideInfoClientFragment_MembersInjector.injectClientInteractor(instance, provideClientSideInteractorProvider.get());
            SideInfoClientFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoClientFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private SideInfoCloudClientFragment injectSideInfoCloudClientFragment(
                SideInfoCloudClientFragment instance) {
            SideInfoCloudClientFragment_MembersInjector.injectClientInteractor(instance, provideClientSideInteractorProvider.get());
            SideInfoCloudClientFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoCloudClientFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }

        /**
         * Declared on the base type, so an instance of any subclass can be passed in and gets
         * these three base fields set; fields declared only on the subclass are not touched here.
         */
        @CanIgnoreReturnValue
        private BaseSideInfoBusinessContactFragment injectBaseSideInfoBusinessContactFragment(
                BaseSideInfoBusinessContactFragment instance) {
            BaseSideInfoBusinessContactFragment_MembersInjector.injectBusinessContactInteractor(instance, provideBusinessContactSideInteractorProvider.get());
            BaseSideInfoBusinessContactFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            BaseSideInfoBusinessContactFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private SideInfoCloudColleagueFragment injectSideInfoCloudColleagueFragment(
                SideInfoCloudColleagueFragment instance) {
            SideInfoCloudColleagueFragment_MembersInjector.injectColleagueInteractor(instance, provideColleagueSideInteractorProvider.get());
            SideInfoCloudColleagueFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoCloudColleagueFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private SideInfoCloudReceivedLineFragment injectSideInfoCloudReceivedLineFragment(
                SideInfoCloudReceivedLineFragment instance) {
            // This fragment holds both the side-panel and the chat interactor for support lines;
            // the side one arrives under the name injectReceivedLineInteractor and the chat one
            // under the plain name injectInteractor.
            SideInfoCloudReceivedLineFragment_MembersInjector.injectReceivedLineInteractor(instance, provideSupportLineSideInteractorProvider.get());
            SideInfoCloudReceivedLineFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoCloudReceivedLineFragment_MembersInjector.injectInteractor(instance, provideSupportLineChatInteractorProvider.get());
            SideInfoCloudReceivedLineFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }

        /**
         * Side-panel conference settings; unlike ConferenceSettingsPageFragment it also receives
         * the call interactor.
         */
        @CanIgnoreReturnValue
        private ConferenceSettingsFragment injectConferenceSettingsFragment(
                ConferenceSettingsFragment instance) {
            // The call interactor is injected last here; like the other setters it depends on its
            // provider being assigned before this method runs.
            ConferenceSettingsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
            ConferenceSettingsFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
            ConferenceSettingsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            ConferenceSettingsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            ConferenceSettingsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
            return instance;
        }

        @CanIgnoreReturnValue
        private SideInfoColleagueFragment injectSideInfoColleagueFragment(
                SideInfoColleagueFragment instance) {
            SideInfoColleagueFragment_MembersInjector.injectColleagueInteractor(instance, provideColleagueSideInteractorProvider.get());
            SideInfoColleagueFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoColleagueFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }

        /**
         * The chat page receives no chat-kind interactor directly; of the chat providers it takes
         * only the chat entity one, plus the XMPP, call and app events interactors.
         */
        @CanIgnoreReturnValue
        private ChatPageFragment injectChatPageFragment(ChatPageFragment instance) {
            ChatPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            ChatPageFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
            ChatPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            ChatPageFragment_MembersInjector.injectChatEntityInteractor(instance, provideChatEntityFabricInteractorProvider.get());
            return instance;
        }

        /**
         * Conference settings page of the group creation flow; it takes the same interactors as
         * ConferenceSettingsFragment except the call interactor.
         */
        @CanIgnoreReturnValue
        private ConferenceSettingsPageFragment injectConferenceSettingsPageFragment(
                ConferenceSettingsPageFragment instance) {
            ConferenceSettingsPageFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
            ConferenceSettingsPageFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
            ConferenceSettingsPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            ConferenceSettingsPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            return instance;
        }

        /**
         * Takes only two interactors: conference management and XMPP.
         */
        @CanIgnoreReturnValue
        private ConferenceAddMembersPageFragment injectConferenceAddMembersPageFragment(
                ConferenceAddMembersPageFragment instance) {
            ConferenceAddMembersPageFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
            ConferenceAddMembersPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            return instance;
        }

        /**
         * The dialog receives one chat interactor per chat kind (colleague, conference, client
         * user, support line), plus the support lines, app events and XMPP interactors; at eight
         * fields this is the largest injection in the component.
         */
        @CanIgnoreReturnValue
        private ForwardMessageDialogFragment injectForwardMessageDialogFragment(
                ForwardMessageDialogFragment instance) {
            ForwardMessageDialogFragment_MembersInjector.injectForwardMessageInteractor(instance, provideForwardMessageInteractorProvider.get());
            ForwardMessageDialogFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
            ForwardMessageDialogFragment_MembersInjector.injectConferenceChatInteractor(instance, provideConferenceChatInteractorProvider.get());
            ForwardMessageDialogFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
            ForwardMessageDialogFragment_MembersInjector.injectSupportLineChatInteractor(instance, provideSupportLineChatInteractorProvider.get());
            // The setter spells Appevents with a lower-case e; it still takes the same app events
            // provider as the other fragments.
            ForwardMessageDialogFragment_MembersInjector.injectAppeventsInteractor(instance, provideAppEventInteractorProvider.get());
            ForwardMessageDialogFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
            ForwardMessageDialogFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            return instance;
        }

        /**
         * TicketsPageFragment and FilterDialogFragment are the only consumers of the ticket data
         * interactor.
         */
        @CanIgnoreReturnValue
        private TicketsPageFragment injectTicketsPageFragment(TicketsPageFragment instance) {
            TicketsPageFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
            TicketsPageFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
            TicketsPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            TicketsPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            return instance;
        }

        /**
         * Besides the tickets interactor, the list also takes the support lines interactor, which
         * the tickets page does not.
         */
        @CanIgnoreReturnValue
        private TicketsListFragment injectTicketsListFragment(TicketsListFragment instance) {
            TicketsListFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            TicketsListFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
            TicketsListFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
            TicketsListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            return instance;
        }

        /**
         * Side-panel tickets take the tickets, XMPP and app events interactors but not the ticket
         * data interactor.
         */
        @CanIgnoreReturnValue
        private SideInfoTicketsFragment injectSideInfoTicketsFragment(SideInfoTicketsFragment instance) {
            SideInfoTicketsFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
            SideInfoTicketsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoTicketsFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            return instance;
        }

        /**
         * The only inject method with no XMPP interactor; it receives just the two ticket
         * interactors.
         */
        @CanIgnoreReturnValue
        private FilterDialogFragment injectFilterDialogFragment(FilterDialogFragment instance) {
            FilterDialogFragment_MembersInjector.injectTicketsInteractor(instance, provideTicketsInteractorProvider.get());
            FilterDialogFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
            return instance;
        }

        /**
         * The common groups panel takes only the XMPP and contacts interactors.
         */
        @CanIgnoreReturnValue
        private SideInfoCommonGroupFragment injectSideInfoCommonGroupFragment(
                SideInfoCommonGroupFragment instance) {
            SideInfoCommonGroupFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            SideInfoCommonGroupFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
            return instance;
        }

        /**
         * Also takes the base type, so only the six fields known to
         * BaseSideFilesFragment_MembersInjector are set, whatever subclass is passed in.
         */
        @CanIgnoreReturnValue
        private BaseSideFilesFragment injectBaseSideFilesFragment(BaseSideFilesFragment instance) {
            BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
            BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
            BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
            BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
            BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
            BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
            return instance;
        }
    }
}
