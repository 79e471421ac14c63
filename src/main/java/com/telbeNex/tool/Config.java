/*
 * Stores and restores the app's device list, group names, child positions, playback slots,
 * auto-play flags, canvas size and alert entries, each in its own private SharedPreferences file.
 * Most writers clear their file first and then put string values, with fields joined by "#", keyed
 * either by index or by view slot, or by time for alerts. The readers take getAll().toString(),
 * strip the braces, split on "," and "=" and then on "#". Index-keyed readers rebuild order by
 * looking up "0", "1" and so on up to the map size. The static list is shared by getDefault and
 * both ReadDeviceList overloads.
 */
package com.telbeNex.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;

import com.telbeNex.bean.DeviceInfo;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.ui.StreamData;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class Config {
    public static final String UPDATE_URL  = "http://update.example/liveupdate.aspx?p=PRODUCT_ID";
    public static final String UPDATE_APK_PATH = "/sdcard/NewMEye/UpdateAPK/";
    public static final String UPDATE_APK_NAME = "update.apk";
    public static final String UserImageDir    = "/sdcard/vMEyeIPC/snap/";
    public static final String UserVideoDir    = "/sdcard/vMEyeIPC/video/";
	/**
	 * Shared by getDefault and both ReadDeviceList overloads, so whatever one of them leaves here
	 * the others see.
	 */
	private static List<DeviceInfo> list = new ArrayList<DeviceInfo>();
	/**
	 * Each constant names a separate preferences file, so renaming one leaves data saved under the
	 * old name unreachable.
	 */
	static String PREFS_NAME="Note.sample.roiding.com.info7";//保存设备列表的名字
	static String GROUP_NAME = "Note.sample.roiding.com.new8";//保存组信息 的名字
	static String CHILD_POSITION = "Note.sample.roiding.com.newget8";//保存子项位置信息
	static String SET_INFO = "Note.sample.roiding.com.set8";//保存启用设置信息
    static String SET_INFO_SECONDE = "Note.sample.roiding.com.set.auto8";
    static String CANVAS = "Note.sample.roiding.com.set.cavas";
	public static boolean isFirstLoad = true;
	public static int count = 0;
	public static int MAX_RECONNECT_COUNT = 5;
	static String THING_INFO = "Note.sample.roiding.com.things.info";
	
    public static int []channel = new int[8];
    public static Date data = new Date();

    /**
     * Only while isFirstLoad is set does this overwrite the device file with the shared list; the
     * flag is not cleared here, and the returned list is StreamData.deviceList, not the one
     * written.
     */
    public static List<DeviceInfo> getDefault(Context context) {
    	
    	if(isFirstLoad)
    	{
    		WriteDeviceList( list,context);
    	}
        return StreamData.deviceList;

    }

    /**
     * 测试数据
     */
    public static List<DeviceInfo> ReadDeviceList()
    {for( int i=0; i<2; i++ )
    {

        DeviceInfo device = new DeviceInfo(16);
        device.Name = "测试帐号" + i;
        device.Address = "192.168.10.249";
        device.UserName = "admin";
        device.Password = "123456";


        device.Port = 8101;
        System.out.println("得到了DeviceInfo" + device.getName());
        list.add(device);
    }
        return list;

    }

    /**
     * 真实数据
     */

    public static List<DeviceInfo>  ReadDeviceList(Context context)
    {

        // Each read starts the list afresh, so a second read gives the stored devices once
        list.clear();
        try {
            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);//本组件的名字
            // AbstractMap.toString yields "{0=a#b#..., 1=...}" with ", " between entries; empty
            // preferences give "{}", which the next line turns into "".
            String alls = settings.getAll().toString();//读取了所有的数据
            String all = alls.substring(1, alls.length() - 1);//去掉{}号

            if (all == null || all.equals("")) {
                return list;

            } else {
                String[] strall = all.split(",");//根据,号分隔出每一个key.值。
                Map<String, DeviceInfo> temMap = new HashMap<String, DeviceInfo>();
                for (int i = 0; i < strall.length; i++) {
                    String[] one = strall[i].split("=");//根据 =号进行分隔
                    if (one.length > 0) {
                        // The trim removes the space that toString puts after each comma, so " 1"
                        // becomes the key "1".
                        String key = one[0].toString().substring(0, one[0].length()).trim();
                        if (one.length > 1) {
                            String[] value = one[1].toString().split("#");//把得到的数据安#好进行分隔
                            DeviceInfo info = new DeviceInfo();
                            // A value with seven or fewer fields still produces an entry, holding
                            // whatever DeviceInfo() sets by default.
                            setValueToDevice(info, value, key);
                            temMap.put(key, info);//把key值是数字也全部存到了Map中方便读取
                        }
                    }
                }//for

                // Rebuilds the order WriteDeviceList used by looking up keys "0" to size-1, so the
                // keys must run 0..n-1 with no gaps.
                for (int i = 0; i < temMap.size(); i++) {
                    list.add(temMap.get(String.valueOf(i)));
                    System.out.println("得到所有的Key 值:" + i + temMap.get(String.valueOf(i)).getName() + "::" + temMap.get(String.valueOf(i)).isSerial);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps the "#" fields in the order WriteDeviceList writes them: name, address, user, password,
     * port, time, serial flag. A parse error is printed, and the device keeps the fields set
     * before it.
     */
    public static void  setValueToDevice(DeviceInfo info ,String[] value,String key)
    {
    	try
    	{
        if(value!=null&&value.length>6)
        {

        	info.setAddress(value[1].toString());
        	info.setName(value[0].toString());
        	info.setUserName(value[2].toString());
        	info.setPassword(value[3].toString());

        	// An empty port field falls back to 34567.
        	if(!(value[4].toString().length()>0))
        	{
        		info.setPort(34567);
        	}else
        	  info.setPort(Integer.parseInt(value[4].toString()));
        	


        	if(!value[5].toString().equals(""))
    		{		
        //获取编辑时间
        		info.setTime(value[5].toString());
    		}
        	
        	// Only "0" means not serial; "1" or any other text sets isSerial.
        	info.isSerial=value[6].equals("0")?false:true;
        	if((value.length==7))
    	     {
        		info.setServiceDDNs(value[6]);
    	     }
    	     else
    	     {
    	     	info.setServiceDDNs("");
    	     }
        	// Only an eight-field value ends with both DDNS and P2P servers set, from fields 6 and
        	// 7; any other length ends with both empty.
        	if((value.length==8))
        	{
        		System.out.println("ServiceDDNs // ServiceP2P is:"+value[6]+"//"+value[7]);
            	info.setServiceDDNs(value[6]);
            	info.setServiceP2P(value[7]);
        	}
        	else
        	{
        		info.setServiceDDNs("");
        		info.setServiceP2P("");
        	}
    	
    	}
    	
    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}

/**
 * Builds an info element whose key holds the name and whose value holds
 * address#user#password#port, in an in-memory StringWriter.
 */
public static void WriteDeviceList( DeviceInfo info)
{
	
	XmlSerializer serialzer=Xml.newSerializer();
	StringWriter writer=new StringWriter();
	  try {
		 
		serialzer.setOutput(writer);
		serialzer.startDocument("UTF-8", true);
		serialzer.startTag(null, "info");
		serialzer.startTag("", "key");
		serialzer.text(info.getName());
		serialzer.endTag("", "key");
		serialzer.startTag("", "value");
		serialzer.text(info.getAddress()+"#"+info.getUserName()+"#"+info.getPassword()+"#"+info.getPort());
		serialzer.endTag("", "value");
		serialzer.endTag("", "info");
		
	} catch (IllegalArgumentException e) {
		e.printStackTrace();
	} catch (IllegalStateException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} 

}

/**
 * Formats the current wall-clock time as "yyyy-MM-dd HH:mm:ss" in the default time zone.
 */
public static String getTime() {
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
	Date curDate = new Date(System.currentTimeMillis());
	return formatter.format(curDate);
}
	
	/**
	 * 真实数据
	 */
	public static void WriteDeviceList( List<DeviceInfo> list, Context context)
	{
		   // The clear is committed before the puts, so devices removed from the list do not
		   // survive in the file.
		   SharedPreferences userInfo = context.getSharedPreferences(PREFS_NAME, android.content.Context.MODE_PRIVATE);//本组件的名字
		  	SharedPreferences.Editor editor = userInfo.edit();//获得编辑器
		  	editor.clear().commit();
		  	  
		  	  System.out.println(list.size());
		     
		  	  
		  	for(int i=0;i<list.size();i++)
		  	{
		  		DeviceInfo info=	list.get(i);
		  		// Key is the list index; the value has seven fields, with the serial flag stored
		  		// as 1 or 0 so that setValueToDevice can read it back.
		  		editor.putString(String.valueOf(i),info.getName()+"#"+info.getAddress()+"#"+info.getUserName()+"#"+info.getPassword()+"#"+info.getPort()+"#"+info.getTime()+"#"+(info.isSerial?1:0));
		  		Log.e("Save_info","~~~ write info: "+info.getName()+"#"+info.getAddress()+"#"+info.getUserName()+"#"+info.getPort()+"#"+info.getTime()+"#"+(info.isSerial?1:0));
		  	}
		  	editor.commit();
	}
	
	/**
	 * Same clear-then-put pattern as the device list, with one group name per index key.
	 */
	public static void WriteGroupList( List<String> list, Context context)
	{
		   SharedPreferences userInfo = context.getSharedPreferences(GROUP_NAME, android.content.Context.MODE_PRIVATE);//本组件的名字
		  	SharedPreferences.Editor editor = userInfo.edit();//获得编辑器
		  	editor.clear().commit();
		  	for(int i=0;i<list.size();i++)
		  	{
		  		String g=	list.get(i);
		  		
		  		editor.putString(String.valueOf(i),g);
		  		
		  	}
		  	editor.commit();
	}
	/**
	 * Reverses WriteGroupList, rebuilding names in index order from keys "0" to size-1.
	 */
	public static List<String>  ReadGroupList(Context context)
	{
		System.out.println("ReadGroupList");
		List<String> list = new ArrayList<String>();
  	 	
		SharedPreferences settings = context.getSharedPreferences(GROUP_NAME, android.content.Context.MODE_PRIVATE);//本组件的名字
  	 	
  	 	String alls=settings.getAll().toString();//读取了所有的数据
  		
  	 	String all=alls.substring(1, alls.length()-1);//去掉{}号
  	 	
  	 	if(all==null||all.equals(""))
  	 	{
  	 		return list;
  	 		
  	 	}else
  	 	{
  	 		String[]	    s=all.split(",");//根据,号分隔出每一个key.值。
  	 	
  		 	Map<String,String> tem=new HashMap<String,String>();
  	 		String key;
  	 		String value;
  	 		for (int i = 0; i < s.length; i++) {
  	 			String[] one=s[i].split("=");//根据 =号进行分隔
  	 			
  	 			// The trim strips the space that follows each comma in the toString output.
  	 			key=one[0].toString().substring(0, one[0].length()).trim();
  	 			
  	 				value=one[1].toString();
  	 			tem.put(key, value);//把key值是数字也全部存到了Map中方便读取
  	 			
  			}
  	 		for(int i=0;i<tem.size();i++)
  			{
  		 	 
  	 		   list.add(tem.get(String.valueOf(i)));
  			}
  	 		
  	 		
  	 	}
  	 	return list;
	}
	/**
	 * 位置序列化
	 */
	
	public static void WriteChildList( List<List<Integer>> list, Context context)
	{
		  SharedPreferences userInfo = context.getSharedPreferences(CHILD_POSITION, android.content.Context.MODE_PRIVATE);//本组件的名字
		  	SharedPreferences.Editor editor = userInfo.edit();//获得编辑器
		  	editor.clear().commit();
		  	// Each inner list is joined with a trailing "#", so [3, 0, 2] is stored as "3#0#2#".
		  	for(int i=0;i<list.size();i++)
		  	{
		  		List<Integer>	childPosition =	list.get(i);
		  		StringBuffer c=new StringBuffer();
		  		for (int j = 0; j < childPosition.size(); j++) {
		  			
		  			c.append(childPosition.get(j));
		  			c.append("#");
		  			
				}
		  		editor.putString(String.valueOf(i),c.toString());
		  		
		  	}
		  	editor.commit();
	}
	public static  List<List<Integer>>  ReadChildList(Context context)
	{
  	 	
		List<List<Integer>> childPosition = new ArrayList<List<Integer>>();
		SharedPreferences settings = context.getSharedPreferences(CHILD_POSITION, android.content.Context.MODE_PRIVATE);//本组件的名字
  	 	
  	 	String alls=settings.getAll().toString();//读取了所有的数据
  		
  	 	String all=alls.substring(1, alls.length()-1);//去掉{}号
  	 	
  	 	if(all==null||all.equals(""))
  	 	{
  	 		return childPosition;
  	 		
  	 	}else
  	 	{
  	 		String[]	    s=all.split(",");//根据,号分隔出每一个key.值。
  	 		
  	 		Map<String,List<Integer>> temMap=new HashMap<String,List<Integer>>();
  	 		String key;
  	 		String[] value;
  	 		for (int i = 0; i < s.length; i++) {
  	 			String[] one=s[i].split("=");//根据 =号进行分隔
  	 			
  	 			key=one[0].toString().substring(0, one[0].length()).trim();
  	 			
  	 			// WriteChildList ends every value with "#". String.split drops trailing empty
  	 			// fields, so "3#0#2#" reads back as [3, 0, 2]; a group written with no children
  	 			// ("0=") has no value part and reads back empty.
  	 			value=one.length>1?one[1].toString().split("#"):new String[0];
  	 			System.out.println(key+"::::"+s[i]);

  	 				List<Integer> tem=new ArrayList<Integer>();
  	 				for (int j = 0; j < value.length; j++) {
  	 					

  	 					tem.add(Integer.valueOf(value[j]));
					}
  	 			temMap.put(key, tem);//把key值是数字也全部存到了Map中方便读取
  	 			
  			}
 
  	 		// Returns the inner lists in the order of their index keys 0..size-1, matching
  	 		// WriteChildList.
  	 		for(int i=0;i<temMap.size();i++)
  			{
  		 	 
  	 		   childPosition.add(temMap.get(String.valueOf(i)));
  	 		
  			}//for
  	 		
  	 		
  	 	}//else
  	 	return childPosition;
	}
	/**
	 * 播放序列化，并且只保留当前页面的
	 */
	public static void WriteDeviceListHistory(List<DeviceInfo> list,Context context)
	{
		   // Keyed by view slot rather than list index; two devices with the same slot overwrite
		   // each other, and the later one wins.
		   SharedPreferences settinginfo = context.getSharedPreferences(SET_INFO, android.content.Context.MODE_PRIVATE);//本组件的名字
		   clearData(settinginfo);
		    

		   SharedPreferences.Editor editor = settinginfo.edit();
	  	  
		  	for(int i=0;i<list.size();i++)
		  	{
		  
		  		DeviceInfo info=	list.get(i);
		  		
		  		// A view count of -1 marks an empty slot, and such entries are not saved.
		  		if (info.getViewCount()!=-1)
		{
		  			// Nine fields: name, address, user, password, port, current channel, group
		  			// position, time and company id.
		  			editor.putString(String.valueOf(info.getViewCount()), info.getName()+"#"+info.getAddress()+"#"+info.getUserName()+"#"+info.getPassword()+"#"+info.getPort()+"#"+info.getGetCurrentChannel()+"#"+info.getGroupposition()+"#"+info.getTime()+"#"+ info.getCompanyId());
		}
		  		
		  	}
		  	editor.commit();
	}
	public static List<DeviceInfo>  ReadDeviceListHistory(Context context)
	{
  	 	List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		SharedPreferences settings = context.getSharedPreferences(SET_INFO, android.content.Context.MODE_PRIVATE);//本组件的名字
  	 	String alls=settings.getAll().toString();//读取了所有的数据
  		
  	 	String all=alls.substring(1, alls.length()-1);//去掉{}号
  	 	
  	 	if(all!=null&&!all.equals(""))
  	 	{
  	 		String[]	    s=all.split(",");//根据,号分隔出每一个key.值。
  	 	
  		 	String key;
  	 		String[] value;
  	 		
  	 		for (int i = 0; i < s.length; i++) {
  	 			DeviceInfo infos=new DeviceInfo();
			
  	 			
  	 			String[] one=s[i].split("=");//根据 =号进行分隔
  	 			
  	 			  key=one[0].toString().substring(0, one[0].length());
  	 			
  	 			 value=one[1].toString().split("#");
  	 			
  	 			// The stored key is the view slot, so it comes back as the device's view count.
  	 			infos.setViewCount(Integer.parseInt(key.toString().trim()));
  	 			infos.setName(value[0].toString());
  	 			infos.setAddress(value[1].toString());
  	 			infos.setUserName(value[2].toString());
  	 			infos.setPassword(value[3].toString());
  	 			infos.setPort(Integer.parseInt(value[4].toString()));
  	 			infos.setGetCurrentChannel(Integer.parseInt(value[5].toString()));
  	 			infos.setGroupposition(Integer.parseInt(value[6].toString()));
  	 			// Fields 7 and 8 are the time and the company id, as WriteDeviceListHistory wrote them.
  	 			infos.setTime(value[7].toString());
  	 			infos.setCompanyId(Integer.parseInt(value[8].toString()));
  	 			System.out.println("第几行："+value[7].toString());
  	 			
  	 			list.add(infos);		
  	 			// Sorting uses DeviceInfo's own ordering and is redone after each add.
  	 			Collections.sort(list);
			
  			}
  	 		
  	 		// Pads to nine display slots with placeholders (view -1, channel -1, no auto-play);
  	 		// three saved devices get six placeholders, and more than nine get none.
  	 		if(list.size()<9)
  	 		{
  	 			for(int i=list.size();i<9;i++)
  	 			{
  	 				DeviceInfo info=new DeviceInfo();
  	 				info.setViewCount(-1);
  	 				info.setGetCurrentChannel(-1);
  	 				info.setAutoPlay(false);
  	 				list.add(info);//初始化显示界面的九个位置		
		}
		}//if
  	 	}
  	 	
  	 	else//当进行读取数据的时候所有数据都为""
  	 	{
  	 		// With nothing stored, all nine slots are placeholders.
  	 		for(int i=0;i<9;i++){
  	 			DeviceInfo info=new DeviceInfo();
  	 				info.setViewCount(-1);
  	 				info.setGetCurrentChannel(-1);
  	 				info.setAutoPlay(false);
  	 				list.add(info);//初始化显示界面的九个位置		
  	 		}
  	 		
  	 	}//	else
  	 
		  	return list;
		  	
	}
		
	
	/**
	 * Commits the clear at once, so a later edit() starts from an empty file.
	 */
	public static void clearData(SharedPreferences dataBase)
    {
	  dataBase.edit().clear().commit();
    }
	/**
	 * Splits on ";" and needs at least four fields. Field 0 loses everything up to and including
	 * its first "." to give the DDNS server, and field 3 is the P2P server. For example
	 * "a.b.c;x;y;z" gives "b.c" and "z". With no "." indexOf gives -1, so the start becomes 0 and
	 * the whole field is kept.
	 */
	public static List<DeviceInfo> Parse(String string)
	{
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		DeviceInfo info=new DeviceInfo();
		String[] infoString = string.split(";");
		String ddnsserver = infoString[0];
		
		//去掉第一个.号及其之前的部分
		int index = ddnsserver.indexOf(".")+1;
		String activeddns = ddnsserver.substring(index);
		Log.d("activeddns", "activeddns is:" + activeddns);
		info.setDdnserver(activeddns);
		info.setP2pServer(infoString[3]);
		list.add(info);
		return list;
	}
	
	
	/**
	 * 保存是否选择自动播放
	 */
	public static void WriteAutoPlay( boolean[] auto ,Context context) {
		SharedPreferences settinginfo = context.getSharedPreferences(SET_INFO_SECONDE, android.content.Context.MODE_PRIVATE);//本组件的名字
		  clearData(settinginfo);
		   SharedPreferences.Editor editor = settinginfo.edit();//获得编辑器  	  
		   
		   // Reads auto[0] to auto[8], so the array needs at least nine entries.
		   for (int i = 0; i < 9; i++) {
			   
			 editor.putString(String.valueOf(i), String.valueOf(auto[i]));  

		}
  	
	  	editor.commit();
		
	}
	
	public static boolean[] readAutoPlay(Context context)
	{
		// Nine slots, matching the nine view positions; any slot with no stored key stays false.
		boolean[] isAuto = new boolean[9];

		SharedPreferences settinginfo = context.getSharedPreferences(SET_INFO_SECONDE, android.content.Context.MODE_PRIVATE);//本组件的名字

		   SharedPreferences.Editor editor = settinginfo.edit();
		  	
		  	String alls=settinginfo.getAll().toString();
			String all=alls.substring(1, alls.length()-1);
			if(all==null||all.equals(""))
			{
				for(int i=0;i<isAuto.length;i++)
				{
					isAuto[i] = false;
				}
			}else
			{
				
				String[] autoString = all.split(",");
				for (int i = 0; i < autoString.length; i++) {
					String[] one=autoString[i].split("=");//根据 =号进行分隔
					
					String key=one[0].toString().substring(0, one[0].length());
					String value=one[1].toString().trim();	
					System.out.println("key-->+"+key+"value-->"+value);
					// The key is the slot index and must be 0..8 to fit isAuto.
					int j = Integer.parseInt(key.trim());
					
					isAuto[j] = Boolean.parseBoolean(value);
		  	 				
				}//for
				for (int i = 0; i < isAuto.length; i++) {
					
					System.err.println(isAuto[i]+"记录在 xmL中是什么样子");
				}
				editor.commit();
			}
		return isAuto;
	}
	
	/**
	 * 保存画布的大小
	 */
	public static void savaCanvase(int canvase,Context context)
	{
		SharedPreferences canvaseIn = context.getSharedPreferences(CANVAS, android.content.Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = canvaseIn.edit();//获得编辑器  
		 // Stored as a string under the single key "Canvase".
		 editor.putString("Canvase", String.valueOf(canvase));
		 editor.commit();
	}
	/**
	 * 读取之前的画布的大小
	 */
	public static int readCanvas(Context context)
	{
		SharedPreferences canvaseIn = context.getSharedPreferences(CANVAS, android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = canvaseIn.edit();//获得编辑器 
			String str = canvaseIn.getString("Canvase","").trim();
		  	if(str.equals(""))
		  	{
		  		// With no saved value the canvas size is 4.
		  		return  4;
		  	}
		  	else
		  	{
		  		return Integer.parseInt(str);
		  	}
	}
	

	/**
	 * 保存提示信息
	 */
	public static void savaThings_show(List<ThingsInfo> alarmFrame,Context context)
	{

		SharedPreferences things_info = context.getSharedPreferences(THING_INFO, android.content.Context.MODE_PRIVATE);//本组件的名字
		  	
		 System.out.println("保存----------》"+alarmFrame.size());	
		 SharedPreferences.Editor editor = things_info.edit();//获得编辑器
		  	editor.clear().commit();//清空
		  	  
		  	// The alert time is the key, so two alerts with the same time keep only the later one.
		  	for(int i=0;i<alarmFrame.size();i++) //将提示信息以时间为key保存
		  	{
		  		ThingsInfo alarm =	alarmFrame.get(i);
		  		// Value is address#things; readThings_show splits it back into these two fields.
		  		editor.putString(alarm.getTime(), alarm.getAddress()+"#"+alarm.getThings());
		  	
		  	}
		  	editor.commit();
		
	}
	
	/**
	 * 读取已经保存的提示等信息
	 */
	
	public static List<ThingsInfo> readThings_show(Context context){
		List<ThingsInfo> list = new ArrayList<ThingsInfo>();
  	 	
		SharedPreferences things_info = context.getSharedPreferences(THING_INFO, android.content.Context.MODE_PRIVATE);//本组件的名字
  	 	
		
		System.out.println("infos.Address-------->");
		String alls=things_info.getAll().toString();//读取了所有的数据
  		
  	 	String all=alls.substring(1, alls.length()-1);//去掉{}号
  	 	
  	 	if(all==null||all.equals(""))
  	 	{
  	 		
  	 		return list;
  	 	}else
  	 	{
  	 			
  	 		System.out.println("infos.Address-------->"+all);
  	 		String[]	    s=all.split(",");//根据,号分隔出每一个key.值。
  	 	  		 	
  	 		String key;
  	 		String[] value;
  	 		
  	 		for (int i = 0; i < s.length; i++) {
  	 			ThingsInfo infos=new ThingsInfo();
			
  	 			
  	 			String[] one=s[i].split("=");//根据 =号进行分隔
  	 			
  	 			  key=one[0].toString().substring(0, one[0].length()).trim();
  	 			  
  	 			  infos.setTime(key);
  	 			  
  	 			  // Field 0 is the address and field 1 is the text, as savaThings_show wrote them.
  	 			  value=one[1].toString().split("#");
  	 			  infos.setAddress(value[0].toString().trim());
  	 			  infos.setThings(value[1].toString().trim());
  	 			
  	 			  
  	 			  list.add(infos);
  	 			
  			}
  	 		
  	 		// Orders entries with ThingsInfo's own ordering before any are trimmed.
  	 		Collections.sort(list);
  	 		
  	 		// Removes entries from the front of the sorted list until 100 remain; 130 entries lose
  	 		// their first 30.
  	 		if(list.size()>100)//只显示最新的100条
  	 		{
  	 			 int excess = list.size()-100;
  	 			 for (int i = 0; i < excess; i++) {
					list.remove(0);
				}
  	 			
  	 		}
  	 		
  	 		return list;
  	 		  	 		
  	 	}
		
	}
	
}
