package app.download.core.api.builder.dialog;

/**
 * 下载对话框监听，由 {@link app.download.core.api.builder.DownloadBuilder} 接收
 */
public interface DialogListener {
}
