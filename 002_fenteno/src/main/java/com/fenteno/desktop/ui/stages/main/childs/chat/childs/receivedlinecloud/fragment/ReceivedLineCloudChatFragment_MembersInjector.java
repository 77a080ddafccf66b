/*
 * Fills the dependency fields of a ReceivedLineCloudChatFragment through Dagger's MembersInjector
 * contract. Ten providers are held from construction. injectMembers asks each provider for a
 * value, writes eight of them through BaseChatFragment_MembersInjector, and writes the last two, a
 * SupportLineChatInteractor and an ICallInteractor, into fields declared on this fragment. There
 * is no BaseChatFragmentWithMessage step, so the call interactor is set by this class's own
 * injectCallInteractor.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.tickets.ITicketDataInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.chat.base.fragment.BaseChatFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.IChatMessageModelFabric;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * Keeps only final providers and no per-fragment state, so one instance can inject any number of
 * fragments.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ReceivedLineCloudChatFragment_MembersInjector implements MembersInjector<ReceivedLineCloudChatFragment> {
  // Set once in the constructor and read only in injectMembers, where it feeds
  // BaseChatFragment_MembersInjector.injectFileInteractor.
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  // Concrete SupportLineChatInteractor type, so the binding must supply that class or a subclass.
  private final Provider<SupportLineChatInteractor> interactorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  // Stores the ten providers without resolving them. A null provider is not rejected here and only
  // fails when injectMembers calls get on it.
  public ReceivedLineCloudChatFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<SupportLineChatInteractor> interactorProvider,
      Provider<ICallInteractor> callInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.interactorProvider = interactorProvider;
    this.callInteractorProvider = callInteractorProvider;
  }

  // Parameters match the constructor one for one. Each is a Provider of a distinct type, so
  // swapping two arguments is a compile error rather than a silent miswiring.
  public static MembersInjector<ReceivedLineCloudChatFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<SupportLineChatInteractor> interactorProvider,
      Provider<ICallInteractor> callInteractorProvider) {
    return new ReceivedLineCloudChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, interactorProvider, callInteractorProvider);
  }

  // Calls get once per provider for each fragment. The eight base-class fields are set first and
  // this fragment's two fields last. An exception from any get leaves the earlier fields set and
  // the later ones unset.
  @Override
  public void injectMembers(ReceivedLineCloudChatFragment instance) {
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    // The fragment's own fields follow the base-class ones, using the static methods below.
    injectInteractor(instance, interactorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
  }

  // Records the fully qualified target field for Dagger's metadata. The plain field write below
  // requires ReceivedLineCloudChatFragment.interactor to be visible from this package.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment.interactor")
  public static void injectInteractor(ReceivedLineCloudChatFragment instance,
      SupportLineChatInteractor interactor) {
    // A null interactor is stored without a check. A null instance throws NullPointerException.
    instance.interactor = interactor;
  }

  // Here callInteractor is a field of ReceivedLineCloudChatFragment itself, so it is assigned by
  // this injector rather than by a base-class helper.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.receivedlinecloud.fragment.ReceivedLineCloudChatFragment.callInteractor")
  public static void injectCallInteractor(ReceivedLineCloudChatFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }
}
