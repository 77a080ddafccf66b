/*
 * Fills the dependency fields of a ReceivedLineChatFragment through Dagger's MembersInjector
 * contract. Sixteen providers are captured once at construction. Each call to injectMembers asks
 * every provider for a value and writes it into the given fragment. The values land in three
 * layers: eight go through BaseChatFragment_MembersInjector, five through
 * BaseChatFragmentWithMessage_MembersInjector, and three into fields declared on the fragment
 * itself, which the static inject methods here assign directly. Those static methods are public,
 * so other code can set a single field without building the injector.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment;

import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.statistic.IStatisticInteractor;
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
 * Holds only final provider references and no per-fragment state, so one injector can serve any
 * number of fragment instances. Nothing is resolved until injectMembers runs.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReceivedLineChatFragment_MembersInjector implements MembersInjector<ReceivedLineChatFragment> {
  // Each provider field is set once in the constructor and read only in injectMembers. For
  // example, this one feeds BaseChatFragment_MembersInjector.injectFileInteractor.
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

  // Typed to the concrete SupportLineChatInteractor rather than an interface, so the binding
  // behind it must produce that class or a subclass.
  private final Provider<SupportLineChatInteractor> interactorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IStatisticInteractor> statisticInteractorProvider;

  // Stores the providers without calling get on them. There is no null check, so a null provider
  // is accepted here and only fails with a NullPointerException when injectMembers dereferences
  // it.
  public ReceivedLineChatFragment_MembersInjector(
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
      Provider<SupportLineChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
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
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.statisticInteractorProvider = statisticInteractorProvider;
  }

  // Takes the same sixteen parameters in the same order as the constructor. Every parameter is a
  // Provider of a distinct type, so a reordered call site fails to compile instead of wiring the
  // wrong value.
  public static MembersInjector<ReceivedLineChatFragment> create(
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
      Provider<SupportLineChatInteractor> interactorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IStatisticInteractor> statisticInteractorProvider) {
    return new ReceivedLineChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, interactorProvider, currentUserRepositoryProvider, statisticInteractorProvider);
  }

  // Calls get once on each provider per fragment, in a fixed order: base-class fields first, then
  // the BaseChatFragmentWithMessage fields, then this fragment's own three. Whether get returns a
  // shared or a fresh object depends on the binding, not on this class. If one get throws, fields
  // before it stay set and the rest stay unset.
  @Override
  public void injectMembers(ReceivedLineChatFragment instance) {
    // These eight assignments are delegated to BaseChatFragment_MembersInjector's static helpers,
    // so this injector never writes the base-class fields itself.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // Five more fields are set through BaseChatFragmentWithMessage_MembersInjector, whose helpers
    // accept this fragment as their instance argument. They run after the eight BaseChatFragment
    // fields.
    BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, treatmentInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, callInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, rdaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, mediaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, notificationInteractorProvider.get());
    // The fragment's own fields are written last, through the static methods below.
    injectInteractor(instance, interactorProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectStatisticInteractor(instance, statisticInteractorProvider.get());
  }

  // Names the target field in fully qualified form for Dagger's metadata. The assignment itself is
  // a plain field write, so ReceivedLineChatFragment.interactor must be visible from this package,
  // not private.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment.interactor")
  public static void injectInteractor(ReceivedLineChatFragment instance,
      SupportLineChatInteractor interactor) {
    // There is no null check: a null interactor is stored as is, and a null instance throws
    // NullPointerException here.
    instance.interactor = interactor;
  }

  // Same pattern as injectInteractor, for the ICurrentUserRepository field, which therefore must
  // also be non-private.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment.currentUserRepository")
  public static void injectCurrentUserRepository(ReceivedLineChatFragment instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  // Same pattern again for the IStatisticInteractor field. injectMembers calls it last, so it is
  // the final field set on a fully injected fragment.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedline.fragment.ReceivedLineChatFragment.statisticInteractor")
  public static void injectStatisticInteractor(ReceivedLineChatFragment instance,
      IStatisticInteractor statisticInteractor) {
    instance.statisticInteractor = statisticInteractor;
  }
}
