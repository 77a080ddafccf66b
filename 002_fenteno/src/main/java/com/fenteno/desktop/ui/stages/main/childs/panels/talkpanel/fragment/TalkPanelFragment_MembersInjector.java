/*
 * Gives a TalkPanelFragment its callInteractor. The provider is kept at construction, and
 * injectMembers takes one value from it and writes that value through the static
 * injectCallInteractor.
 */
package com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment;

import com.fenteno.desktop.domain.interactors.call.ICallInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TalkPanelFragment_MembersInjector implements MembersInjector<TalkPanelFragment> {
  private final Provider<ICallInteractor> callInteractorProvider;

  public TalkPanelFragment_MembersInjector(Provider<ICallInteractor> callInteractorProvider) {
    this.callInteractorProvider = callInteractorProvider;
  }

  public static MembersInjector<TalkPanelFragment> create(
      Provider<ICallInteractor> callInteractorProvider) {
    return new TalkPanelFragment_MembersInjector(callInteractorProvider);
  }

  @Override
  public void injectMembers(TalkPanelFragment instance) {
    injectCallInteractor(instance, callInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.panels.talkpanel.fragment.TalkPanelFragment.callInteractor")
  public static void injectCallInteractor(TalkPanelFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }
}
