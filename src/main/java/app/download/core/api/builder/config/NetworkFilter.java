package app.download.core.api.builder.config;

/**
 * 网络条件过滤，由 {@link app.download.core.api.builder.DownloadBuilder} 接收
 */
public interface NetworkFilter {
}
