/*
 * Mutable holder for the role data a game reports: uid, role name, role level and server id. All
 * four are kept as strings with no checking.
 */
package com.talvemex.fqgamesdk.bean.cp;

/**
 * 游戏提交的角色数据
 */
public class RoleInfo {
    private String uid;
    private String roleName;        //角色名称
    /**
     * Kept as a String; nothing here enforces that the value is an integer.
     */
    private String roleLev;         //角色等级，整数
    private String gameServerId;    //游戏服务器

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }
}
