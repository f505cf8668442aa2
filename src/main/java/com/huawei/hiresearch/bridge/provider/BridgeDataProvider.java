/*
 * Exposes the data-upload operations of the bridge layer as one facade, and each public method
 * returns the RxJava Observable of the service it calls. Most methods pass their arguments
 * straight to one service, while the compression entry points add fixed arguments. The constructor
 * receives four shared services, then builds the compression service and four upload services from
 * them, giving each the same config and dependencies. Metadata, sensor, report and resumable
 * uploads go to commonMetadataService, attachment uploads go to attatchmentMetaDataService or
 * batchUploadAttachmentService, and deprecated calls go to deprecatedUploadService or
 * compressService. Aborting a task chains three of these services in a fixed order.
 */
package com.huawei.hiresearch.bridge.provider;

import android.content.Context;

import com.huawei.hiresearch.bridge.adapter.UploadProgressListener;
import com.huawei.hiresearch.bridge.config.BridgeConfig;
import com.huawei.hiresearch.bridge.listeners.OnAttatchmentUploadProgressChanged;
import com.huawei.hiresearch.bridge.listeners.OnBinaryUploadProgressChanged;
import com.huawei.hiresearch.bridge.listeners.OnMetadataUploadProgressChanged;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryCompressResultInfo;
import com.huawei.hiresearch.bridge.model.dataupload.BinaryDataUploadInfo;
import com.huawei.hiresearch.bridge.model.dataupload.attatchment.AttatchmentCompressResults;
import com.huawei.hiresearch.bridge.service.AuthenticationService;
import com.huawei.hiresearch.bridge.service.BridgeService;
import com.huawei.hiresearch.bridge.service.CommonService;
import com.huawei.hiresearch.bridge.service.CompressService;
import com.huawei.hiresearch.bridge.service.DataUploadService;
import com.huawei.hiresearch.bridge.service.upload.AttatchmentMetaDataService;
import com.huawei.hiresearch.bridge.service.upload.BatchUploadAttachmentService;
import com.huawei.hiresearch.bridge.service.upload.CommonMetadataService;
import com.huawei.hiresearch.bridge.service.upload.DeprecatedUploadService;
import com.huawei.hiresearch.common.annotation.SignatureTrace;
import com.huawei.hiresearch.common.aspect.SignatureVerify;
import com.huawei.hiresearch.common.model.LocalUploadFileMetadata;
import com.huawei.hiresearch.common.model.base.SensorData;
import com.huawei.hiresearch.common.model.metadata.HiResearchBaseMetadata;
import com.huawei.hiresearch.common.model.metadata.HiResearchMetadataInfo;
import com.huawei.hiresearch.common.model.metadata.health.ExaminationReport;
import com.huawei.hiresearch.common.security.data.Archive;
import com.huawei.hiresearch.common.security.data.UploadClient;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * The services are public final fields, so callers can also reach them directly. The class
 * declares no state beyond these references.
 */
public class BridgeDataProvider extends SignatureVerify {
    /**
     * This field and the commonService, bridgeService and authenticationService fields hold the
     * instances passed to the constructor.
     */
    public final BridgeConfig bridgeConfig;
    public final CommonService commonService;
    public final BridgeService bridgeService;

    public final AuthenticationService authenticationService;
    /**
     * Created in the constructor, and the same instance is handed to each of the four upload
     * services below.
     */
    public final CompressService compressService;
    /**
     * Injected instance that is passed both to compressService and to every upload service built
     * in the constructor.
     */
    public final DataUploadService dataUploadService;
    /**
     * Built with the same context, services and config as commonMetadataService and
     * deprecatedUploadService. It serves the attachment uploads and the second step of abort.
     */
    public final AttatchmentMetaDataService attatchmentMetaDataService;
    public final CommonMetadataService commonMetadataService;
    public final DeprecatedUploadService deprecatedUploadService;
    /**
     * Built without a Context, unlike the other three upload services. Only the list overload of
     * uploadWithAttachment uses it.
     */
    public final BatchUploadAttachmentService batchUploadAttachmentService;


