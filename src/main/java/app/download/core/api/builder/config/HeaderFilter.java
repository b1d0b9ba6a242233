package app.download.core.api.builder.config;

/**
 * 请求头过滤，由 {@link app.download.core.api.builder.DownloadBuilder} 接收
 */
public interface HeaderFilter {
}
