/*
 * Supplies the single rdaInteractor field of a SettingsPageFragment. The stored provider is asked
 * for a value on each injectMembers call, and the static setter writes it straight into the
 * fragment's field.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.fragment;

import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SettingsPageFragment_MembersInjector implements MembersInjector<SettingsPageFragment> {
  private final Provider<IRdaInteractor> rdaInteractorProvider;

  public SettingsPageFragment_MembersInjector(Provider<IRdaInteractor> rdaInteractorProvider) {
    this.rdaInteractorProvider = rdaInteractorProvider;
  }

  public static MembersInjector<SettingsPageFragment> create(
      Provider<IRdaInteractor> rdaInteractorProvider) {
    return new SettingsPageFragment_MembersInjector(rdaInteractorProvider);
  }

  /**
   * Each call invokes the provider again, so injecting two fragments makes two get calls. Each
   * fragment receives whatever instance the provider returns.
   */
  @Override
  public void injectMembers(SettingsPageFragment instance) {
    injectRdaInteractor(instance, rdaInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.fragment.SettingsPageFragment.rdaInteractor")
  public static void injectRdaInteractor(SettingsPageFragment instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }
}