    public BridgeDataProvider(Context context,
                              AuthenticationService authenticationService,
                              CommonService commonService,
                              BridgeService bridgeService,
                              DataUploadService dataUploadService,
                              BridgeConfig bridgeConfig) {
        // The Context goes to SignatureVerify first, because Java requires the super call before
        // any field is assigned.
        super(context);
        this.bridgeConfig = bridgeConfig;
        this.commonService = commonService;
        this.bridgeService = bridgeService;
        this.authenticationService = authenticationService;
        // Must be assigned before the next three statements, because they read the compressService
        // field by its simple name. Reading a blank final field before it is definitely assigned
        // does not compile.
        this.compressService = new CompressService(dataUploadService, bridgeService, bridgeConfig);
        this.dataUploadService = dataUploadService;
        this.attatchmentMetaDataService = new AttatchmentMetaDataService(context, commonService, bridgeService,
                authenticationService, dataUploadService, compressService, bridgeConfig);
        this.commonMetadataService =new CommonMetadataService(context, commonService, bridgeService,
                authenticationService, dataUploadService, compressService, bridgeConfig);
        this.deprecatedUploadService = new DeprecatedUploadService(context, commonService, bridgeService,
                authenticationService, dataUploadService, compressService, bridgeConfig);;
        this.batchUploadAttachmentService = new BatchUploadAttachmentService(commonService, bridgeService,
                authenticationService, dataUploadService, compressService, bridgeConfig);
    }

    /**
     * Same as compression2Zip with isQuestion false; compressionAnsewer2Zip is the true case.
     */
    @Deprecated
    public Observable JsonArchiveFile(Archive archive) {
        return compression2Zip(archive, false);
    }

    /**
     * 二进制文件上传
     *
     * @param binaryCompressResultInfo 预处理压缩后的文件信息
     * @param listener 监听进度
     * @return 结果
     */
    @Deprecated
    public Observable uploadFiles(BinaryCompressResultInfo binaryCompressResultInfo, OnBinaryUploadProgressChanged listener) {
        // Takes a result that was already compressed, while the overload below takes the raw
        // upload info. Both go to deprecatedUploadService.uploadFiles.
        return deprecatedUploadService.uploadFiles(binaryCompressResultInfo, listener);
    }

    /**
     * 二进制文件上传
     *
     * @param binaryDataUploadInfo 待上传的文件信息
     * @param listener 监听进度
     * @return 结果
     */
    @Deprecated
    public Observable uploadFiles(BinaryDataUploadInfo binaryDataUploadInfo, OnBinaryUploadProgressChanged listener) {
        return deprecatedUploadService.uploadFiles(binaryDataUploadInfo, listener);
    }

