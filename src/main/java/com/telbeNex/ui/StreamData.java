/*
 * Keeps app-wide state in public static fields: integer type codes, the selected parser and media
 * type, device and search lists, alarm and event lists, a storage-snapshot grid and one shared
 * device and VOD info object. Any class can read or replace these fields directly, so they act as
 * globals that live as long as the class stays loaded. There is no call order to follow, but any
 * change to a field is seen by every other reader.
 */
package com.telbeNex.ui;

import com.Player.Core.DvrSettingCore;
import com.Player.Source.TStorageSnapItemInfo;
import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.SearchBean;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.bean.VodPlayInfo;

import java.util.ArrayList;
import java.util.List;

public class StreamData {
	
	/**
	 * Integer type codes; the values in this group differ from each other and from the three codes
	 * declared below them, so each one names a single case.
	 */
	public static final int     ZSLB        =   1;
	public static final int     HBGK        =   2;
	public static final int     ZHAL        =   5;
	public static final int     ZSXW        =   6;
	public static final int     RTSP        =   10;
	public static final int     QHKJ        =   14;
	public static final int     HKSTREAM    =   9;
	public static final int     HZDH        =   7;
	public static final int     HZXM        =   4;
	public static final int     HZXMNAT     =   11;
	public static final int     HZZL        =   8;
	public static final int     RMSX        =   3;
	public static final int     BJKLX       =   12;
	public static final int     BXSC        =   15;
	public static final int      HBHY        =   13;
	public static final int     QQZMNAT     =   18;
	public static final int     NEWSZRM     =   17;
	public static final int      QQZM        =   16;
	public static final int      MP4FILE     =   103;

	public static final int	    OWSP		=0;
	public static final int OWSPOLD = 100;
	public static final int OWSPOLDVOD = 101;

	/**
	 * Starts as QQZMNAT (18) until a caller assigns another code.
	 */
	public static int StreamParserType  =   QQZMNAT;
	public static int MediaStreamType   =   1;
	/**
	 * Stays null until a caller assigns it, so readers must check for null first.
	 */
	public static DvrSettingCore mDvrSettingCore = null;
	/**
	 * Both device lists start as null, unlike the lists below, which start empty.
	 */
	public static List<DeviceInfo> deviceList = null;
	public static List<DeviceInfo> deviceListhistory = null;
	//设备页面标题
	public static String            txtTitle    =   "";		

	/**
	 * Creates a 7 by 4 grid whose 28 slots are all null until they are filled.
	 */
	public static TStorageSnapItemInfo[][]  m_StorageSnapItem   =   new TStorageSnapItemInfo[7][4];
	/**
	 * One instance shared by all readers, so a change made through any reference is seen
	 * everywhere.
	 */
	public static DeviceInfo deviceInfo = new DeviceInfo();//单个设备信息
	public static List<ThingsInfo> thingsList = new ArrayList<ThingsInfo>();
	public static List<SearchBean> searchList = new ArrayList<SearchBean>();
	public static  DeviceInfo searchInfo   = new DeviceInfo();
	public static  DeviceInfo searchDevice = new DeviceInfo();
	public static  boolean isSearchInfo = false;
	public static List<ThingsInfo> listTalarmFrame = new ArrayList<ThingsInfo>();
	public static int isSuccessPassword=-2;	   
	public static VodPlayInfo VODPlayInfo = new VodPlayInfo();
}
