package com.bytedance.tea.crash;

/**
 * 替身：字节跳动崩溃收集 SDK（tea crash）的全局上下文。Params 是宿主提供的公共参数
 * （设备 id 由宿主在拿到后填入），Config 是崩溃上报使用的配置。
 */
public final class CrashContext {
    private static final Params params = new Params();
    private static final Config config = new Config();

    private CrashContext() {
    }

    public static Params getParams() {
        return params;
    }

    public static Config getConfig() {
        return config;
    }

    public static final class Params {
        private volatile String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static final class Config {
        private volatile String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
