package com.telbeNex.bean;

import java.text.NumberFormat;
import java.util.GregorianCalendar;

/**
 * 文件搜索信息
 *
 */
public class FileInfoSearchRet implements Cloneable{
	private int fileSize; 				//录像文件长度
	private int recType;  				//录像数据类型 
	private int channel;  				//录像数据通道 
	private int nParam1;  					//参数1 
	private int nParam2;  					//参数2 
	private String FileName; 	//文件名
	
	private short start_year;		//开始年
	private short start_month;		//开始月
	private byte start_day;		//开始日
	private byte start_hour;       //录像开始时钟
	private byte start_min;        //录像开始分钟
	private byte start_sec;        //录像开始秒钟
	
	private short end_year;		//结束年
	private short end_month;		//结束月
	private byte end_day;		//结束日
	private byte end_hour;       //录像结束时钟
	private byte end_min;        //录像结束分钟
	private byte end_sec;        //录像结束秒钟
	
	private byte[] reserve = new byte[2];       	//保留字节 
	
	private int selected = 0;
	
	/**
	 * @return the fileSize
	 */
	public int getFileSize() {
		return fileSize;
	}
	
    //将数据长度转换成M的显示
	public String getFileMSize(){
		String str = "";
		NumberFormat formater = NumberFormat.getInstance();  
		formater.setMaximumFractionDigits(2);  
		formater.setMinimumFractionDigits(2);
		if(fileSize==0){
			str = formater.format(0)+" M ";
		}else{
		str = formater.format(fileSize / (1024.0 * 1024.0))+" M ";}
		return str;
	}
	/**
	 * @param fileSize the fileSize to set
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * @return the recType
	 */
	public int getRecType() {
		return recType;
	}
	/**
	 * @param recType the recType to set
	 */
	public void setRecType(int recType) {
		this.recType = recType;
	}
	/**
	 * @return the channel
	 */
	public int getChannel() {
		return channel;
	}
	/**
	 * @param channel the channel to set
	 */
	public void setChannel(int channel) {
		this.channel = channel;
	}
	/**
	 * @return the nParam1
	 */
	public int getnParam1() {
		return nParam1;
	}
	/**
	 * @param nParam1 the nParam1 to set
	 */
	public void setnParam1(int nParam1) {
		this.nParam1 = nParam1;
	}
	/**
	 * @return the nParam2
	 */
	public int getnParam2() {
		return nParam2;
	}
	/**
	 * @param nParam2 the nParam2 to set
	 */
	public void setnParam2(int nParam2) {
		this.nParam2 = nParam2;
	}
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return FileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	
	
	public short getEnd_year() {
		return end_year;
	}

	public void setEnd_year(short endYear) {
		end_year = endYear;
	}

	public short getEnd_month() {
		return end_month;
	}

	public void setEnd_month(short endMonth) {
		end_month = endMonth;
	}

	public byte getEnd_day() {
		return end_day;
	}

	public void setEnd_day(byte endDay) {
		end_day = endDay;
	}

	public short getStart_year() {
		return start_year;
	}

	public void setStart_year(short startYear) {
		start_year = startYear;
	}

	public short getStart_month() {
		return start_month;
	}

	public void setStart_month(short startMonth) {
		start_month = startMonth;
	}

	public byte getStart_day() {
		return start_day;
	}

	public void setStart_day(byte startDay) {
		start_day = startDay;
	}

	/**
	 * @return the start_hour
	 */
	public byte getStart_hour() {
		return start_hour;
	}
	/**
	 * @param startHour the start_hour to set
	 */
	public void setStart_hour(byte startHour) {
		start_hour = startHour;
	}
	
	/**
	 * @param startHour the start_hour to set
	 */
	public void setStart_hour(int startHour) {
		start_hour = (byte)startHour;
	}
	/**
	 * @return the start_min
	 */
	public byte getStart_min() {
		return start_min;
	}
	/**
	 * @param startMin the start_min to set
	 */
	public void setStart_min(byte startMin) {
		start_min = startMin;
	}
	
