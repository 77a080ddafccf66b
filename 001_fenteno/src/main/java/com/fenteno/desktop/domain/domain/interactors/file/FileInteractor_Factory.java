/*
 * Builds FileInteractor objects for Dagger from a file repository and an XMPP controller, each
 * supplied through a Provider. create stores the two providers, and each get() asks both of them
 * for a value and passes the pair to newInstance, which calls the FileInteractor constructor.
 * newInstance can also be called directly with ready-made dependencies, which skips the providers.
 */
package com.fenteno.desktop.domain.domain.interactors.file;

import com.fenteno.desktop.core.data.repositories.file.IFileRepository;
import com.fenteno.desktop.domain.domain.xmpp.IXmppController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FileInteractor_Factory implements Factory<FileInteractor> {
  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IXmppController> xmppControllerProvider;

  private FileInteractor_Factory(Provider<IFileRepository> fileRepositoryProvider,
      Provider<IXmppController> xmppControllerProvider) {
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.xmppControllerProvider = xmppControllerProvider;
  }

  @Override
  public FileInteractor get() {
    // Each call constructs a new FileInteractor, and nothing is cached here; the repository is
    // fetched before the controller because Java evaluates arguments left to right.
    return newInstance(fileRepositoryProvider.get(), xmppControllerProvider.get());
  }

  public static FileInteractor_Factory create(Provider<IFileRepository> fileRepositoryProvider,
      Provider<IXmppController> xmppControllerProvider) {
    return new FileInteractor_Factory(fileRepositoryProvider, xmppControllerProvider);
  }

  public static FileInteractor newInstance(IFileRepository fileRepository,
      IXmppController xmppController) {
    return new FileInteractor(fileRepository, xmppController);
  }
}
