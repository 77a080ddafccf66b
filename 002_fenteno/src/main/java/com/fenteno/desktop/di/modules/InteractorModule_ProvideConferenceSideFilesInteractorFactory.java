/*
 * Creates the conference side-files interactor by resolving the current-user, file,
 * conference-message and conference repositories and passing them to the module's
 * provideConferenceSideFilesInteractor. Construction records the module and the four providers.
 * Each time get() runs, it does the lookups and the module call without caching. A null result
 * from the module is turned into a NullPointerException before it reaches any dependent.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.domain.interactors.side.files.ConferenceSideFilesInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InteractorModule_ProvideConferenceSideFilesInteractorFactory implements Factory<ConferenceSideFilesInteractor> {
  // Receiver for the provide call, handed to the static helper as its instance argument.
  private final InteractorModule module;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  public InteractorModule_ProvideConferenceSideFilesInteractorFactory(InteractorModule module,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider) {
    // These are assignments only. No provider is touched during construction, so building the
    // factory has no effect on the repositories.
    this.module = module;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
  }

  @Override
  public ConferenceSideFilesInteractor get() {
    // The current-user provider is resolved first and the conference provider last, in the
    // module's parameter order. All four values exist before the module runs.
    return provideConferenceSideFilesInteractor(module, currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), conferenceRepositoryProvider.get());
  }

  public static InteractorModule_ProvideConferenceSideFilesInteractorFactory create(
      InteractorModule module, Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider) {
    // Returns a new factory on every call and does not validate its arguments.
    return new InteractorModule_ProvideConferenceSideFilesInteractorFactory(module, currentUserRepositoryProvider, fileRepositoryProvider, conferenceMessageRepositoryProvider, conferenceRepositoryProvider);
  }

  public static ConferenceSideFilesInteractor provideConferenceSideFilesInteractor(
      InteractorModule instance, ICurrentUserRepository currentUserRepository,
      IFileRepository fileRepository, IConferenceMessageRepository conferenceMessageRepository,
      IConferenceRepository conferenceRepository) {
    // Lets a caller that already has the repositories build the interactor without a factory. The
    // instance must be non-null, or the call fails with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideConferenceSideFilesInteractor(currentUserRepository, fileRepository, conferenceMessageRepository, conferenceRepository));
  }
}
