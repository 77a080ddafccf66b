/*
 * Fills the injectable fields of a BaseChatFragmentWithMessage from thirteen Dagger providers. The
 * constructor, or the static create factory, stores the providers. Each injectMembers call then
 * takes one value from every provider and writes it into the given instance. The first eight
 * values go to fields declared on BaseChatFragment and are written through
 * BaseChatFragment_MembersInjector's static setters; the last five go through this class's own
 * setters. The injector holds only final provider references, so one injector can fill many
 * fragments, but each fragment's injected fields stay unset until injectMembers has run on it.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.controller.BaseChatControllerWithMessage;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * TController is bound to BaseChatControllerWithMessage, and every static method repeats that
 * bound with its own type parameter, so callers can use the setters without an injector object.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseChatFragmentWithMessage_MembersInjector<TController extends BaseChatControllerWithMessage<?, ?>> implements MembersInjector<BaseChatFragmentWithMessage<TController>> {
  // Each provider is stored unchanged and queried only inside injectMembers. Whether repeated
  // get() calls return the same object depends on how the provider was bound, not on this class.
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  // No argument is checked here. A null provider is accepted and fails with a NullPointerException
  // only when injectMembers calls get() on it. The argument order matches the field order and the
  // parameter order of create.
  public BaseChatFragmentWithMessage_MembersInjector(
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
      Provider<INotificationInteractor> notificationInteractorProvider) {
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
  }

  // Forwards its thirteen providers to the constructor in the same order. The return type is the
  // MembersInjector interface, so callers depend only on injectMembers.
  public static <TController extends BaseChatControllerWithMessage<?, ?>> MembersInjector<BaseChatFragmentWithMessage<TController>> create(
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
      Provider<INotificationInteractor> notificationInteractorProvider) {
    return new BaseChatFragmentWithMessage_MembersInjector<TController>(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, mediaInteractorProvider, notificationInteractorProvider);
  }

  // Writes the superclass fields first and the subclass fields last, with one get() per provider
  // per call. If a provider throws, the fields already written stay set and the rest keep whatever
  // they held before, so a failed call leaves the fragment partly injected.
  @Override
  public void injectMembers(BaseChatFragmentWithMessage<TController> instance) {
    // These eight setters belong to the parent injector and assign fields declared on
    // BaseChatFragment, so only one place writes those fields. Passing this instance to them
    // compiles only because a BaseChatFragmentWithMessage is a BaseChatFragment.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // From here on, the values go to fields declared on BaseChatFragmentWithMessage itself,
    // through the static setters below.
    injectTreatmentInteractor(instance, treatmentInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectMediaInteractor(instance, mediaInteractorProvider.get());
    injectNotificationInteractor(instance, notificationInteractorProvider.get());
  }

  // Each setter is a plain field assignment with no null check or copy. It can also be called
  // directly, for example to put a test double into a fragment. The annotation names the exact
  // field written, and because the setter assigns the field directly, that field cannot be
  // private.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage.treatmentInteractor")
  public static <TController extends BaseChatControllerWithMessage<?, ?>> void injectTreatmentInteractor(
      BaseChatFragmentWithMessage<TController> instance, ITreatmentRerouteInteractor treatmentInteractor) {
    instance.treatmentInteractor = treatmentInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage.callInteractor")
  public static <TController extends BaseChatControllerWithMessage<?, ?>> void injectCallInteractor(
      BaseChatFragmentWithMessage<TController> instance, ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage.rdaInteractor")
  public static <TController extends BaseChatControllerWithMessage<?, ?>> void injectRdaInteractor(
      BaseChatFragmentWithMessage<TController> instance, IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage.mediaInteractor")
  public static <TController extends BaseChatControllerWithMessage<?, ?>> void injectMediaInteractor(
      BaseChatFragmentWithMessage<TController> instance, IMediaInteractor mediaInteractor) {
    instance.mediaInteractor = mediaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage.notificationInteractor")
  public static <TController extends BaseChatControllerWithMessage<?, ?>> void injectNotificationInteractor(
      BaseChatFragmentWithMessage<TController> instance,
      INotificationInteractor notificationInteractor) {
    // Null is stored as given, so a provider that returns null leaves this field null without any
    // error.
    instance.notificationInteractor = notificationInteractor;
  }
}
