package app.download.core.api.builder.config;

/**
 * 下载速度监听，由 {@link app.download.core.api.builder.DownloadBuilder} 接收
 */
public interface SpeedListener {
}
