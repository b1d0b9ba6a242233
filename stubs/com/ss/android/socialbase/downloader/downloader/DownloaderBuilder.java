package com.ss.android.socialbase.downloader.downloader;

/**
 * 替身：穿山甲下载组件（socialbase downloader）的下载器构建器。项目只把它当作类型
 * 传给 app.download.core.api.builder.DownloadBuilder.withBuilder，不调用任何成员。
 */
public class DownloaderBuilder {
}
