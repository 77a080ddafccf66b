/*
 * Fills a ColleagueChatFragment's dependencies through Dagger's MembersInjector contract. The
 * constructor, or the static create factory, captures fifteen providers. injectMembers pulls one
 * value from each provider and writes them in three groups. Eight go through
 * BaseChatFragment_MembersInjector and five through BaseChatFragmentWithMessage_MembersInjector.
 * The last two are set by this class's own static methods on ColleagueChatFragment. The providers
 * are the injector's only state, so one instance can serve many fragments.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.notification.INotificationInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragmentWithMessage_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ColleagueChatFragment_MembersInjector implements MembersInjector<ColleagueChatFragment> {
  // Providers are held unopened: constructing the injector asks for nothing, and each value is
  // requested only inside injectMembers.
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  // This provider and the four after it feed the BaseChatFragmentWithMessage_MembersInjector
  // calls. ColleagueChatFragment must be accepted there as well as by the
  // BaseChatFragment_MembersInjector methods.
  private final Provider<ITreatmentRerouteInteractor> treatmentInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<INotificationInteractor> notificationInteractorProvider;

  // Declared with the concrete ColleagueChatInteractor type, not an interface, so the supplying
  // binding must produce that class or a subclass.
  private final Provider<ColleagueChatInteractor> interactorProvider;

  private final Provider<IUpdateInteractor> updateInteractorProvider;

  // Stores the providers exactly as passed, without null checks. A null one only fails, with a
  // NullPointerException, once injectMembers calls get() on it.
  public ColleagueChatFragment_MembersInjector(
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
      Provider<ColleagueChatInteractor> interactorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider) {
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
    this.updateInteractorProvider = updateInteractorProvider;
  }

  // Builds a fresh injector on each call, taking parameters in the constructor's order. The return
  // type is MembersInjector, so callers see only injectMembers.
  public static MembersInjector<ColleagueChatFragment> create(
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
      Provider<ColleagueChatInteractor> interactorProvider,
      Provider<IUpdateInteractor> updateInteractorProvider) {
    return new ColleagueChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, interactorProvider, updateInteractorProvider);
  }

  // Statements run in order, with each get() evaluated right before its inject call, so providers
  // are queried in field order. If a get() or inject call throws, everything before it stays
  // assigned and everything after stays unassigned, leaving the fragment half injected.
  @Override
  public void injectMembers(ColleagueChatFragment instance) {
    // First group: eight values passed to the base chat fragment's injector methods, the same
    // eight that ClientUserCloudChatFragment's injector passes there.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // Second group: five values handed to the message-capable base fragment's injector. They run
    // only after all eight base-chat values are set.
    BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, treatmentInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, callInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, rdaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, mediaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, notificationInteractorProvider.get());
    // Last group: the two fields declared on ColleagueChatFragment, written by the static methods
    // below.
    injectInteractor(instance, interactorProvider.get());
    injectUpdateInteractor(instance, updateInteractorProvider.get());
  }

  // A plain field assignment, which compiles only because the field is not private and this class
  // sits in the fragment's package. The annotation's qualified field path must be kept matching if
  // the field is renamed or moved.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment.interactor")
  public static void injectInteractor(ColleagueChatFragment instance,
      ColleagueChatInteractor interactor) {
    instance.interactor = interactor;
  }

  // Same direct write as injectInteractor. It is public and static, so this single field can be
  // set without creating an injector.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleague.fragment.ColleagueChatFragment.updateInteractor")
  public static void injectUpdateInteractor(ColleagueChatFragment instance,
      IUpdateInteractor updateInteractor) {
    instance.updateInteractor = updateInteractor;
  }
}
