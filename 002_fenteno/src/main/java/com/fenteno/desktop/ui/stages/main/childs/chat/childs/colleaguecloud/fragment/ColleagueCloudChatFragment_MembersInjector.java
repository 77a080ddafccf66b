/*
 * Fills the dependency fields of a ColleagueCloudChatFragment from nine Dagger providers. The
 * constructor, or the create factory, only stores the providers. Each later injectMembers call
 * asks every provider for one value and writes it into the fragment. Eight values go to base chat
 * fragment fields through BaseChatFragment_MembersInjector, and the last goes to the fragment's
 * own interactor field through injectInteractor. No provider is read before injectMembers runs, so
 * the injector can be built before any dependency exists.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment;

import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.chat.ColleagueChatInteractor;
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
 * Its only state is the final provider references, so one injector can fill any number of
 * fragments. Whether those fragments share interactor objects depends on how each provider hands
 * out values.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ColleagueCloudChatFragment_MembersInjector implements MembersInjector<ColleagueCloudChatFragment> {
  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<IChatMessageModelFabric> messageFabricProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ITicketDataInteractor> ticketDataInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<ColleagueChatInteractor> interactorProvider;

  // Stores the providers without null checks. A null provider fails only when injectMembers calls
  // get on it. The parameter order matches create and the order used in injectMembers.
  public ColleagueCloudChatFragment_MembersInjector(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ColleagueChatInteractor> interactorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.messageFabricProvider = messageFabricProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.ticketDataInteractorProvider = ticketDataInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.interactorProvider = interactorProvider;
  }

  // Forwards its nine providers to the constructor unchanged and in the same order, and returns
  // the result typed as a MembersInjector.
  public static MembersInjector<ColleagueCloudChatFragment> create(
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<IChatMessageModelFabric> messageFabricProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ITicketDataInteractor> ticketDataInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<ColleagueChatInteractor> interactorProvider) {
    return new ColleagueCloudChatFragment_MembersInjector(fileInteractorProvider, preferenceInteractorProvider, xmppInteractorProvider, messageFabricProvider, appEventsInteractorProvider, typingInteractorProvider, ticketDataInteractorProvider, linkInteractorProvider, interactorProvider);
  }

  // Writes the eight base-class fields first and the fragment's own interactor last. If any get
  // call throws, the fields before it stay set and the later ones are left as they were, so the
  // fragment ends up partly injected.
  @Override
  public void injectMembers(ColleagueCloudChatFragment instance) {
    // Each get runs here, once per injectMembers call. A provider that returns a fresh object
    // therefore gives every injected fragment its own instance.
    BaseChatFragment_MembersInjector.injectFileInteractor(instance, fileInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectXmppInteractor(instance, xmppInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectMessageFabric(instance, messageFabricProvider.get());
    BaseChatFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectTicketDataInteractor(instance, ticketDataInteractorProvider.get());
    BaseChatFragment_MembersInjector.injectLinkInteractor(instance, linkInteractorProvider.get());
    injectInteractor(instance, interactorProvider.get());
  }

  // Assigns the interactor field by direct access, so that field must be visible from this
  // package. The annotation records the field's fully qualified name. The method is public and
  // static, so it can be called without an injector instance, just as injectMembers calls the
  // BaseChatFragment_MembersInjector helpers.
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.childs.colleaguecloud.fragment.ColleagueCloudChatFragment.interactor")
  public static void injectInteractor(ColleagueCloudChatFragment instance,
      ColleagueChatInteractor interactor) {
    instance.interactor = interactor;
  }
}
