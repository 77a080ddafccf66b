/*
 * Fills the four interactor fields of a ChatPageFragment that already exists. The injector is
 * built with one provider per field, and each injectMembers call takes a value from every provider
 * and hands it to the matching static setter. The providers are kept for the injector's lifetime,
 * so get() runs again on every injection. Whether that gives a shared interactor or a new one
 * depends on the providers passed in.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.fragments;

import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chatentityfabric.IChatEntityInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ChatPageFragment_MembersInjector implements MembersInjector<ChatPageFragment> {
  /**
   * There is one provider per target field. All four are final and set only in the constructor, so
   * a given injector always pulls from the same sources.
   */
  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IChatEntityInteractor> chatEntityInteractorProvider;

  public ChatPageFragment_MembersInjector(Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IChatEntityInteractor> chatEntityInteractorProvider) {
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.chatEntityInteractorProvider = chatEntityInteractorProvider;
  }

  /**
   * The static factory takes the same arguments in the same order as the constructor. Callers
   * wiring providers by position must keep the order xmpp, call, app events, chat entity.
   */
  public static MembersInjector<ChatPageFragment> create(
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IChatEntityInteractor> chatEntityInteractorProvider) {
    return new ChatPageFragment_MembersInjector(xmppInteractorProvider, callInteractorProvider, appEventsInteractorProvider, chatEntityInteractorProvider);
  }

  @Override
  public void injectMembers(ChatPageFragment instance) {
    // Fields are filled in a fixed order. If one get() throws, the fields before it are already
    // set on the instance and the later ones keep their previous values.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectChatEntityInteractor(instance, chatEntityInteractorProvider.get());
  }

  /**
   * Each static setter writes straight into the fragment's field, which compiles only because that
   * field is not private. It can also be called on its own to set one field without an injector,
   * and the annotation names the exact field it targets.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment.xmppInteractor")
  public static void injectXmppInteractor(ChatPageFragment instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment.callInteractor")
  public static void injectCallInteractor(ChatPageFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment.appEventsInteractor")
  public static void injectAppEventsInteractor(ChatPageFragment instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.fragments.ChatPageFragment.chatEntityInteractor")
  public static void injectChatEntityInteractor(ChatPageFragment instance,
      IChatEntityInteractor chatEntityInteractor) {
    instance.chatEntityInteractor = chatEntityInteractor;
  }
}
