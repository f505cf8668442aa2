/*
 * Gives access to medical report recognition and to its configuration query, both through the one
 * MedicalReportsService held as a final field.
 */
package com.huawei.hiresearch.bridge.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.huawei.hiresearch.bridge.model.ocr.RawInfo;
import com.huawei.hiresearch.bridge.service.MedicalReportsService;
import com.huawei.hiresearch.common.aspect.SignatureVerify;

import io.reactivex.Observable;

public class MedicalReportsProvider extends SignatureVerify {
    public final MedicalReportsService medicalReportsService;

    public MedicalReportsProvider(@NonNull Context context,
                                  @NonNull MedicalReportsService medicalReportsService) {
        super(context);
        this.medicalReportsService = medicalReportsService;
    }

    /**
     * 识别入口
     * @param url 图片url
     * @return 识别结果
     */
    public Observable calibrateMedicalReport(String url) {
        // The service takes a RawInfo, so the image url is wrapped first. Nothing here checks that
        // the url is non-null or well formed.
        RawInfo rawInfo = new RawInfo(url);
        return medicalReportsService.calibrateMedicalReport(rawInfo);
    }

    /**
     * 查询校准数据配置
     * @return 查询校准数据配置结果
     */
    public Observable queryMedicalReportConfig() {
        return medicalReportsService.queryMedicalReportConfig();
    }
}
