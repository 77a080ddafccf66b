package com.fenteno.desktop.di.components;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.profile.IProfileInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.rdabycode.IRdaByCodeInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder;
import com.fenteno.desktop.ui.custom.contextmenu.lists.ListLinesContextMenuBuilder_MembersInjector;
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar;
import com.fenteno.desktop.ui.custom.controls.avatars.MainMenuUserAvatar_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listnormalstate.fragments.ListClientsNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.listpage.fragments.ClientsListPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.listsearchablestate.fragments.ListContactsSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.listpage.fragments.ContactsListPageFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.listpage.fragments.SupportLinesListPageFragment;
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment;
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.RemotePageFragment_MembersInjector;
import com.fenteno.rda.data.interactors.IAnonymousInteractor;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Provider;

// Holds the provider fields of the logic component implementation and the private helpers
// that inject dependencies into UI fragments, avatars, and context menu builders.
@DaggerGenerated
public final class DaggerLogicComponent {
  /**
   * Component implementation: each field supplies one dependency type, and the private inject
   * methods copy those values into already-built UI objects. Every field is non-final, so it must
   * be assigned before any inject method runs; otherwise the first get() on it throws
   * NullPointerException.
   */
  private static final class LogicComponentImpl implements LogicComponent {
    /**
     * Read only by the client list fragments, which use it to set their current user repository.
     */
    Provider<ICurrentUserRepository> provideCurrentUserRepositoryProvider;

    Provider<IXmppInteractor> provideXmppInteractorProvider;

    Provider<ColleagueChatInteractor> provideColleagueChatInteractorProvider;

    Provider<BusinessContactChatInteractor> provideBusinessContactChatInteractorProvider;

    Provider<ConferenceChatInteractor> provideConferenceChatInteractorProvider;

    Provider<SupportLineChatInteractor> provideSupportLineChatInteractorProvider;

    Provider<ClientUserChatInteractor> provideClientUserChatInteractorProvider;

    Provider<IFileInteractor> provideFileInteractorProvider;

    Provider<ILocalPreferenceInteractor> providePreferenceInteractorProvider;

    Provider<ILinkInteractor> provideLinkInteractorProvider;

    Provider<IRdaInteractor> provideRdaInteractorProvider;

    Provider<IAnonymousInteractor> provideAnonymousInteractorProvider;

    Provider<IUpdateInteractor> provideUpdateInteractorProvider;

    Provider<IProfileInteractor> provideProfileInteractorProvider;

    Provider<IAppEventsInteractor> provideAppEventInteractorProvider;

    Provider<ISupportLinesInteractor> provideSupportLinesInteractorProvider;

    Provider<IContactsInteractor> provideContactsInteractorProvider;

    Provider<ICallInteractor> provideCallInteractorProvider;

    Provider<IMediaInteractor> provideMediaInteractorProvider;

    Provider<ITypingInteractor> provideTypingInteractorProvider;

    Provider<ITreatmentRerouteInteractor> provideTreatmentRerouteInteractorProvider;

    Provider<IConferenceManagementInteractor> provideConferenceManagementInteractorProvider;

    Provider<IRdaByCodeInteractor> provideRdaByCodeInteractorProvider;

    /**
     * Sets the avatar's profile interactor and returns the same object, so a caller can inject and
     * use it in one expression. The annotation lets callers drop that return value without a
     * warning.
     */
    @CanIgnoreReturnValue
    private MainMenuUserAvatar injectMainMenuUserAvatar(MainMenuUserAvatar mainMenuUserAvatar) {
      MainMenuUserAvatar_MembersInjector.injectProfileInteractor(mainMenuUserAvatar, provideProfileInteractorProvider.get());
      return mainMenuUserAvatar;
    }

    /**
     * The context menu builder gets only support-lines, XMPP and call interactors. Each get() is
     * called once per injection, so whether builders share instances depends on how each provider
     * was set up.
     */
    @CanIgnoreReturnValue
    private ListLinesContextMenuBuilder injectListLinesContextMenuBuilder(
        ListLinesContextMenuBuilder instance) {
      ListLinesContextMenuBuilder_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      ListLinesContextMenuBuilder_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ListLinesContextMenuBuilder_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      return instance;
    }

