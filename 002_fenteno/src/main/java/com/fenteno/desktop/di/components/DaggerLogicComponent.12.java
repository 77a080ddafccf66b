package com.fenteno.desktop.di.components;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.callaccept.ICallAcceptRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.iceserver.IIceServerRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.data.repositories.messages.p2p.IP2PMessagesRepository;
import com.fenteno.desktop.data.repositories.messages.supportline.ISupportLineMessageRepository;
import com.fenteno.desktop.data.services.sip.models.Call;
import com.fenteno.desktop.data.services.sip.models.Call_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.ConferenceCall;
import com.fenteno.desktop.data.services.sip.models.ConferenceCall_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.P2PCall;
import com.fenteno.desktop.data.services.sip.models.P2PCall_MembersInjector;
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall;
import com.fenteno.desktop.data.services.sip.models.ReceivedSupportLineCall_MembersInjector;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ClientsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.ContactsSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.side.files.SupportLineSideFilesInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketFilesInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketHistoryInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.BaseSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ClientsSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ConferenceSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.ContactsSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.files.fragment.childs.SupportLineSideFilesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.hints.fragment.SideInfoHintsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment;
import com.fenteno.desktop.ui.stages.notification.fragment.NotificationFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.notification.modeladapter.BaseModelFillAdapter_MembersInjector;
import com.fenteno.desktop.ui.stages.notification.modeladapter.DefaultModelFillAdapter;
import com.fenteno.desktop.ui.stages.notification.modeladapter.MacOSModelFillAdapter;
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment;
import com.fenteno.desktop.ui.stages.ticket.fragments.TicketsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric;
import com.fenteno.desktop.ui.stages.ticket.models.TicketHistoryModelFabric_MembersInjector;
import com.fenteno.desktop.utils.emoji.UserPreferencesUtils;
import com.fenteno.desktop.utils.emoji.UserPreferencesUtils_MembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holder for the LogicComponent implementation. The implementation class is private, so nothing
 * outside this file can construct or subclass it.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Injects members into side-panel fragments, notification views and adapters, preference
   * utilities, ticket views and SIP call models. Most values come from the provider fields below,
   * and a few are read straight from coreComponent on each injection.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Source of the ticket history fabric and the XMPP service. Its getters are called again for
     * every injection, so each target gets whatever the core component returns at that moment.
     */
    private final CoreComponent coreComponent;

    /**
     * Every inject method calls get() once per field it sets. Two targets share an instance only
     * if the provider itself returns the same one, because nothing in this class caches the
     * results.
     */
    Provider<IAgentRepository> provideAgentRepositoryProvider;

    Provider<ICallAcceptRepository> provideCallAcceptRepositoryProvider;

    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IP2PMessagesRepository> provideP2PRepositoryProvider;

    Provider<ISupportLineMessageRepository> provideSupportLineMessageRepositoryProvider;

    Provider<IConferenceMessageRepository> provideConferenceMessageRepositoryProvider;

    Provider<IConferenceRepository> provideConferencesRepositoryProvider;

    Provider<ICallRepository> provideCallRepositoryProvider;

    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<ClientUserChatInteractor> provideClientUserChatInteractorProvider;

    Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ITicketFilesInteractor> provideTicketFilesInteractorProvider;

    Provider<INotificationInteractor> provideNotificationInteractorProvider;

    Provider<ContactsSideFilesInteractor> provideContactsSideFilesInteractorProvider;

    Provider<SupportLineSideFilesInteractor> provideSupportLineSideFilesInteractorProvider;

    Provider<ClientsSideFilesInteractor> provideClientsSideFilesInteractorProvider;

    Provider<ConferenceSideFilesInteractor> provideConferenceSideFilesInteractorProvider;

    Provider<ITicketHistoryInteractor> provideTicketHistoryInteractorProvider;

    Provider<IIceServerRepository> provideIceServerRepositoryProvider;

    /**
     * Fills the fragment in place and returns that same object, so callers may drop the return
     * value. The six base-class fields are set before the fragment's own field, which is the
     * supertype-first order of member injection. A subclass setter that reads a base field relies
     * on this order.
     */
    @CanIgnoreReturnValue
    private ContactsSideFilesFragment injectContactsSideFilesFragment(
        ContactsSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      // This is the only field specific to this fragment type. The other side-files methods repeat
      // the same six base calls in the same order before their own fields.
      ContactsSideFilesFragment_MembersInjector.injectContactsSideFilesInteractor(instance, provideContactsSideFilesInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private SupportLineSideFilesFragment injectSupportLineSideFilesFragment(
        SupportLineSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      // The support-line fragment is the only side-files fragment that takes two fields of its
      // own, both set after the base fields.
      SupportLineSideFilesFragment_MembersInjector.injectSupportLineSideFilesInteractor(instance, provideSupportLineSideFilesInteractorProvider.get());
      SupportLineSideFilesFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ClientsSideFilesFragment injectClientsSideFilesFragment(
        ClientsSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ClientsSideFilesFragment_MembersInjector.injectClientsSideFilesInteractor(instance, provideClientsSideFilesInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ConferenceSideFilesFragment injectConferenceSideFilesFragment(
        ConferenceSideFilesFragment instance) {
      BaseSideFilesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseSideFilesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ConferenceSideFilesFragment_MembersInjector.injectConferenceSideFilesInteractor(instance, provideConferenceSideFilesInteractorProvider.get());
      return instance;
    }

    /**
     * SideInfoHintsFragment is not filled through the side-files base injector, so only its own
     * two fields are set.
     */
    @CanIgnoreReturnValue
    private SideInfoHintsFragment injectSideInfoHintsFragment(SideInfoHintsFragment instance) {
      SideInfoHintsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoHintsFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      return instance;
    }

    /**
     * Sets five fields, all from providers. It reads nothing from coreComponent, so no null check
     * is made here.
     */
    @CanIgnoreReturnValue
    private NotificationFragment injectNotificationFragment(NotificationFragment instance) {
      NotificationFragment_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      NotificationFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      NotificationFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      NotificationFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      NotificationFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      return instance;
    }

    /**
     * Both fill adapters are filled through their shared base injector and receive only the
     * notification interactor. The default and macOS variants are filled identically.
     */
    @CanIgnoreReturnValue
    private DefaultModelFillAdapter injectDefaultModelFillAdapter(DefaultModelFillAdapter instance) {
      BaseModelFillAdapter_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MacOSModelFillAdapter injectMacOSModelFillAdapter(MacOSModelFillAdapter instance) {
      BaseModelFillAdapter_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      return instance;
    }

    /**
     * The only injected member is the preference interactor. The same provider also feeds the
     * fragments above.
     */
    @CanIgnoreReturnValue
    private UserPreferencesUtils injectUserPreferencesUtils(UserPreferencesUtils instance) {
      UserPreferencesUtils_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private TicketsFragment injectTicketsFragment(TicketsFragment instance) {
      TicketsFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      TicketsFragment_MembersInjector.injectTicketFilesInteractor(instance, provideTicketFilesInteractorProvider.get());
      // The fabric comes from coreComponent rather than from a provider of this component.
      // checkNotNullFromComponent throws NullPointerException if the core component returns null,
      // so this line never passes a null fabric to the fragment. Fields 213 and 214 are already
      // set when that happens, and the later ones are not.
      TicketsFragment_MembersInjector.injectTicketHistoryModelFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getTicketHistoryModelFabric()));
      TicketsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      TicketsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      TicketsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * Sets only the history interactor on a fabric that already exists. The fabric handed to
     * TicketsFragment above is taken from coreComponent, not produced by this method.
     */
    @CanIgnoreReturnValue
    private TicketHistoryModelFabric injectTicketHistoryModelFabric(
        TicketHistoryModelFabric instance) {
      TicketHistoryModelFabric_MembersInjector.injectTicketHistoryInteractor(instance, provideTicketHistoryInteractorProvider.get());
      return instance;
    }

    /**
     * Sets the six members declared for Call. The three subclass methods below repeat these six
     * calls in the same order before their own, so any change to Call's injected fields has to
     * appear in all four methods.
     */
    @CanIgnoreReturnValue
    private Call injectCall(Call instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      // The XMPP service is read from coreComponent for each call object and is null-checked. A
      // null from the core component throws NullPointerException here. The call is then left with
      // its first three fields set and the ICE server and call-accept repositories unset.
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ReceivedSupportLineCall injectReceivedSupportLineCall(
        ReceivedSupportLineCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      // This is the only field a received support-line call adds. It is set after all Call fields
      // are in place.
      ReceivedSupportLineCall_MembersInjector.injectSupportLineMessageRepository(instance, provideSupportLineMessageRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private P2PCall injectP2PCall(P2PCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      // A P2P call adds only its message repository, which is set after the shared Call fields.
      P2PCall_MembersInjector.injectP2pMessagesRepository(instance, provideP2PRepositoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private ConferenceCall injectConferenceCall(ConferenceCall instance) {
      Call_MembersInjector.injectCallRepository(instance, provideCallRepositoryProvider.get());
      Call_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      Call_MembersInjector.injectAgentRepository(instance, provideAgentRepositoryProvider.get());
      Call_MembersInjector.injectXmppService(instance, Preconditions.checkNotNullFromComponent(coreComponent.getXmppService()));
      Call_MembersInjector.injectIceServerRepository(instance, provideIceServerRepositoryProvider.get());
      Call_MembersInjector.injectCallAcceptRepository(instance, provideCallAcceptRepositoryProvider.get());
      // Conference calls take two repositories of their own, the conference repository first and
      // then the message repository. Both are set after all Call fields.
      ConferenceCall_MembersInjector.injectConferenceRepository(instance, provideConferencesRepositoryProvider.get());
      ConferenceCall_MembersInjector.injectConferenceMessageRepository(instance, provideConferenceMessageRepositoryProvider.get());
      return instance;
    }
  }
}
