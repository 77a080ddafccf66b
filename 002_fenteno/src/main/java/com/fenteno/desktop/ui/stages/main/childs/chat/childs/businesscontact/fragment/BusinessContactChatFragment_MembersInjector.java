/*
 * Fills the injectable members of a BusinessContactChatFragment through Dagger's MembersInjector
 * contract. Sixteen providers are captured once, by the constructor or by the static create
 * factory. injectMembers then calls get() on each provider and passes the value on. Thirteen
 * values go to static helpers of BaseChatFragment_MembersInjector and
 * BaseChatFragmentWithMessage_MembersInjector, and the last three go to this class's own helpers,
 * which assign fields of the fragment directly. The injector keeps no state beyond its providers,
 * so one instance can fill any number of fragments.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.BusinessContactChatInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.contacts.IContactsInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Holds only final Provider references and resolves nothing until injectMembers runs, so building
 * the injector never touches an interactor.
 */
@QualifierMetadata
@DaggerGenerated
public final class BusinessContactChatFragment_MembersInjector implements MembersInjector<BusinessContactChatFragment> {
  /**
   * The first eight providers serve the members that injectMembers routes through
   * BaseChatFragment_MembersInjector.
   */
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  /**
   * The next five providers serve the members routed through
   * BaseChatFragmentWithMessage_MembersInjector; the cloud fragment's injector has no counterpart
   * for them.
   */
  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  /**
   * The last three providers feed the helpers of this class, which write interactor,
   * colleagueChatInteractor and contactsInteractor on the fragment.
   */
  private final Provider<BusinessContactChatInteractor> interactorProvider;

  private final Provider<ColleagueChatInteractor> colleagueChatInteractorProvider;

  private final Provider<IContactsInteractor> contactsInteractorProvider;

  /**
   * Stores each provider as given, with no null check; a null provider only fails, with a
   * NullPointerException, when injectMembers calls get() on it.
   */
  public BusinessContactChatFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<BusinessContactChatInteractor> interactorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.treatmentInteractorProvider = treatmentInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.colleagueChatInteractorProvider = colleagueChatInteractorProvider;
    this.contactsInteractorProvider = contactsInteractorProvider;
  }

  /**
   * Forwards its sixteen arguments unchanged to the constructor. Each Provider has a different
   * type argument and Java generics are invariant, so a Provider<IFileInteractor> cannot stand in
   * for a Provider<IXmppInteractor>. Passing two arguments in swapped positions therefore fails to
   * compile rather than injecting the wrong interactor.
   */
  public static MembersInjector<BusinessContactChatFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<INotificationInteractor> notificationInteractorProvider,
      Provider<BusinessContactChatInteractor> interactorProvider,
      Provider<ColleagueChatInteractor> colleagueChatInteractorProvider,
      Provider<IContactsInteractor> contactsInteractorProvider) {
    return new BusinessContactChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, interactorProvider, colleagueChatInteractorProvider, contactsInteractorProvider);
  }

  /**
   * Fetches a value from every provider on each call, so whether the fragment gets a new
   * interactor or a shared one is decided by the provider, not here. Base-class members are filled
   * before the fragment's own three. An exception from any get() stops the sequence and leaves
   * every later member unset.
   */
  @Override
  public void injectMembers(BusinessContactChatFragment instance) {
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // From here the values go to the helpers for the message-capable base layer;
    // BusinessContactCloudFragment_MembersInjector never calls these.
    BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, treatmentInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, callInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, rdaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, mediaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, notificationInteractorProvider.get());
    // The fragment's own members come last; these three are the ones this class writes itself
    // rather than delegating.
    injectInteractor(instance, interactorProvider.get());
    injectColleagueChatInteractor(instance, colleagueChatInteractorProvider.get());
    injectContactsInteractor(instance, contactsInteractorProvider.get());
  }

  /**
   * The annotation string names, by class and field, the field this helper writes; if the field is
   * renamed, the string and the assignment must change together. The helper is public and static,
   * so other injectors can call it the way this class calls the base-class helpers.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment.interactor")
  public static void injectInteractor(BusinessContactChatFragment instance,
      BusinessContactChatInteractor interactor) {
    // Assigning the field directly means it cannot be private: it has to be visible from this
    // package, where both classes live. A null argument is stored as is.
    instance.interactor = interactor;
  }

  /**
   * Same pattern as injectInteractor; the string must track the colleagueChatInteractor field it
   * names.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment.colleagueChatInteractor")
  public static void injectColleagueChatInteractor(BusinessContactChatFragment instance,
      ColleagueChatInteractor colleagueChatInteractor) {
    instance.colleagueChatInteractor = colleagueChatInteractor;
  }

  /**
   * Same pattern; the string must track the contactsInteractor field it names.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.businesscontact.fragment.BusinessContactChatFragment.contactsInteractor")
  public static void injectContactsInteractor(BusinessContactChatFragment instance,
      IContactsInteractor contactsInteractor) {
    instance.contactsInteractor = contactsInteractor;
  }
}
