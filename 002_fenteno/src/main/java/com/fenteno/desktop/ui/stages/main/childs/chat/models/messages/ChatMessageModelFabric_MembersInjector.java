/*
 * Sets the single interactor field of a ChatMessageModelFabric that was created elsewhere.
 * injectMembers takes one value from the held provider on each call and passes it to the static
 * setter.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages;

import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ChatMessageModelFabric_MembersInjector implements MembersInjector<ChatMessageModelFabric> {
  private final Provider<IMessageFabricInteractor> interactorProvider;

  public ChatMessageModelFabric_MembersInjector(
      Provider<IMessageFabricInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<ChatMessageModelFabric> create(
      Provider<IMessageFabricInteractor> interactorProvider) {
    return new ChatMessageModelFabric_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(ChatMessageModelFabric instance) {
    // get() runs on every injection. Two models injected by the same injector each receive
    // whatever the provider yields at that moment, not a value cached by this class.
    injectInteractor(instance, interactorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.ChatMessageModelFabric.interactor")
  public static void injectInteractor(ChatMessageModelFabric instance,
      IMessageFabricInteractor interactor) {
    instance.interactor = interactor;
  }
}
