/*
 * Holds the result of an update check. State holds one of the three codes and stays CONNECT_FAIL
 * until a check sets it.
 */
package com.telbeNex.tool;

/**
 * @brief 远程升级信息状态
 *
 */
public class UpdateInfo {
    public static final int CONNECT_FAIL = -100;
    public static final int NEED_UPDATE = -200;
    public static final int LATEST_VERSTION = -300;

    public int State = CONNECT_FAIL;
    public String Url = null;
    public int Version = -100000;
    public String Log = "";
}
