/*
 * Fills the thirteen dependency fields of a DefaultListContactsFragment from Dagger providers. The
 * constructor or the static create factory captures one provider per field, and injectMembers then
 * calls get on each in a fixed order and writes the result into the fragment. The first two
 * values, app events and typing, go to fields declared for the base contact-list fragment through
 * BaseContactListFragment_MembersInjector. The remaining eleven are written by this class's own
 * static inject methods, one per field.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments;

import com.fenteno.desktop.base.ui.interfaces.IParentFragment;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
import com.fenteno.desktop.domain.interactors.conferences.IConferenceManagementInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.controllers.DefaultListContactsController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * TController and TFragment carry no logic here; they repeat the fragment's bounds so that the
 * MembersInjector type matches DefaultListContactsFragment<TController, TFragment>, and because
 * generics are erased at run time the same code fills any controller and parent-fragment pairing.
 */
@QualifierMetadata
@DaggerGenerated
public final class DefaultListContactsFragment_MembersInjector<TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> implements MembersInjector<DefaultListContactsFragment<TController, TFragment>> {
  /**
   * One provider per injected field, each read only inside injectMembers and never at
   * construction, so bindings are resolved at injection time.
   */
  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  /**
   * Feeds the fragment field preferenceInteractor, typed as ILocalPreferenceInteractor.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  /**
   * Supplies the conference management interactor for the field conferenceInteractor; it is
   * separate from conferenceChatInteractorProvider, which fills conferenceChatInteractor, and the
   * two must not be swapped.
   */
  private final Provider<IConferenceManagementInteractor> conferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  /**
   * This and the next two chat interactors are typed by concrete classes rather than interfaces,
   * so their bindings must supply those classes or subclasses of them.
   */
  private final Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider;

  private final Provider<ConferenceChatInteractor> conferenceChatInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  /**
   * Stores the providers without null checks, so a null provider surfaces as a
   * NullPointerException only at injectMembers. Every parameter has a distinct provider type, so
   * passing them in the wrong order fails to compile instead of cross-wiring fields.
   */
  public DefaultListContactsFragment_MembersInjector(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider) {
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
    this.conferenceInteractorProvider = conferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.businessContactChatInteractorProvider = businessContactChatInteractorProvider;
    this.conferenceChatInteractorProvider = conferenceChatInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
  }

  /**
   * Static factory equivalent to the constructor. Its type parameters are inferred from the target
   * type; for example, assigning the result to MembersInjector<DefaultListContactsFragment<C, F>>
   * fixes TController to C and TFragment to F.
   */
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> MembersInjector<DefaultListContactsFragment<TController, TFragment>> create(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider,
      Provider<IConferenceManagementInteractor> conferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider, Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<BusinessContactChatInteractor> businessContactChatInteractorProvider,
      Provider<ConferenceChatInteractor> conferenceChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider, Provider<ICallInteractor> callInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider
  ) {
    return new DefaultListContactsFragment_MembersInjector<TController, TFragment>(appEventsInteractorProvider, typingInteractorProvider, preferenceInteractorProvider, contactsInteractorProvider, conferenceInteractorProvider, linkInteractorProvider, xmppInteractorProvider, colleagueChatInteractorProvider, businessContactChatInteractorProvider, conferenceChatInteractorProvider, rdaInteractorProvider, callInteractorProvider, fileInteractorProvider);
  }

  /**
   * Each get runs in turn, so if a provider throws, the fields already written stay set and the
   * later ones keep their previous values. A second call overwrites all thirteen fields with new
   * get results.
   */
  @Override
  public void injectMembers(DefaultListContactsFragment<TController, TFragment> instance) {
    // Base-class fields are filled first, through the base fragment's injector, before any field
    // declared by this fragment.
    BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    // From here on only fields of DefaultListContactsFragment itself are written, in the same
    // order as the constructor parameters.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
    // The management interactor goes into conferenceInteractor here, while the chat one goes into
    // conferenceChatInteractor a few steps later.
    injectConferenceInteractor(instance, conferenceInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectColleagueChatInteractor(instance, colleagueChatInteractorProvider.get());
    injectBusinessContactChatInteractor(instance, businessContactChatInteractorProvider.get());
    injectConferenceChatInteractor(instance, conferenceChatInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
  }

  /**
   * The annotation records the exact field this method writes. Being static, it can set this
   * single field for other injectors; the direct assignment needs the field to be visible from
   * this package, and a null instance throws a NullPointerException.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.preferenceInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectPreferenceInteractor(
      DefaultListContactsFragment<TController, TFragment> instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  /**
   * Writes contactsInteractor directly; the same visibility and null-instance rules as
   * injectPreferenceInteractor apply here and to every inject method below.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.contactsInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectContactsInteractor(
      DefaultListContactsFragment<TController, TFragment> instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }

  /**
   * Sets the management interactor, not the chat interactor written by
   * injectConferenceChatInteractor.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.conferenceInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectConferenceInteractor(
      DefaultListContactsFragment<TController, TFragment> instance,
      IConferenceManagementInteractor conferenceInteractor) {
    instance.conferenceInteractor = conferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.linkInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectLinkInteractor(
      DefaultListContactsFragment<TController, TFragment> instance, ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.xmppInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectXmppInteractor(
      DefaultListContactsFragment<TController, TFragment> instance, IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  /**
   * Takes the concrete ColleagueChatInteractor class, so only that class or a subclass can be
   * passed.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.colleagueChatInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectColleagueChatInteractor(
      DefaultListContactsFragment<TController, TFragment> instance,
      ColleagueChatInteractor colleagueChatInteractor) {
    instance.colleagueChatInteractor = colleagueChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.businessContactChatInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectBusinessContactChatInteractor(
      DefaultListContactsFragment<TController, TFragment> instance,
      BusinessContactChatInteractor businessContactChatInteractor) {
    instance.businessContactChatInteractor = businessContactChatInteractor;
  }

  /**
   * Fills conferenceChatInteractor, distinct from conferenceInteractor set by
   * injectConferenceInteractor.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.conferenceChatInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectConferenceChatInteractor(
      DefaultListContactsFragment<TController, TFragment> instance,
      ConferenceChatInteractor conferenceChatInteractor) {
    instance.conferenceChatInteractor = conferenceChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.rdaInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectRdaInteractor(
      DefaultListContactsFragment<TController, TFragment> instance, IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.callInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectCallInteractor(
      DefaultListContactsFragment<TController, TFragment> instance, ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  /**
   * Last field written by injectMembers; by the time it runs, all twelve earlier fields have
   * already been assigned.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.contacts.childs.defaultlist.fragments.DefaultListContactsFragment.fileInteractor")
  public static <TController extends DefaultListContactsController<?, ?>, TFragment extends IParentFragment> void injectFileInteractor(
      DefaultListContactsFragment<TController, TFragment> instance, IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }
}
