/*
 * Fills the fileInteractor field of an already constructed PinCarousel with an IFileInteractor
 * taken from a Dagger provider. A component builds the injector through create and then calls
 * injectMembers on each carousel. The static setter can also be called on its own.
 */
package com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel;

import com.fenteno.desktop.domain.interactors.file.IFileInteractor;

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
public final class PinCarousel_MembersInjector implements MembersInjector<PinCarousel> {
  // Queried once per injectMembers call, so each carousel gets whatever the provider hands out at
  // that moment.
  private final Provider<IFileInteractor> fileInteractorProvider;

  public PinCarousel_MembersInjector(Provider<IFileInteractor> fileInteractorProvider) {
    this.fileInteractorProvider = fileInteractorProvider;
  }

  public static MembersInjector<PinCarousel> create(
      Provider<IFileInteractor> fileInteractorProvider) {
    return new PinCarousel_MembersInjector(fileInteractorProvider);
  }

  @Override
  public void injectMembers(PinCarousel instance) {
    // A null instance fails here with NullPointerException, and a null from the provider is stored
    // as is.
    injectFileInteractor(instance, fileInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.chat.views.pinmessage.carousel.PinCarousel.fileInteractor")
  public static void injectFileInteractor(PinCarousel instance, IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }
}
