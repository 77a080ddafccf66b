/*
 * Sets the three interactor fields of a FilesSettingsFragment from providers held by this
 * injector. The constructor, or create, stores one provider per dependency. injectMembers then
 * asks each provider for a value and hands it to a static setter, which assigns the matching
 * fragment field directly, so those fields must be visible from this package.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment;

import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FilesSettingsFragment_MembersInjector implements MembersInjector<FilesSettingsFragment> {
  /**
   * Each provider is stored without a null check, so a null provider only fails later, with a
   * NullPointerException, when injectMembers calls get on it.
   */
  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  public FilesSettingsFragment_MembersInjector(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
  }

  /**
   * Behaves the same as the constructor. The three provider types all differ, so passing them in
   * the wrong order fails to compile instead of crossing fields.
   */
  public static MembersInjector<FilesSettingsFragment> create(
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider) {
    return new FilesSettingsFragment_MembersInjector(preferenceInteractorProvider, fileInteractorProvider, linkInteractorProvider);
  }

  @Override
  public void injectMembers(FilesSettingsFragment instance) {
    // Fields are set one after another in the order preference, file, link, with a new get call on
    // each injection. If a get throws, the fields after it keep whatever values they held before.
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
  }

  /**
   * The annotation string names the field this setter writes, so it must change if that field is
   * renamed. A null instance throws NullPointerException on the assignment.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment.preferenceInteractor")
  public static void injectPreferenceInteractor(FilesSettingsFragment instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment.fileInteractor")
  public static void injectFileInteractor(FilesSettingsFragment instance,
      IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.settings.childs.files.fragment.FilesSettingsFragment.linkInteractor")
  public static void injectLinkInteractor(FilesSettingsFragment instance,
      ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }
}
