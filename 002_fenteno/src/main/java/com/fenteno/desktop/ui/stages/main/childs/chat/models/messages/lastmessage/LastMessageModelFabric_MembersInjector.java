/*
 * Gives an existing LastMessageModelFabric its message-fabric interactor. It keeps one provider
 * and, on each injectMembers call, copies a fresh value from it into the target's interactor
 * field.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage;

import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class LastMessageModelFabric_MembersInjector implements MembersInjector<LastMessageModelFabric> {
  private final Provider<IMessageFabricInteractor> interactorProvider;

  public LastMessageModelFabric_MembersInjector(
      Provider<IMessageFabricInteractor> interactorProvider) {
    this.interactorProvider = interactorProvider;
  }

  public static MembersInjector<LastMessageModelFabric> create(
      Provider<IMessageFabricInteractor> interactorProvider) {
    return new LastMessageModelFabric_MembersInjector(interactorProvider);
  }

  @Override
  public void injectMembers(LastMessageModelFabric instance) {
    injectInteractor(instance, interactorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.models.messages.lastmessage.LastMessageModelFabric.interactor")
  public static void injectInteractor(LastMessageModelFabric instance,
      IMessageFabricInteractor interactor) {
    // This is a direct field write, so the target field must stay non-private and in this package
    // or this line stops compiling. No null check is made here on the value passed in.
    instance.interactor = interactor;
  }
}
