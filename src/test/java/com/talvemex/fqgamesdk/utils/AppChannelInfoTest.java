/*
 * Checks where channel data comes from. With no packed channel string, fixed values are expected.
 * A channel string stored as the APK's zip comment replaces the channel id, ad id and ad flag, but
 * the ad SDK app id keeps its file value. A reflective reset around each test clears the cached
 * singleton, so each test starts from scratch.
 */
package com.talvemex.fqgamesdk.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 渠道信息：多渠道打包工具写进 APK 的渠道串优先，默认渠道时改读 assets 里的渠道文件
 */
@RunWith(RobolectricTestRunner.class)
public class AppChannelInfoTest {
    /**
     * Holds the fake APK and deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs both before and after each test. Nulling the private static field named instance clears
     * the singleton, so a channel cached under one test's sourceDir does not carry into the other
     * test.
     */
    @Before
    @After
    public void reset() throws Exception {
        Field instance = AppChannelInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void withoutPackedChannelReadsAssetsFile() {
        // No test APK is in place here, so every value is expected to come from the channel file.
        AppChannelInfo info = AppChannelInfo.getInstance();
        assertEquals("1001", info.getChannelId());
        assertEquals("1", info.getAdId());
        assertEquals("fq_official_0001", info.getAdFlag());
        assertEquals("5000001", info.getCsjAppId());
        assertEquals("Security", info.getCsjAppName());
        assertEquals("10001", info.getAppId());
    }

    @Test
    public void packedChannelWinsOverAssetsFile() throws Exception {
        File apk = folder.newFile("app.apk");
        // Builds a minimal zip with one empty entry. ZipOutputStream writes the comment when the
        // stream closes at the end of the try block, so the file is complete before sourceDir
        // points at it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            zip.setComment("channel_id=2002&ad_id=22&ad_flag=fq_ch_0022");
        }
        // Points the application's own APK path at the fake file, so code that reads the app's APK
        // opens this zip instead.
        AppUtils.getAppContext().getApplicationInfo().sourceDir = apk.getPath();
        AppChannelInfo info = AppChannelInfo.getInstance();
        // Each key=value pair of the comment maps to one getter, for example channel_id=2002 gives
        // "2002".
        assertEquals("2002", info.getChannelId());
        assertEquals("22", info.getAdId());
        assertEquals("fq_ch_0022", info.getAdFlag());
        // 穿山甲的应用 id 总从渠道文件读
        assertEquals("5000001", info.getCsjAppId());
    }
}
