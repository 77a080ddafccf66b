package com.fenteno.desktop.di.components;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.side.businesscontact.IBusinessContactSideInteractor;
import com.fenteno.desktop.domain.interactors.side.colleague.IColleagueSideInteractor;
import com.fenteno.desktop.domain.interactors.side.conference.IConferenceSideInteractor;
import com.fenteno.desktop.domain.interactors.side.supportlines.ISupportLineSideInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontactcloud.fragment.BusinessContactCloudFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment;
import com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.conference.fragments.SideInfoConferenceFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment;
import com.fenteno.desktop.ui.stages.main.childs.side.childs.receivedline.fragment.SideInfoReceivedLineFragment_MembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Holder class for the generated LogicComponent implementation. The members injector calls and
 * their order mirror the fragments' injected fields.
 */
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Private implementation of LogicComponent. Each inject method fills members of a fragment that
   * already exists by calling get() on a provider per field. It never constructs fragments itself.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Component this one depends on. Here it supplies only the message fabric.
     */
    private final CoreComponent coreComponent;

    /**
     * The provider fields are neither final nor set in this class body, so each one must be
     * assigned before any inject method runs. Otherwise the matching get() call throws a
     * NullPointerException partway through an injection, leaving the fragment half filled.
     */
    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<ColleagueChatInteractor> provideColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> provideConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> provideSupportLineChatInteractorProvider;

    Provider<ITicketDataInteractor> provideTicketDataInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<IUpdateInteractor> provideUpdateInteractorProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IMediaInteractor> provideMediaInteractorProvider;

    Provider<ITypingInteractor> provideTypingInteractorProvider;

    Provider<INotificationInteractor> provideNotificationInteractorProvider;

    Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

    Provider<IConferenceSideInteractor> provideConferenceSideInteractorProvider;

    Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

    Provider<IColleagueSideInteractor> provideColleagueSideInteractorProvider;

    Provider<IBusinessContactSideInteractor> provideBusinessContactSideInteractorProvider;

    Provider<ISupportLineSideInteractor> provideSupportLineSideInteractorProvider;

    /**
     * Fills a colleague cloud chat with the base chat members plus the colleague chat interactor.
     * The same instance is returned, so callers may ignore the result.
     */
    @CanIgnoreReturnValue
    private ColleagueCloudChatFragment injectColleagueCloudChatFragment(
        ColleagueCloudChatFragment instance) {
      // Fields from BaseChatFragment are always set first, then those of
      // BaseChatFragmentWithMessage, then the concrete fragment's own. This keeps the
      // superclass-first order across every chat fragment. A new base field needs a line in every
      // chat inject method below.
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      // The message fabric is the one dependency read straight from the core component instead of
      // a provider field. checkNotNullFromComponent throws a NullPointerException if
      // getMessageFabric() returns null, so a null is caught here rather than later inside the
      // fragment. It is fetched again on every injection, never cached in this class.
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      ColleagueCloudChatFragment_MembersInjector.injectInteractor(instance, provideColleagueChatInteractorProvider.get());
      return instance;
    }

    /**
     * Fills a business contact cloud fragment with the base chat members plus the business contact
     * chat interactor. The same instance is returned.
     */
    @CanIgnoreReturnValue
    private BusinessContactCloudFragment injectBusinessContactCloudFragment(
        BusinessContactCloudFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BusinessContactCloudFragment_MembersInjector.injectInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      return instance;
    }

    /**
     * Fills a colleague chat with base, message-level and colleague members. It is the only
     * fragment in this class that receives the update interactor.
     */
    @CanIgnoreReturnValue
    private ColleagueChatFragment injectColleagueChatFragment(ColleagueChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      // These five fields are filled only for fragments passed to BaseChatFragmentWithMessage's
      // injector: colleague, conference and business contact chats. The cloud fragments in this
      // class never receive the treatment, RDA, media or notification interactors.
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ColleagueChatFragment_MembersInjector.injectInteractor(instance, provideColleagueChatInteractorProvider.get());
      ColleagueChatFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      return instance;
    }

    /**
     * Fills a conference chat with base and message-level members plus the conference chat
     * interactor.
     */
    @CanIgnoreReturnValue
    private ConferenceChatFragment injectConferenceChatFragment(ConferenceChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      ConferenceChatFragment_MembersInjector.injectInteractor(instance, provideConferenceChatInteractorProvider.get());
      return instance;
    }

    /**
     * Fills a business contact chat with base and message-level members and three interactors of
     * its own, including contacts.
     */
    @CanIgnoreReturnValue
    private BusinessContactChatFragment injectBusinessContactChatFragment(
        BusinessContactChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, provideNotificationInteractorProvider.get());
      BusinessContactChatFragment_MembersInjector.injectInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      // A business contact chat gets the colleague chat interactor as a second interactor. It is
      // the same binding that ColleagueChatFragment and ColleagueCloudChatFragment use as their
      // main interactor. Whether both get one shared object is decided by that provider, not here.
      BusinessContactChatFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      BusinessContactChatFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      return instance;
    }

    /**
     * Fills a received-line cloud chat with base chat members plus the support line chat and call
     * interactors.
     */
    @CanIgnoreReturnValue
    private ReceivedLineCloudChatFragment injectReceivedLineCloudChatFragment(
        ReceivedLineCloudChatFragment instance) {
      BaseChatFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectMessageFabric(instance, Preconditions.checkNotNullFromComponent(coreComponent.getMessageFabric()));
      BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, provideTicketDataInteractorProvider.get());
      BaseChatFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      // The received-line cloud chat is served by the support line chat interactor. It also gets
      // the call interactor, the only cloud fragment here that does.
      ReceivedLineCloudChatFragment_MembersInjector.injectInteractor(instance, provideSupportLineChatInteractorProvider.get());
      ReceivedLineCloudChatFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    /**
     * Fills the conference side panel. It gets the colleague and business contact side interactors
     * as well as the conference ones.
     */
    @CanIgnoreReturnValue
    private SideInfoConferenceFragment injectSideInfoConferenceFragment(
        SideInfoConferenceFragment instance) {
      // Side fragments skip the BaseChatFragment injectors entirely, so they get no file,
      // preference, typing, ticket data or message fabric members.
      SideInfoConferenceFragment_MembersInjector.injectConferenceSideInteractor(instance, provideConferenceSideInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectColleagueSideInteractor(instance, provideColleagueSideInteractorProvider.get());
      SideInfoConferenceFragment_MembersInjector.injectBusinessContactSideInteractor(instance, provideBusinessContactSideInteractorProvider.get());
      return instance;
    }

    /**
     * Fills a conference member page with the conference side and management, XMPP, call and link
     * interactors.
     */
    @CanIgnoreReturnValue
    private ConferenceMemberInfoFragment injectConferenceMemberInfoFragment(
        ConferenceMemberInfoFragment instance) {
      ConferenceMemberInfoFragment_MembersInjector.injectConferenceSideInteractor(instance, provideConferenceSideInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectConferenceManagementInteractor(instance, provideConferenceManagementInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      ConferenceMemberInfoFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * Fills the received-line side panel with three members, the smallest set in this class.
     */
    @CanIgnoreReturnValue
    private SideInfoReceivedLineFragment injectSideInfoReceivedLineFragment(
        SideInfoReceivedLineFragment instance) {
      // The field named for the received line is filled from the support line side interactor
      // binding.
      SideInfoReceivedLineFragment_MembersInjector.injectReceivedLineInteractor(instance, provideSupportLineSideInteractorProvider.get());
      SideInfoReceivedLineFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      SideInfoReceivedLineFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }
  }
}
