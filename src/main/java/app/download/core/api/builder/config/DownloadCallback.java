package app.download.core.api.builder.config;

/**
 * 下载结果回调，由 {@link app.download.core.api.builder.DownloadBuilder} 接收
 */
public interface DownloadCallback {
}
