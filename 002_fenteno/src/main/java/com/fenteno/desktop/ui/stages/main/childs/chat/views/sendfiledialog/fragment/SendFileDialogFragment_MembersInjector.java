/*
 * Supplies a SendFileDialogFragment with a local preference interactor and a link interactor after
 * the fragment is built. Both come from Dagger providers given at construction. injectMembers
 * fetches a value from each and assigns it through the static setters, preference first, then
 * link.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment;

import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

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
public final class SendFileDialogFragment_MembersInjector implements MembersInjector<SendFileDialogFragment> {
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  // Only stores the providers; nothing is fetched until injectMembers.
  public SendFileDialogFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  public static MembersInjector<SendFileDialogFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new SendFileDialogFragment_MembersInjector(preferenceInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(SendFileDialogFragment instance) {
    // get is called anew for every fragment injected, so whether fragments share an interactor
    // depends on how the provider is bound, not on this class.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(SendFileDialogFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    // Plain field write with no check: a null argument leaves the field null, and a null instance
    // throws NullPointerException.
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.sendfiledialog.fragment.SendFileDialogFragment.linkInteractor")
  public static void injectLinkInteractor(SendFileDialogFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
