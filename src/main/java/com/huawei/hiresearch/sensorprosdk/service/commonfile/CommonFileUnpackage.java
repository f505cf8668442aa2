/*
 * Turns raw byte messages from a device's common-file exchange into Java objects. Each byte[]
 * entry point converts the message to a hex string and skips its first four hex characters. It
 * then either parses the rest as a TLV list or, for file data, splits an eight-byte header from
 * the payload. The TLV lists carry file parameters, file info or file names. Tags and numeric
 * values are read as hexadecimal, and in the parameter and info parsers a repeated tag overwrites
 * the earlier value. Callers reach it through the single instance from getInstance, which holds no
 * per-call state.
 */
package com.huawei.hiresearch.sensorprosdk.service.commonfile;

import com.huawei.hiresearch.sensorprosdk.datatype.transfer.CommonFileTransferActiveReport;
import com.huawei.hiresearch.sensorprosdk.utils.CommonUtils;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.LogUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVFather;

import java.util.ArrayList;
import java.util.List;

public class CommonFileUnpackage {

    private static final String TAG = "CommonFileUnpackage";
    private static final int COMMAND_HEAD_LENGTH = 6;
    private static final int COMMAND_ID_MAINT_COMMAND_HEAD_LENGTH = COMMAND_HEAD_LENGTH - 2;
    private static final int ERROR_CODE = 0x7F;
    private static final int APPLY_OFFSET = 2;
    private static final int ONLINE_PACKET_SEND_SIZE = 19;
    private static CommonFileUnpackage unPackageCommand;
    private CommonFileUnpackage() {}

    /**
     * Creates the instance on the first call and returns that same object afterwards; the
     * constructor is private, so this is the only way to obtain one.
     */
    public static CommonFileUnpackage getInstance(){
        if (unPackageCommand == null) {
            unPackageCommand = new CommonFileUnpackage();
        }
        return unPackageCommand;
    }

    /**
     * Reads the header fields out of the hex string and packs them with the raw payload into a
     * report. originMes needs at least 12 hex characters, or substring throws
     * StringIndexOutOfBoundsException. Characters 0-2 are the file id, 2-10 are four offset bytes
     * and 10-12 are the packet index.
     */
    private CommonFileTransferActiveReport unApplyData(String originMes, byte[] value){
        LogUtils.info(TAG, "unApplyData ," + "hexString.length() =  " + originMes);
        CommonFileTransferActiveReport commonFileTansferActiveReport = new CommonFileTransferActiveReport();
        int fileId;
        long fileOffset;
        int psn;
        fileId = Integer.parseInt(originMes.substring(0, 2), 16);
        String fileOffsetString;
        // With either CommonUtils flag set, the four offset bytes are read in the order they
        // arrive; otherwise they are reversed first.
        if (CommonUtils.getIsSupportHichain3() || CommonUtils.getIsSupportHichainLite()) {
            fileOffsetString = originMes.substring(2, 10);
        } else {
            // Byte reversal: offset text "10000000" becomes "00000010", so fileOffset is 16 here
            // instead of 268435456 in the other branch.
            fileOffsetString = originMes.substring(8, 10) + originMes.substring(6, 8) + originMes.substring(4, 6) + originMes
                    .substring(2, 4);
        }
        // Parsed as long so an offset with the top bit set, such as "FFFFFFFF" = 4294967295, does
        // not go negative.
        fileOffset = Long.parseLong(fileOffsetString, 16);
        // One byte, 0-255, stored as the report's index; the payload bytes are stored untouched.
        psn = Integer.parseInt(originMes.substring(10, 12), 16);
        LogUtils.info(TAG,
                "unApplyData ," + "fileId = " + fileId + "; fileOffset = " + fileOffset + "; psn = " + psn + "; value = "
                        + originMes.substring(12, originMes.length()));
        commonFileTansferActiveReport.setFileId(fileId);
        commonFileTansferActiveReport.setOffset(fileOffset);
        commonFileTansferActiveReport.setIndex(psn);
        commonFileTansferActiveReport.setValue(value);
        return commonFileTansferActiveReport;
    }

    /**
     * 解析设备端返回的文件名
     *
     * @param tlvFather tlv的包装类
     */
    public static String[] unTLVFileName(TLVFather tlvFather) {
        // Every TLV is visited regardless of tag, and each non-null value replaces the previous
        // result, so only the last one counts; null is returned when no TLV has a value.
        String[] fileNameArray = null;
        List<TLV> tlvs = tlvFather.tlvs;
        for (int i = 0; i < tlvs.size(); i++) {
            TLV tlv = tlvs.get(i);
            String originMes;
            if ((originMes = tlv.getValue()) != null) {
                // The value is decoded by HEXUtils.hexToString and split on ';', so text
                // "a.txt;b.txt" gives two names; String.split drops trailing empty strings, so
                // "a.txt;" gives one.
                fileNameArray = HEXUtils.hexToString(originMes).split(";");
            }
        }
        return fileNameArray;
    }

