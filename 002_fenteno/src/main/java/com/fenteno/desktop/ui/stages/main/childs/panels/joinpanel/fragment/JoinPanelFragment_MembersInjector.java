/*
 * Fills the callInteractor field of a JoinPanelFragment through Dagger's MembersInjector
 * interface. The constructor, or create, stores a Provider of ICallInteractor. Later,
 * injectMembers takes one value from that provider and passes it to the static
 * injectCallInteractor, which assigns the fragment's field directly.
 */
package com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment;

import com.fenteno.desktop.domain.interactors.call.ICallInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class JoinPanelFragment_MembersInjector implements MembersInjector<JoinPanelFragment> {
  private final Provider<ICallInteractor> callInteractorProvider;

  public JoinPanelFragment_MembersInjector(Provider<ICallInteractor> callInteractorProvider) {
    this.callInteractorProvider = callInteractorProvider;
  }

  public static MembersInjector<JoinPanelFragment> create(
      Provider<ICallInteractor> callInteractorProvider) {
    return new JoinPanelFragment_MembersInjector(callInteractorProvider);
  }

  @Override
  public void injectMembers(JoinPanelFragment instance) {
    injectCallInteractor(instance, callInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.panels.joinpanel.fragment.JoinPanelFragment.callInteractor")
  public static void injectCallInteractor(JoinPanelFragment instance,
      ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }
}
