package com.talvemex.fqgamesdk.bean.req;

/**
 * 获取本设备账号列表请求体，无字段，设备由请求头识别
 */
public class ReqGetNameListBody {
}
