/*
 * Declares a fluent setup contract for a download. Each method takes one setting, such as a
 * callback, a filter, a listener, a retry policy or a tag, and returns a DownloadBuilder so that
 * calls can be chained.
 */
package app.download.core.api.builder;

import app.download.core.api.builder.config.DownloadCallback;
import app.download.core.api.builder.config.HeaderFilter;
import app.download.core.api.builder.config.NetworkFilter;
import app.download.core.api.builder.config.ProgressListener;
import app.download.core.api.builder.config.RetryPolicy;
import app.download.core.api.builder.config.SpeedListener;
import app.download.core.api.builder.dialog.DialogListener;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

public interface DownloadBuilder {
    DownloadBuilder withBuilder(DownloaderBuilder builder);

    DownloadBuilder withCallback(@NonNull DownloadCallback callback);

    DownloadBuilder withDialogListener(@NonNull DialogListener dialogListener);

    DownloadBuilder withHeaderFilter(@NonNull HeaderFilter headerFilter);

    DownloadBuilder withNetworkFilter(@NonNull NetworkFilter networkFilter);

    DownloadBuilder withProgressListener(@NonNull ProgressListener progressListener);

    DownloadBuilder withRetryPolicy(@NonNull RetryPolicy retryPolicy);

    DownloadBuilder withSpeedListener(@NonNull SpeedListener speedListener);

    DownloadBuilder withTag(String tag);
}
