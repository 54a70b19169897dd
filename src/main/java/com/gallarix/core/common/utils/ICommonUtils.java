package com.gallarix.core.common.utils;

import com.gallarix.core.shared.model.networkStats.FileData;

import java.util.List;

/**
 * The app's version and what the device's shell reports about files and the environment.
 */
public interface ICommonUtils {
    String getApplicationVersion();

    List<FileData> getFileList(String path, String options, long transactionId);

    List<String> getFileListByName(String dir, String name);

    String getSystemEnv(String key);
}