    /**
     * Normal and searchable support-line lists receive exactly the same fields, one block
     * mirroring the other. A field added to the shared list base must be added to both methods, or
     * one variant keeps it null.
     */
    @CanIgnoreReturnValue
    private ListLinesNormalFragment injectListLinesNormalFragment(
        ListLinesNormalFragment instance) {
      // Base list fields are set before the support-line fields, so superclass members are always
      // filled first. Keep that order when inserting new members.
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      // From here on every member belongs to the support-line list level and reuses providers that
      // the page and menu injections also read.
      DefaultListLinesFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLineChatInteractor(instance, provideSupportLineChatInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * Same nine injections as the normal support-line variant, in the same order. Keep the two in
     * step.
     */
    @CanIgnoreReturnValue
    private ListLinesSearchableFragment injectListLinesSearchableFragment(
        ListLinesSearchableFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectSupportLineChatInteractor(instance, provideSupportLineChatInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectMediaInteractor(instance, provideMediaInteractorProvider.get());
      DefaultListLinesFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * Page fragments first receive the three shared page-level fields (update, app events, XMPP),
     * then their own extras. The clients page adds only the support-lines interactor.
     */
    @CanIgnoreReturnValue
    private ClientsListPageFragment injectClientsListPageFragment(ClientsListPageFragment instance) {
      // Shared page-level fields come first, matching the superclass-before-subclass order used
      // for list fragments.
      BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      // The clients page reads the support-lines interactor, not a client-specific one. This is
      // the only page-specific field it receives.
      ClientsListPageFragment_MembersInjector.injectSupportLinesInteractor(instance, provideSupportLinesInteractorProvider.get());
      return instance;
    }

    /**
     * The contacts page adds the contacts and link interactors on top of the three shared page
     * fields.
     */
    @CanIgnoreReturnValue
    private ContactsListPageFragment injectContactsListPageFragment(
        ContactsListPageFragment instance) {
      BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      ContactsListPageFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      ContactsListPageFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }

    /**
     * The support-lines page receives only the three shared page fields and nothing of its own.
     */
    @CanIgnoreReturnValue
    private SupportLinesListPageFragment injectSupportLinesListPageFragment(
        SupportLinesListPageFragment instance) {
      BaseContactListPageFragment_MembersInjector.injectUpdateInteractor(instance, provideUpdateInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListPageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      return instance;
    }

    /**
     * Client list fragments take eleven fields: two from the list base, then nine at the client
     * list level. The normal and searchable variants must stay identical.
     */
    @CanIgnoreReturnValue
    private ListClientsNormalFragment injectListClientsNormalFragment(
        ListClientsNormalFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      // The member is named for a single support line, but it is filled from the support-lines
      // provider, the same one the support-line lists use.
      DefaultListClientsFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      DefaultListClientsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectTreatmentRerouteInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * Mirrors the normal client list injection field for field and in the same order.
     */
    @CanIgnoreReturnValue
    private ListClientsSearchableFragment injectListClientsSearchableFragment(
        ListClientsSearchableFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectSupportLineInteractor(instance, provideSupportLinesInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCurrentUserRepository(instance, provideCurrentUserRepositoryProvider.get());
      DefaultListClientsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectClientUserChatInteractor(instance, provideClientUserChatInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectTreatmentRerouteInteractor(instance, provideTreatmentRerouteInteractorProvider.get());
      DefaultListClientsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * Contact list fragments take thirteen fields: two from the list base and eleven at the
     * contact list level. This is the largest set, covering colleague, business-contact and
     * conference chats.
     */
    @CanIgnoreReturnValue
    private ListContactsNormalFragment injectListContactsNormalFragment(
        ListContactsNormalFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      // The member named for conferences is filled from the conference-management provider, not
      // from the conference chat provider injected a few lines below.
      DefaultListContactsFragment_MembersInjector.injectConferenceInteractor(instance, provideConferenceManagementInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectBusinessContactChatInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceChatInteractor(instance, provideConferenceChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * Identical to the normal contacts variant. Any change to one of these two methods belongs in
     * the other.
     */
    @CanIgnoreReturnValue
    private ListContactsSearchableFragment injectListContactsSearchableFragment(
        ListContactsSearchableFragment instance) {
      BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, provideAppEventInteractorProvider.get());
      BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, provideTypingInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectPreferenceInteractor(instance, providePreferenceInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectContactsInteractor(instance, provideContactsInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceInteractor(instance, provideConferenceManagementInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectColleagueChatInteractor(instance, provideColleagueChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectBusinessContactChatInteractor(instance, provideBusinessContactChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectConferenceChatInteractor(instance, provideConferenceChatInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectRdaInteractor(instance, provideRdaInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectCallInteractor(instance, provideCallInteractorProvider.get());
      DefaultListContactsFragment_MembersInjector.injectFileInteractor(instance, provideFileInteractorProvider.get());
      return instance;
    }

    /**
     * The remote page has no list base and receives only its own four fields. It is the only
     * consumer here of the anonymous and by-code interactors.
     */
    @CanIgnoreReturnValue
    private RemotePageFragment injectRemotePageFragment(RemotePageFragment instance) {
      RemotePageFragment_MembersInjector.injectXmppInteractor(instance, provideXmppInteractorProvider.get());
      // The anonymous interactor comes from a package outside the desktop modules, yet its
      // provider is held alongside the desktop ones in this component.
      RemotePageFragment_MembersInjector.injectAnonymousInteractor(instance, provideAnonymousInteractorProvider.get());
      RemotePageFragment_MembersInjector.injectRdaByCodeInteractor(instance, provideRdaByCodeInteractorProvider.get());
      RemotePageFragment_MembersInjector.injectLinkInteractor(instance, provideLinkInteractorProvider.get());
      return instance;
    }
  }
}
