/*
 * Fills the dependency fields of a ConferenceChatFragment from fourteen Dagger providers. The
 * constructor and create only store the providers, so nothing is fetched until injection. Each
 * injectMembers call asks every provider for one value and writes it in three groups. Eight go
 * through BaseChatFragment_MembersInjector, exactly as in the colleague cloud injector above. Five
 * go through BaseChatFragmentWithMessage_MembersInjector. The last goes to the fragment's own
 * interactor through injectInteractor.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.ConferenceChatInteractor;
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
 * Its only state is the final provider references, so one instance can inject many fragments, and
 * every call reads the providers again.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConferenceChatFragment_MembersInjector implements MembersInjector<ConferenceChatFragment> {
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

  // Supplies the ConferenceChatInteractor for the fragment's own interactor field, the only field
  // this class assigns itself.
  private final Provider<ConferenceChatInteractor> interactorProvider;

  // Parameters are positional and follow the same order as create and injectMembers: eight base
  // providers, then the five BaseChatFragmentWithMessage providers, then the interactor. There are
  // no null checks, so a null provider surfaces only when injectMembers calls get on it.
  public ConferenceChatFragment_MembersInjector(Provider<IFileInteractor> fileInteractorProvider,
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
      Provider<ConferenceChatInteractor> interactorProvider) {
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
  }

  // Passes all fourteen providers unchanged, in the same order, to the constructor and returns the
  // new injector typed as a MembersInjector.
  public static MembersInjector<ConferenceChatFragment> create(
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
      Provider<ConferenceChatInteractor> interactorProvider) {
    return new ConferenceChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, treatmentInteractorProvider, callInteractorProvider, rdaInteractorProvider, mediaInteractorProvider, notificationInteractorProvider, interactorProvider);
  }

  // Sets fields in three steps: the BaseChatFragment group, then the BaseChatFragmentWithMessage
  // group, then interactor. Each provider's get is called exactly once per injection. A get that
  // throws stops the sequence, so earlier fields stay set and later ones keep their previous
  // values.
  @Override
  public void injectMembers(ConferenceChatFragment instance) {
    // These eight calls and their order match the colleague cloud injector. Keep them in step if
    // BaseChatFragment gains or loses an injected field.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // These five calls receive the same instance as the base calls above. The fragment must
    // therefore be accepted by the parameter types of both helper classes.
    BaseChatFragmentWithMessage_MembersInjector.injectTreatmentInteractor(instance, treatmentInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectCallInteractor(instance, callInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectRdaInteractor(instance, rdaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectMediaInteractor(instance, mediaInteractorProvider.get());
    BaseChatFragmentWithMessage_MembersInjector.injectNotificationInteractor(instance, notificationInteractorProvider.get());
    // Assigned last, after the thirteen fields set through the helper classes, so any failure in
    // those earlier providers leaves interactor unset.
    injectInteractor(instance, interactorProvider.get());
  }

  // Assigns interactor by direct field access, so that field must be visible from this package.
  // The annotation names the field in full. The method is public and static, so it can be called
  // without an injector instance.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.conference.fragment.ConferenceChatFragment.interactor")
  public static void injectInteractor(ConferenceChatFragment instance,
      ConferenceChatInteractor interactor) {
    instance.interactor = interactor;
  }
}