	/**
	 * Unlike the byte overload, this adds to the current minute instead of replacing it. An int
	 * argument selects this version, while a byte argument selects the plain setter. When the sum
	 * reaches 60, the hour goes up by one and the minute keeps what is over 60; for example, 58
	 * plus 5 advances the hour and sets the minute to 3.
	 */
	public void setStart_min(int startMin) {
		byte newStartMin = (byte)(start_min+startMin);
		if(newStartMin>=60){
			setStart_hour(start_hour+1);
			start_min = (byte)(newStartMin-60);
		}else{
			start_min = newStartMin;
		}
	}
	/**
	 * @return the start_sec
	 */
	public byte getStart_sec() {
		return start_sec;
	}
	/**
	 * @param startSec the start_sec to set
	 */
	public void setStart_sec(byte startSec) {
		start_sec = startSec;
	}
	/**
	 * @return the end_hour
	 */
	public byte getEnd_hour() {
		return end_hour;
	}
	/**
	 * @param endHour the end_hour to set
	 */
	public void setEnd_hour(byte endHour) {
		end_hour = endHour;
	}
	/**
	 * @return the end_min
	 */
	public byte getEnd_min() {
		return end_min;
	}
	/**
	 * @param endMin the end_min to set
	 */
	public void setEnd_min(byte endMin) {
		end_min = endMin;
	}
	/**
	 * @return the end_sec
	 */
	public byte getEnd_sec() {
		return end_sec;
	}
	/**
	 * @param endSec the end_sec to set
	 */
	public void setEnd_sec(byte endSec) {
		end_sec = endSec;
	}
	/**
	 * @return the reserve
	 */
	public byte[] getReserve() {
		return reserve;
	}
	/**
	 * @param reserve the reserve to set
	 */
	public void setReserve(byte[] reserve) {
		this.reserve = reserve;
	}
	/**
	 * 获取时间格式 00:00:00 - 00:00:00
	 */
	public String getTime(){
		return getStartTime()+" - "+getEndTime();
	}
	
	/**
	 * 获取格式 00:00:00
	 */
	public String getStartTime(){
		// Single-digit parts get a leading zero; for example, 9, 5, 0 gives "09:05:00".
		String h = String.valueOf(start_hour);
		String m = String.valueOf(start_min);
		String s = String.valueOf(start_sec);
		if(start_hour<10){
			h = "0"+h;
		}
		
		if(start_min<10){
			m = "0"+m;
		}
		
		if(start_sec<10){
			s = "0"+s;
		}
		
		return h+":"+m+":"+s;
	}
	
	/**
	 * 获取格式 00:00:00
	 */
	public String getEndTime(){
		String h = String.valueOf(end_hour);
		String m = String.valueOf(end_min);
		String s = String.valueOf(end_sec);
		if(end_hour<10){h = "0"+h;}
		if(end_min<10){m = "0"+m;}
		if(end_sec<10){s = "0"+s;}
		
		return h+":"+m+":"+s;
	}
	
	
	/**
	 * 获取时长 以秒为单位
	 */
	public int getDifferTimeBySec(){		
		// The days between the two dates count whole, so a recording may run into the next month.
		// For example, day 1 23:50:00 to day 2 00:10:00 gives 86400 - 82800 - 2400 = 1200.
		int _end_day = (int) Math.round((new GregorianCalendar(end_year, end_month - 1, end_day).getTimeInMillis()
				- new GregorianCalendar(start_year, start_month - 1, start_day).getTimeInMillis()) / 86400000.0);
		int _hour = end_hour-start_hour;
		int _min = end_min-start_min;
		int _sec = end_sec-start_sec;	

		return _end_day*24*60*60+_hour*60*60+_min*60+_sec;
	}
	
	@Override
	public Object clone() {
		FileInfoSearchRet o = null;
		try {
			o = (FileInfoSearchRet) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	public int getSelected() {
		return selected;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
	
}
