/*
 * Role data fixed at construction, with no getters; it reaches the server only when Gson
 * serializes it inside a DHPlatformPayInfo, under the field names roleId, roleName, roleLevel and
 * serverId.
 */
package com.dh.platform.entities;

/**
 * The game's role, passed to setGameUserInfo with one of the op types below.
 */
public class DHPlatformGameUserInfo {

    public static final String CREATE_ROLE = "createRole";
    public static final String LOGIN_GAME = "loginGame";
    public static final String LEVEL_UP = "levelUp";
    public static final String EXIT_GAME = "exitGame";

    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;

    public DHPlatformGameUserInfo(String roleId,String roleName,int roleLevel,String serverId){
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
    }
}
