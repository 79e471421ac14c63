/*
 * Bundles one recorded file found on a device with the address, TCP port and login needed to reach
 * that device, so a playback screen can open the file from a single object. Every field starts as
 * null, or 0 for the port, until its setter is called.
 */
package com.telbeNex.bean;

/**
 * 远程录像回放信息: 录像文件与设备连接参数
 */
public class VodPlayInfo {
	private FileInfoSearchRet fileInfoSearchRet;	//录像文件
	private String address;		//设备IP地址
	/**
	 * No range check is made here, and the value is stored exactly as given.
	 */
	private int port;			//设备TCP端口
	private String username;	//用户名
	private String password;	//密码

	public FileInfoSearchRet getFileInfoSearchRet() {
		return fileInfoSearchRet;
	}

	public void setFileInfoSearchRet(FileInfoSearchRet fileInfoSearchRet) {
		this.fileInfoSearchRet = fileInfoSearchRet;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
