/*
 * Role report body with the same four fields as RoleInfo: uid, server id, role name and level.
 * Each is copied in through its own setter, with no getters.
 */
package com.talvemex.fqgamesdk.bean.req;

/**
 * 提交角色信息请求体
 */
public class ReqSendServerBody {
    /**
     * 用户ID
     */
    private String uid;

    /**
     * 游戏服务器ID
     */
    private String gameServerId;

    /**
     * 角色名称
     */
    private String roleName;

    /**
     * 角色等级
     */
    private String roleLev;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }
}