    /**
     * 上传数据
     * @param data                          待上传的数据
     * @param onMetadataUploadProgressChanged 数据上传的进度监听
     * @return 上传结果
     */
    @SignatureTrace
    public <T extends HiResearchBaseMetadata> Observable upload(T data, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {
        // The single-item and list overloads both call commonMetadataService.upload, and Java
        // picks between them by static type. A List argument is not a HiResearchBaseMetadata, so
        // it resolves to the list overload below.
        return commonMetadataService.upload(data, onMetadataUploadProgressChanged);
    }

    /**
     * 批量上传bean数据
     *
     * @param data 待上传的数据
     * @param onMetadataUploadProgressChanged 数据上传的进度监听
     * @return 结果
     */
    @SignatureTrace
    public <T extends HiResearchBaseMetadata> Observable upload(List<T> data, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {
        return commonMetadataService.upload(data, onMetadataUploadProgressChanged);
    }

    /**
     * 上传附件
     *
     * @param archiveFileResultRaw 上传附件信息
     * @param fileSourceModule     数据所在模块
     * @return 结果
     */
    public Observable uploadArchiveFile(HiResearchMetadataInfo archiveFileResultRaw, String fileSourceModule) {
        // Calls a third commonMetadataService.upload overload, which takes a module string in
        // place of a progress listener.
        return commonMetadataService.upload(archiveFileResultRaw, fileSourceModule);
    }


    /**
     * 批量上传metadata
     *
     * @param hiResearchBaseMetadataInfoList 待上传的数据
     * @param onMetadataUploadProgressChanged 数据上传的进度监听
     * @return 上传结果
     */
    public <T extends UploadClient> Observable batchUpload(List<T> hiResearchBaseMetadataInfoList, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {
        // Unlike the upload overloads, the elements here are bounded by UploadClient rather than
        // HiResearchBaseMetadata. They go to commonMetadataService.batchUpload.
        return commonMetadataService.batchUpload(hiResearchBaseMetadataInfoList, onMetadataUploadProgressChanged);
    }


    /**
     * 支持断点续传的上传方法
     *
     * @param localUploadFileMetadata 本地断点续传任务数据
     * @param uploadProgressListener 断点续传上传进度监听器
     * @return 上传结果
     */
    @Deprecated
    @SignatureTrace
    public Observable resumableUpload(LocalUploadFileMetadata localUploadFileMetadata,
                                               UploadProgressListener uploadProgressListener) {
        // Deprecated path. The upload(resultChain, ...) overload below sends the same kind of task
        // to commonMetadataService.resumableUpload instead.
        return deprecatedUploadService.resumableUpload(localUploadFileMetadata, uploadProgressListener);
    }

    /**
     * 支持断点续传的上传方法
     *
     * @param resultChain 上传chain
     * @param localUploadFileMetadata 本地断点续传任务数据
     * @param uploadProgressListener 断点续传上传进度监听器
     * @return 上传结果
     */
    public Observable upload(Observable resultChain, LocalUploadFileMetadata localUploadFileMetadata,
                              UploadProgressListener uploadProgressListener) {
        // Hands the caller-built Observable, the local task data and the listener to
        // commonMetadataService.resumableUpload. Despite the name upload, this overload is the
        // resumable path.
        return commonMetadataService.resumableUpload(resultChain, localUploadFileMetadata, uploadProgressListener);
    }


    /**
     * 上传检查报告
     *
     * @param examinationReport bean数据
     * @param onMetadataUploadProgressChanged 上传进度监听
     * @return 结果
     */
    public Observable uploadReport(ExaminationReport examinationReport, OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {

        return commonMetadataService.uploadReport(examinationReport, onMetadataUploadProgressChanged);
    }

    /**
     * 运动健康数据上传
     *
     * @param onMetadataUploadProgressChanged 上传进度监听
     * @param value 多组待上传的传感器数据
     * @return 结果
     */
    public Observable uploadSportHealth(OnMetadataUploadProgressChanged onMetadataUploadProgressChanged,
                                               List<? extends SensorData>... value) {
        // The listener comes first because a varargs parameter must be last. Each vararg element
        // is one group of sensor readings, and the whole array goes to uploadSensorData.
        return commonMetadataService.uploadSensorData(onMetadataUploadProgressChanged, value);
    }

    /**
     * 运动健康数据上传
     *
     * @param sensorData 待上传的传感器数据
     * @param onMetadataUploadProgressChanged 上传进度监听
     * @return 结果
     */
    @SuppressWarnings("all")
    @SignatureTrace
    public <T extends SensorData> Observable uploadSportHealth(T sensorData,
                                                                        OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {
        // The single-reading variant and the list variant below share the uploadSensorData name.
        // Overload resolution picks one by the argument's static type.
        return commonMetadataService.uploadSensorData(sensorData, onMetadataUploadProgressChanged);
    }

    /**
     * 运动健康数据批量上传
     *
     * @param sensorDataList 待上传的传感器数据
     * @param onMetadataUploadProgressChanged 上传进度监听
     * @return 结果
     */
    @SignatureTrace
    public <T extends SensorData> Observable uploadSportHealth(List<T> sensorDataList,
                                                               OnMetadataUploadProgressChanged onMetadataUploadProgressChanged) {
        return commonMetadataService.uploadSensorData(sensorDataList, onMetadataUploadProgressChanged);
    }

    /**
     * 上传数据文本数据，如果携带附件信息，会先上传附件，再补偿数据
     *
     * @param hiResearchBaseMetadataInfo 待上传的数据
     * @param onMetadataUploadProgressChanged 数据上传的进度监听
     * @param needEncrypt                    是否需要加密
     */
    @SignatureTrace
    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment(final T hiResearchBaseMetadataInfo,
                                                                                       OnAttatchmentUploadProgressChanged onMetadataUploadProgressChanged,
                                                                                       boolean needEncrypt) {
        // Goes to uploadWithAttachment with no precompressed results. The overload further down
        // instead passes AttatchmentCompressResults to uploadWithAttachment1.
        return attatchmentMetaDataService.uploadWithAttachment(hiResearchBaseMetadataInfo,
                onMetadataUploadProgressChanged, needEncrypt);
    }

    @Deprecated
    public Observable compressionAnsewer2Zip(Archive archive) {
        return compression2Zip(archive, true);
    }

    @SignatureTrace
    @Deprecated
    public Observable compression2Zip(Archive archive, boolean isQuestion) {
        // Adds two fixed arguments, null and true, to the compression call. JsonArchiveFile and
        // compressionAnsewer2Zip also end here.
        return compressService.compression2Zip(archive, isQuestion, null, true);
    }

    /**
     * 上传数据文本数据，如果携带附件信息，会先上传附件，再补偿数据
     *
     * @param hiResearchBaseMetadataInfo 待上传的数据
     * @param compressedArchiveDataRawInfoList 数据附件相关信息
     * @param onMetadataUploadProgressChanged 数据上传的进度监听
     * @param needEncrypt                    是否需要加密
     */
    @SignatureTrace
    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment(final T hiResearchBaseMetadataInfo,
                                                                                final AttatchmentCompressResults compressedArchiveDataRawInfoList,
                                               OnAttatchmentUploadProgressChanged onMetadataUploadProgressChanged,
                                               boolean needEncrypt) {
        return attatchmentMetaDataService.uploadWithAttachment1(hiResearchBaseMetadataInfo,
                compressedArchiveDataRawInfoList,
                onMetadataUploadProgressChanged,
                needEncrypt);
    }

    @SignatureTrace
    public <T extends HiResearchBaseMetadata> Observable uploadWithAttachment(final List<T> hiResearchMetadataInfo) {
        // Takes only the list, with no progress listener and no encryption flag, and hands it to
        // batchUploadWithAttachment.
        return batchUploadAttachmentService.batchUploadWithAttachment(hiResearchMetadataInfo);
    }

    @Deprecated
    public <T> Observable checkUpladDataTyeByMetadata(String filePath, String fileType, Class<T> clx) {
        return deprecatedUploadService.checkUpladDataTyeByMetadata(filePath, fileType, clx);
    }

    /**
     * Last step of abort: asks deprecatedUploadService to stop the task with the same id.
     */
    private ObservableSource<Boolean> abortDeprecatedUpload(String id, Boolean errFlag) {
        return deprecatedUploadService.abort(id);
    }

    /**
     * 中止上传任务，依次中止普通数据、附件和旧版上传
     *
     * @param id 上传任务标识
     * @return 结果
     */
    public Observable abort(String id) {
        // Runs three abort calls in sequence through flatMap, and each later call runs once for
        // every value the step before it emits. An error from an earlier step ends the chain, so
        // later services are not asked. If commonMetadataService.abort completes without emitting,
        // neither later step runs. The returned Observable emits what
        // deprecatedUploadService.abort emits. For example, if the first step emits one value, the
        // attachment abort runs once, and the deprecated abort then runs once per value the
        // attachment abort emits.
        return commonMetadataService.abort(id)
                .flatMap(errFlag -> abortAttachment(id, errFlag))
                .flatMap(errFlag -> abortDeprecatedUpload(id, errFlag));
    }

    /**
     * Second step of abort, which asks the attachment upload service to stop the task with the
     * same id.
     */
    private ObservableSource<Boolean> abortAttachment(String id, Boolean errFlag) {
        return attatchmentMetaDataService.abort(id);
    }
}
