package app.download.core.api.builder.config;

/**
 * 失败重试策略，由 {@link app.download.core.api.builder.DownloadBuilder} 接收
 */
public interface RetryPolicy {
}
