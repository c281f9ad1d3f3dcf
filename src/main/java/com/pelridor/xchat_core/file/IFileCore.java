/*
 * Core manager contract for file transfer: one download call plus uploads for a single file, a
 * file list, a log file and a photo.
 */
package com.pelridor.xchat_core.file;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.io.File;
import java.util.List;

public interface IFileCore extends ICoreManager {

    /**
     * 下载
     */
    void download();

    /**
     * 上传文件
     */
    void upload(File fileFullName);

    /**
     * 上传文件list
     */
    void uploadList(List<File> fileFullName);

    /**
     * 上传日志文件
     */
    void uploadLog(File fileFullName);

    /**
     * 上传图片文件
     */
    void uploadPhoto(File fileFullName);
}
