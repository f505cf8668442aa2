/*
 * Lists and downloads COLLECT files through the maintenance and transfer services, after an
 * authorization check that answers 120002 when it fails. readCollectFileInfo fetches the file
 * names, keeps them in fileNames and queries each file's size. downloadDataFileByNumber picks a
 * name by its position in that stored list, so a listing must come first. A download answers with
 * a FinishCode on success, or with a BreakPointInfo through onBreak carrying the file number and
 * an error code.
 */
package com.huawei.hiresearch.sensorprosdk.provider;

import com.huawei.hiresearch.sensorprosdk.datatype.BreakPointInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.collectfile.CollectFileInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.files.FinishCode;
import com.huawei.hiresearch.sensorprosdk.datatype.transfer.DataMaintFileInformation;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.service.callback.IBaseResponseCallback;
import com.huawei.hiresearch.sensorprosdk.service.callback.ITransferFileCallback;
import com.huawei.hiresearch.sensorprosdk.service.maintenance.MaintenanceService;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo;
import com.huawei.hiresearch.sensorprosdk.service.transfer.TransFileService;
import com.huawei.hiresearch.sensorprosdk.utils.AuthValidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 采集文件下载：设备上存储的采集文件（文件类型 COLLECT）经维护服务列出和下载，按序号（从 0 起）选文件。
 */
public class DownloadProvider {
    private static final DownloadProvider INSTANCE = new DownloadProvider();

    /**
     * Replaced by each successful listing; it is empty before the first one, so any download
     * before then breaks with 120003.
     */
    private List<String> fileNames = new ArrayList<>();

    public static DownloadProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 读取采集文件列表：List&lt;CollectFileInfo&gt;
     */
    public void readCollectFileInfo(SensorProTransFileCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        MaintenanceService service = MaintenanceService.getInstance();
        service.getFileInfo(new FileTransferInfo(FileTransferInfo.FileType.COLLECT, 0, Integer.MAX_VALUE),
            (IBaseResponseCallback<List<String>>) (code, names) -> {
                // 100000 is treated as the service's success code; any other code, or a null name
                // list, is converted by ErrorMsgConvertUtils and reported with no data.
                if (code != 100000 || names == null) {
                    callback.onResponse(ErrorMsgConvertUtils.convert(code), null);
                    return;
                }
                fileNames = names;
                List<CollectFileInfo> infos = new ArrayList<>();
                // An empty listing answers at once, since no info query would ever reach the
                // completion count below.
                if (names.isEmpty()) {
                    callback.onResponse(0, infos);
                    return;
                }
                for (String name : names) {
                    service.queryFileInformation(name, (IBaseResponseCallback<DataMaintFileInformation>) (infoCode, info) -> {
                        CollectFileInfo item = new CollectFileInfo();
                        // Numbers come from infos.size() when each answer arrives, so answers are
                        // numbered 0, 1, 2 in arrival order.
                        item.setFileNumber(infos.size());
                        item.setFileName(name);
                        // An absent info still counts toward completion, with size 0.
                        item.setFileSize(info == null ? 0 : info.getFileSize());
                        infos.add(item);
                        // The caller is answered once, when the count of answers reaches the
                        // number of names; with three names, only the third answer triggers it.
                        if (infos.size() == names.size()) {
                            callback.onResponse(0, infos);
                        }
                    });
                }
            });
    }

    /**
     * 下载一个采集文件到 filePath/fileName：完成为 (0, FinishCode)，中断为 onBreak(BreakPointInfo)
     */
    public void downloadDataFileByNumber(int fileNumber, String filePath, String fileName,
        SensorProTransFileCallback callback) {
        if (!AuthValidUtils.isAuthValidStatus()) {
            callback.onResponse(120002, null);
            return;
        }
        // Out-of-range numbers break with 120003 without calling any service; e.g. after a listing
        // of two names, fileNumber 2 is rejected.
        if (fileNumber < 0 || fileNumber >= fileNames.size()) {
            BreakPointInfo breakPointInfo = new BreakPointInfo();
            breakPointInfo.setFileNumber(fileNumber);
            breakPointInfo.setErrorCode(120003);
            callback.onBreak(breakPointInfo);
            return;
        }
        String deviceName = fileNames.get(fileNumber);
        FileTransferInfo info = new FileTransferInfo(FileTransferInfo.FileType.COLLECT, 0, Integer.MAX_VALUE);
        // The filter narrows the transfer to this one name, and the result map is keyed by that
        // name.
        info.setFilterNameList(Collections.singletonList(deviceName));
        TransFileService.getInstance().beginTransFile(info, new ITransferFileCallback() {
            @Override
            public void onProgress(int percent, int type, int index, int groupSize, int currentTransferIndex) {
                // The percent is reported as done out of a total of 100, along with the transfer's
                // type, index and group size.
                callback.onProgress(new SensorProTransFileCallback.Progress(percent, 100, type, index, groupSize));
            }

            @Override
            public void onResponse(int errorCode, Map<String, byte[]> files) {
                byte[] content = files == null ? null : files.get(deviceName);
                if (errorCode != 100000 || content == null) {
                    BreakPointInfo breakPointInfo = new BreakPointInfo();
                    breakPointInfo.setFileNumber(fileNumber);
                    // A success code with no content for the name is reported as 120003; any other
                    // code is passed through the converter.
                    breakPointInfo.setErrorCode(ErrorMsgConvertUtils.convert(errorCode == 100000 ? 120003 : errorCode));
                    callback.onBreak(breakPointInfo);
                    return;
                }
                java.io.File file = new java.io.File(filePath, fileName);
                // Creates the filePath directories when missing; if that fails, opening the stream
                // throws and the catch reports -1.
                file.getParentFile().mkdirs();
                // try-with-resources closes the stream on both paths; a write failure breaks with
                // error code -1.
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                    out.write(content);
                } catch (java.io.IOException e) {
                    BreakPointInfo breakPointInfo = new BreakPointInfo();
                    breakPointInfo.setFileNumber(fileNumber);
                    breakPointInfo.setErrorCode(-1);
                    callback.onBreak(breakPointInfo);
                    return;
                }
                FinishCode finishCode = new FinishCode();
                finishCode.setFileNumber(fileNumber);
                finishCode.setFilePath(file.getAbsolutePath());
                // The reported size is the number of bytes written.
                finishCode.setFileSize(content.length);
                callback.onResponse(0, finishCode);
            }
        });
    }
}
