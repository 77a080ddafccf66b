/*
 * Supplies ConferenceSideFilesInteractor instances to Dagger, built from providers for the current
 * user, file, conference message, conference and log dependencies. The path runs from create,
 * which keeps the providers, to get(), which pulls one value from each and gives them to
 * newInstance, which calls the interactor constructor. Since only provider references are stored,
 * every get() call constructs a fresh interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.side.files;

import com.fenteno.desktop.core.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.core.data.repositories.messages.conference.IConferenceMessageRepository;
import com.fenteno.desktop.logger.ILogService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Both metadata annotations carry no values, so no scope or qualifier is attached to this binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConferenceSideFilesInteractor_Factory implements Factory<ConferenceSideFilesInteractor> {
  // These five fields are set once in the constructor and never reassigned. Their values are
  // requested again on every get().
  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ILogService> logServiceProvider;

  // Only create reaches this constructor. The providers are stored unchecked, so a null one
  // surfaces as a NullPointerException when get() runs.
  private ConferenceSideFilesInteractor_Factory(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.conferenceMessageRepositoryProvider = conferenceMessageRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.logServiceProvider = logServiceProvider;
  }

  @Override
  public ConferenceSideFilesInteractor get() {
    // Arguments are evaluated left to right, so the conference message provider is asked before
    // the conference provider, and the log service provider is asked last.
    return newInstance(currentUserRepositoryProvider.get(), fileRepositoryProvider.get(), conferenceMessageRepositoryProvider.get(), conferenceRepositoryProvider.get(), logServiceProvider.get());
  }

  public static ConferenceSideFilesInteractor_Factory create(
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IConferenceMessageRepository> conferenceMessageRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ILogService> logServiceProvider) {
    return new ConferenceSideFilesInteractor_Factory(currentUserRepositoryProvider, fileRepositoryProvider, conferenceMessageRepositoryProvider, conferenceRepositoryProvider, logServiceProvider);
  }

  // Static path for code that has the dependencies already resolved. It applies the same argument
  // order as get() and adds no logic of its own.
  public static ConferenceSideFilesInteractor newInstance(
      ICurrentUserRepository currentUserRepository, IFileRepository fileRepository,
      IConferenceMessageRepository conferenceMessageRepository,
      IConferenceRepository conferenceRepository, ILogService logService) {
    return new ConferenceSideFilesInteractor(currentUserRepository, fileRepository, conferenceMessageRepository, conferenceRepository, logService);
  }
}
