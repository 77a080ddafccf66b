/*
 * Provides file-transfer and call-accept objects for LogicScope components and also installs
 * RepositoryModule. Downloads and uploads each pair a single scoped executor with a service built
 * on it. The work factories the services need are injected from the graph. Because every provider
 * here is scoped, anything in the same LogicScope component that injects an executor or service
 * gets the same instance the services use. The call-accept repository is assembled from the media,
 * session-info and agent repositories.
 */
package com.fenteno.desktop.di.modules.repository

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository
import com.fenteno.desktop.core.data.repositories.callaccept.ICallAcceptRepository
import com.fenteno.desktop.core.data.repositories.callaccept.withcall.CallAcceptRepository
import com.fenteno.desktop.core.data.repositories.media.IMediaRepository
import com.fenteno.desktop.core.data.repositories.sessioninfo.ISessionInfoRepository
import com.fenteno.desktop.core.data.services.files.DownloadFileExecutor
import com.fenteno.desktop.core.data.services.files.DownloadFileService
import com.fenteno.desktop.core.data.services.files.DownloadFileWork
import com.fenteno.desktop.core.data.services.files.UploadBinaryWork
import com.fenteno.desktop.core.data.services.files.UploadFileExecutor
import com.fenteno.desktop.core.data.services.files.UploadFileService
import com.fenteno.desktop.core.data.services.files.UploadImageWork
import com.fenteno.desktop.di.scopes.LogicScope
import com.fenteno.desktop.logger.ILogService
import dagger.Module
import dagger.Provides

/**
 * Including RepositoryModule means any component that installs this module also receives all of
 * RepositoryModule's bindings.
 */
@Module(
    includes = [
        RepositoryModule::class,
    ]
)
class ProviderRepositoryModule {

    /**
     * One executor per LogicScope component; the download service below receives this same
     * instance.
     */
    @LogicScope
    @Provides
    fun provideDownloadFileExecutor(): DownloadFileExecutor =
        DownloadFileExecutor()

    @LogicScope
    @Provides
    fun provideDownloadFileService(
        downloadFileExecutor: DownloadFileExecutor,
        downloadFileWorkFactory: DownloadFileWork.Factory,
    ): DownloadFileService =
        DownloadFileService(
            downloadFileExecutor,
            downloadFileWorkFactory,
        )

    /**
     * The upload executor is the only executor here that takes the log service.
     */
    @LogicScope
    @Provides
    fun provideUploadFileExecutor(
        logService: ILogService,
    ): UploadFileExecutor =
        UploadFileExecutor(logService)

    /**
     * Despite its name, uploadImageWork is a factory, passed as the service's third argument after
     * the binary-work factory.
     */
    @LogicScope
    @Provides
    fun provideUploadFileService(
        uploadExecutor: UploadFileExecutor,
        uploadBinaryWorkFactory: UploadBinaryWork.Factory,
        uploadImageWork: UploadImageWork.Factory,
    ): UploadFileService =
        UploadFileService(
            uploadExecutor,
            uploadBinaryWorkFactory,
            uploadImageWork,

        )

    /**
     * Binds ICallAcceptRepository to the withcall CallAcceptRepository implementation, so
     * consumers injecting the interface receive that class.
     */
    @LogicScope
    @Provides
    fun provideCallAcceptRepository(
        mediaRepository: IMediaRepository,
        sessionInfoRepository: ISessionInfoRepository,
        agentRepository: IAgentRepository
    ): ICallAcceptRepository =
        CallAcceptRepository(
            mediaRepository = mediaRepository,
            sessionInfoRepository = sessionInfoRepository,
            agentRepository = agentRepository,
        )

}