    /**
     * 开启通用文件获取参数
     */
    public CommonFileParameters getComonFileParamter(byte[] dataMessage) throws TLVException {
        LogUtils.verbase(TAG, "unCommonFileInfo enter...");
        CommonFileParameters commonFileParamter;
        String originMes = HEXUtils.byteToHex(dataMessage);
        // The first four hex characters are skipped before TLV parsing; a message whose hex is
        // shorter than four characters makes substring throw.
        TLVFather tlvFather = TLVUtils.builderTlvList(originMes.substring(4, originMes.length()));
        commonFileParamter = new CommonFileParameters();
        List<TLV> tlvs = tlvFather.tlvs;
        // An empty TLV list returns a CommonFileParameters with none of its setters called.
        if (tlvs != null && tlvs.size() > 0) {
            for (TLV tlv : tlvs) {
                // Tags are hex text, so "03" selects case 3. Every value is parsed the same way,
                // so "0100" becomes 256, and a value above 7FFFFFFF throws NumberFormatException.
                // Tags other than 1-5 are ignored.
                int tag = Integer.parseInt(tlv.getTag(), 16);
                String value = tlv.getValue();
                switch (tag) {
                    case 1:
                        commonFileParamter.setFileId(Integer.parseInt(value, 16));
                        break;
                    case 2:
                        commonFileParamter.setDeviceWaitTimeout(Integer.parseInt(value, 16));
                        break;
                    case 3:
                        commonFileParamter.setTransferUnitSize(Integer.parseInt(value, 16));
                        break;
                    case 4:
                        commonFileParamter.setMaxApplyDataSize(Integer.parseInt(value, 16));
                        break;
                    case 5:
                        commonFileParamter.setTransferEncrptStatus(Integer.parseInt(value, 16));
                        break;
                    default:
                        break;
                }
            }
        }
        return commonFileParamter;
    }

    /**
     * 实时解析设备端普通回复、文件传输主动同步数据：此刻传回的数据内容已经被分成片数据传回
     */
    public CommonFileTransferActiveReport unApplyDataFromDevice(byte[] dataMessage){
        LogUtils.info(TAG, "AckAndFileTransferActiveReport enter... data.length = " + dataMessage.length);
        // Stays null when the message has eight bytes or fewer, so callers have to handle a null
        // report.
        CommonFileTransferActiveReport commonFileTransferActiveReport = null;
        // 前8个字节为头部，其余为文件数据
        if (dataMessage.length > 8) {
            byte[]  headBytes = new byte[8];
            byte[] valueBytes = new byte[dataMessage.length - 8];
            System.arraycopy(dataMessage, 0, headBytes, 0, headBytes.length);
            // For a 20-byte message, the header is bytes 0-7 and valueBytes receives the remaining
            // 12 bytes starting at index 8.
            System.arraycopy(dataMessage, 8, valueBytes, 0, valueBytes.length);
            String originMes = HEXUtils.byteToHex(headBytes);
            // Dropping the first four hex characters of the header leaves the file id, offset and
            // index fields that unApplyData reads.
            commonFileTransferActiveReport = unApplyData(originMes.substring(4,originMes.length()), valueBytes);
        }
        return commonFileTransferActiveReport;
    }

    /**
     * Strips the same four-character prefix as the other entry points and hands the TLV list to
     * the overload below; a TLVException from parsing propagates to the caller.
     */
    public CommonFileInfo unCommonFileInfo(byte[] dataMessage) throws TLVException {
        LogUtils.verbase(TAG, "unCommonFileInfo enter...");
        CommonFileInfo commonFileInfo = null;
        String originMes = HEXUtils.byteToHex(dataMessage);
        TLVFather tlvFather = TLVUtils.builderTlvList(originMes.substring(4, originMes.length()));
        commonFileInfo = unCommonFileInfo(tlvFather);
        return commonFileInfo;
    }

    /**
     * 获取文件名字、的值
     */
    public List<String> unGetFileName(byte[] dataMessage) throws TLVException {
        // Always returns a list, empty when unTLVFileName finds no value, so callers need no null
        // check.
        List<String> fileNameList = new ArrayList<>();
        LogUtils.verbase(TAG, "unGetFileName enter...");
        String originMes = HEXUtils.byteToHex(dataMessage);
        TLVFather tlvFather = TLVUtils.builderTlvList(originMes.substring(4, originMes.length()));
        String[] fileNamePlusLength;
        if ((fileNamePlusLength = unTLVFileName(tlvFather)) != null) {
            int i = 0;
            for (; i < fileNamePlusLength.length; i++) {
                fileNameList.add(fileNamePlusLength[i]);
            }
        }
        return fileNameList;
    }

    /**
     * Maps tag 1 to the decoded file name and tags 2-4 to hex integers for type, id and size.
     * Other tags are skipped and a repeated tag overwrites the earlier one. The size is parsed as
     * int, so a value above 7FFFFFFF throws NumberFormatException.
     */
    public CommonFileInfo unCommonFileInfo(TLVFather tlvFather) {
        CommonFileInfo commonFileInfo = new CommonFileInfo();
        List<TLV> tlvs = tlvFather.tlvs;
        if (tlvs != null && tlvs.size() > 0) {
            for (TLV tlv : tlvs) {
                int tag = Integer.parseInt(tlv.getTag(), 16);
                String value = tlv.getValue();
                switch (tag) {
                    case 1:
                        commonFileInfo.setFileName(HEXUtils.hexToString(value));
                        break;
                    case 2:
                        commonFileInfo.setFileType(Integer.parseInt(value, 16));
                        break;
                    case 3:
                        commonFileInfo.setFileId(Integer.parseInt(value, 16));
                        break;
                    case 4:
                        commonFileInfo.setFileSize(Integer.parseInt(value, 16));
                        break;
                    default:
                        break;
                }
            }
        }
        return commonFileInfo;
    }
}
