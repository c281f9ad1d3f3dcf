package com.pelridor.erban.utils;

import androidx.core.content.FileProvider;

/**
 * bugly file provider
 */
public class BuglyFileProvider extends FileProvider {
}
