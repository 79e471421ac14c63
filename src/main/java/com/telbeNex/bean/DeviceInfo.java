/*
 * Models one device entry as a Serializable record: connection address and port, login, channel
 * numbers, service servers, company data, a time string and list display flags. Constructors fill
 * different subsets, so fields they skip keep their defaults of empty strings, zero, false or
 * null. Several accessor pairs share one field: getP2pServer and getServiceP2P both read
 * ServiceP2P, and getDdnserver and getServiceDDNs both read ServiceDDNs. compareTo sorts entries
 * by their time string, and GetDeviceInfo turns a TDeviceInfor search result into a new entry.
 */
package com.telbeNex.bean;

import com.Player.Source.TDeviceInfor;

import java.io.Serializable;

public class DeviceInfo implements Serializable, Comparable<Object> 
{
	public int groupposition;
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7137168453558980800L;
	public String Name = "";
	public String Address = "";
	public  String serial = "";
	public int Port = 0;
	public String UserName = "";
	public String Password = "";
	/**
	 * Stays null unless the channel-count constructor, the eight-argument constructor or
	 * setChannels sets it, so readers must check for null.
	 */
	public int[] Channels = null;
	public String ServiceDDNs = "";
	/**
	 * Filled from camera_num by the ten-argument constructor, which leaves Channels null.
	 */
	public int getCurrentChannel;
	public String ServiceP2P = "";
	public String companyName;
	public int companyId;
	public String gateWay="";
	public String mask="";
	/**
	 * Stays null until setTime is called; compareTo dereferences it and throws
	 * NullPointerException for any entry without a time.
	 */
	public String time;
	public boolean isShowEdit;
	public boolean isShowDelete;
	public boolean isSerial = false;
	public boolean isAutoPlay;
	public int viewCount;

	public static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	public static final String OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";
	public static final String OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
	public static final String OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";
	public static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "3E652CE333436ACD";
	public static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B";
	public static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";
	public static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";
	public static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F";
	public static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	
	public DeviceInfo()
	{
		super();
	}
	/**
	 * Fills Channels with its own indexes, so camera_num 3 gives {0, 1, 2}; zero gives an empty
	 * array and a negative count throws NegativeArraySizeException.
	 */
	public DeviceInfo(int camera_num)
	{
		Channels = new int[camera_num];
		for (int i = 0; i < Channels.length; i++)
			Channels[i] = i;
	}
	
	/**
	 * Unlike the eight-argument constructor, this one keeps camera_num as getCurrentChannel and
	 * builds no Channels array; serial, gateWay and mask stay empty.
	 */
	public DeviceInfo(String DeviceName, String IP, int Port, String User,
			String ServiceDDNs, String ServiceP2P, String Password,
			int camera_num, int viewCount,int groupposition) {
		super();
		this.Name = DeviceName;
		this.Address = IP;
		this.Port = Port;
		this.UserName = User;
		this.Password = Password;
		this.ServiceDDNs = ServiceDDNs;
		this.ServiceP2P = ServiceP2P;
		getCurrentChannel = camera_num;
		this.viewCount = viewCount;
		this.groupposition = groupposition;
	}
	
	public DeviceInfo(String DeviceName, String IP, int Port, String User,
			String Password, int Channels[], String ServiceDDNs, String ServiceP2P)
	{
		Name = DeviceName;
		Address = IP;
		this.Port = Port;
		UserName = User;
		this.Password = Password;
		// Stores the caller's array itself, so later changes to that array show up in this entry.
		this.Channels = Channels;
		this.ServiceDDNs = ServiceDDNs;
		this.ServiceP2P = ServiceP2P;
	}

	public String getServiceDDNs() {
		return ServiceDDNs;
	}

	public String getSerial(){
		return serial;
	}
	
	public void setSerial(String s){
		this.serial = s;
	}
	
	public void setServiceDDNs(String ServiceDDNs) {
		this.ServiceDDNs = ServiceDDNs;
	}

	public String getServiceP2P() {
		return ServiceP2P;
	}

	public void setServiceP2P(String ServiceP2P) {
		this.ServiceP2P = ServiceP2P;
	}
	public String getCompanyName()
	{
		return companyName;
	}
	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}
	public int getCompanyId()
	{
		return companyId;
	}
	public void setCompanyId(int companyId)
	{
		this.companyId = companyId;
	}
	public String getTime()
	{
		return time;
	}
	
	public void setTime(String time)
	{
		this.time = time;
	}
	public void setGroupposition(int groupposition)
	{
		this.groupposition = groupposition;
	}
	public int getGroupposition()
	{
		return groupposition;
	}
	public boolean isAutoPlay() {
		return isAutoPlay;
	}
	
	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	
	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getGetCurrentChannel() {
		return getCurrentChannel;
	}
	public void setGetCurrentChannel(int getCurrentChannel) {
		this.getCurrentChannel = getCurrentChannel;
	}
	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getPort() {
		return Port;
	}

	public void setPort(int port) {
		Port = port;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public int[] getChannels() {
		return Channels;
	}

	public void setChannels(int[] channels) {
		Channels = channels;
	}

	@Override
	public int compareTo(Object another) {
	    DeviceInfo c2 = (DeviceInfo) another;
	    return this.getTime().compareTo(c2.getTime());
	}
	
	public String getP2pServer(){
		return ServiceP2P;
	}
	
	public void setP2pServer(String p2pServer){
		ServiceP2P = p2pServer;
	}
	
	public String getDdnserver(){
		return ServiceDDNs;
	}
	
	public void setDdnserver(String ddnserver){
		ServiceDDNs = ddnserver;
	}
	// Builds a DeviceInfo from a searched device; the flag chooses the local IP instead of the serial as name
	public static DeviceInfo GetDeviceInfo(TDeviceInfor myTDeviceInfor,
			String deviceId,
			boolean isNewFirmware){
		// The serial always comes from DeviceSeries whatever the flag; credentials and channel
		// fields keep their defaults, so Channels is null here.
		DeviceInfo _DeviceInfo=new DeviceInfo();
		_DeviceInfo.setAddress(myTDeviceInfor.DeviceLocalIP);
		_DeviceInfo.setName(isNewFirmware?myTDeviceInfor.DeviceLocalIP:myTDeviceInfor.DeviceSeries);
		_DeviceInfo.setPort(myTDeviceInfor.TcpPort);
		_DeviceInfo.setSerial(myTDeviceInfor.DeviceSeries);
		// Gateway and mask have no setters, so they are written to the public fields directly.
		_DeviceInfo.gateWay=myTDeviceInfor.gate_way;
		_DeviceInfo.mask=myTDeviceInfor.sub_mask;
		return _DeviceInfo;
	}
	
}
