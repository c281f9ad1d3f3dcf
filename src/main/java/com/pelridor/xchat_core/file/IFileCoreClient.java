package com.pelridor.xchat_core.file;

import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IFileCoreClient extends ICoreClient {
    void onUpload(String filePath);

    void onUploadFail();

    void onUploadFailMsg(String err);

    void onUploadList(List<String> strings);

    void onUploadLog(String logFile);

    void onUploadLogFail(String error);
}
