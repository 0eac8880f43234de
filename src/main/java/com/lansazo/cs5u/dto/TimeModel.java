/*
 * Keeps a chosen trip time in a Calendar, or, when isOnlyTime2Time is set, a daily commute window
 * held as separate begin and end hour and minute strings. Getters render the Calendar as yyyyMMdd
 * plus an hour and a minute rounded up to the next ten. getDateTimeToDB picks either the commute
 * text or that 12-digit form, which IdleRowModel stores as goTime. Setters overwrite single parts
 * of the calendar, and the five-minute steps and setToNow move it; the display getters read a
 * rounded copy, so the stored calendar itself is never rounded.
 */
package com.lansazo.cs5u.dto;

import com.lansazo.core.util.ZrUtil;

import java.io.Serializable;
import java.util.Calendar;

public class TimeModel  implements Serializable {
    private boolean isOnlyTime2Time  = false;   //eg,   9:30 - 16:00
    /**
     * Starts at the moment the model is created. The setters change only the fields they name, so
     * seconds and milliseconds from that moment remain and affect isHavePassHalfHour and
     * ReduceTime.
     */
    private Calendar cal		 = Calendar.getInstance();
    private String beginTimeHour     = "08";
    private String beginTimeMinute   = "30";
    private String endTimeHour       = "17";
    private String endTimeMinute     = "30";
    /**
     * 0   all need present
     * 1  只显示 begin time
     * 2  只显示 end
     */
    private int beginEndTimeFlag     = 0;
    


    public int getBeginEndTimeFlag() {
        return beginEndTimeFlag;
    }
 
    public void setBeginEndTimeFlag(int beginEndTimeFlag) {
        this.beginEndTimeFlag = beginEndTimeFlag;
    }
    public String getBeginTimeHour() {
        return beginTimeHour;
    }
    public void setBeginTimeHour(String beginTimeHour) {
        this.beginTimeHour = beginTimeHour;
    }
    public String getBeginTimeMinute() {
        return beginTimeMinute;
    }
    public void setBeginTimeMinute(String beginTimeMinute) {
        this.beginTimeMinute = beginTimeMinute;
    }
    public String getEndTimeHour() {
        return endTimeHour;
    }
    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
    }
    public String getEndTimeMinute() {
        return endTimeMinute;
    }
    public void setEndTimeMinute(String endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }
    public boolean isOnlyTime2Time() {
        return isOnlyTime2Time;
    }
    public void setOnlyTime2Time(boolean isOnlyTime2Time) {
        this.isOnlyTime2Time = isOnlyTime2Time;
    }
    /**
     * Reads the rounded copy so that the date moves with the hour, e.g. 23:53 yields the next day.
     * Calendar months are 0-based, so a MONTH below 9 gets a zero pad before 1 is added: MONTH 2
     * becomes "03".
     */
    public String getYyyymmdd() {
	Calendar cal = rounded();
	String year = cal.get(Calendar.YEAR)+"";
	String month = (cal.get(Calendar.MONTH) < 9? "0":"") + (cal.get(Calendar.MONTH)+1);
	String day = (cal.get(Calendar.DAY_OF_MONTH) < 10? "0":"") + cal.get(Calendar.DAY_OF_MONTH);
	return year+ month+ day;
    }
    /**
     * Input that is null or shorter than 8 characters is ignored; the month is stored 0-based,
     * hence the minus one.
     */
    public void setYyyymmdd(String yyyymmdd) {
	if(yyyymmdd != null && yyyymmdd.length() >= 8){
	    cal.set(Calendar.YEAR, ZrUtil.string2int(yyyymmdd.substring(0, 4)));
	    cal.set(Calendar.MONTH, ZrUtil.string2int(yyyymmdd.substring(4, 6))-1);
	    cal.set(Calendar.DAY_OF_MONTH, ZrUtil.string2int(yyyymmdd.substring(6, 8)));
	}
    }

    /**
     * 超过50分钟 + 1
     */
    public String getHour() {
	// Paired with getMinute: minutes 51 to 59 round up to 00, so the hour is moved forward. For
	// example, 14:53 gives "15" and "00", and 23:53 gives "00" of the next day.
	return ZrUtil.lpad(rounded().get(Calendar.HOUR_OF_DAY)+"", 2, "0");
    }
    
    /**
     * The time with minutes 51 to 59 moved on to the next full hour.
     */
    private Calendar rounded() {
	Calendar r = (Calendar) cal.clone();
	if (r.get(Calendar.MINUTE) > 50) {
	    r.add(Calendar.MINUTE, 60 - r.get(Calendar.MINUTE));
	}
	return r;
    }
    public int getHourIndex(){
	return ZrUtil.string2int(getHour());
    }
    public void setHour(String hour) {
	cal.set(Calendar.HOUR_OF_DAY, ZrUtil.string2int(hour));
    }
    /**
     * 非整十分钟的话，取得下一个最近的整十分钟
     */
    public String getMinute() {
	// Reads the unrounded minute: 53 rounds to 60 and wraps to "00", matching the hour that
	// getHour moves forward, while 47 rounds to "50" within the same hour.
	int mit = cal.get(Calendar.MINUTE);
	int r = mit % 10;
	if(r != 0)
	    mit = mit + 10 - r;
	if(mit == 60) mit = 0;
	return ZrUtil.lpad(mit+"", 2, "0");
    }
    /**
     * Gives 0 to 5, e.g. "30" becomes 3.
     */
    public int getMinuteIndex(){
	return ZrUtil.string2int(getMinute())/10;
    }
    public void setMinute(String minute) {
	cal.set(Calendar.MINUTE, ZrUtil.string2int(minute));
    }
    
    public void reduce5minute(){
	cal.add(Calendar.MINUTE, -5);
    }
    public void add5minute(){
	cal.add(Calendar.MINUTE, 5);
    }
    
    public void setToNow(){
	cal.setTimeInMillis(System.currentTimeMillis());
    }
    

    public String getYyyymmddhhmi() {
	return getYyyymmdd()+getHour()+getMinute();
    }
    
    public String getDateTimeToDB(){
	return isOnlyTime2Time?getTimeShow(): getYyyymmddhhmi();
    }

    /**
     * There is no null check, so null throws NullPointerException. A 10-character input sets the
     * date and hour but leaves the minute unchanged.
     */
    public void setYyyymmddhhmi(String yyyymmddhhmi) {
	if(yyyymmddhhmi.length() >= 8) setYyyymmdd(yyyymmddhhmi.substring(0, 8));
	if(yyyymmddhhmi.length() >= 10) setHour(yyyymmddhhmi.substring(8, 10));
	if(yyyymmddhhmi.length() >= 12) setMinute(yyyymmddhhmi.substring(10, 12));
    }

    /**
     * In commute mode, any blank part gives "", and beginEndTimeFlag 1 or 2 shows only the begin
     * or only the end time. Otherwise the rounded date and time appear as month and day followed
     * by "HH:mm".
     */
    public String getTimeShow(){
        if(isOnlyTime2Time){
            if(beginTimeHour == null || beginTimeHour.length() <= 0 ||
               beginTimeMinute == null || beginTimeMinute.length() <= 0||
              endTimeHour == null || endTimeHour.length() <= 0 ||
              endTimeMinute == null || endTimeMinute.length() <= 0){
                return "";
            }else{
        	if(beginEndTimeFlag == 1){
        	    return "上班:"+beginTimeHour+":"+beginTimeMinute;
        	}else if(beginEndTimeFlag == 2){
        	  return "下班:"+endTimeHour+":"+endTimeMinute;
                }else{
                   return "上班:"+beginTimeHour+":"+beginTimeMinute+" 下班:"+endTimeHour+":"+endTimeMinute ;
        		  }		
            }
        }else{
    	  String rtStr = "";
    	  String yyyymmdd = getYyyymmdd();
    	  if(yyyymmdd != null && yyyymmdd.length() == 8) 
    	 	  rtStr = yyyymmdd.substring(4, 6)+"月"+yyyymmdd.substring(6, 8)+"号 ";
   	  return (rtStr + getHour()+":"+getMinute());
    	}
    }
    /**
     * 已过去超过30分钟 true
     */
    public boolean isHavePassHalfHour(){
	// Thirty minutes is 1,800,000 ms; a time in the future gives a negative difference and so
	// false.
	return ((System.currentTimeMillis() - cal.getTimeInMillis () ) > 30 * 60 * 1000);
    }
    
    /**
     * A positive diff means the time has passed. Integer division splits it, e.g. 90,061,000 ms
     * gives 1 day, 1 hour and 1 minute. For a future time the parts come out negative, and
     * Math.abs prints their size under the remaining prefix. Zero parts are left out, and a diff
     * of exactly 5 ms gets no prefix.
     */
    public String  ReduceTime(){
	String rtStr = "";
	long diff = System.currentTimeMillis() - cal.getTimeInMillis ();		
	
	long day = diff / (24 * 60 * 60 * 1000);
	long hour = (diff / (60 * 60 * 1000) - day * 24);
	long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
	String prefix="";
	if(diff> 5){
	    prefix = "  已过去：";
	}else if(diff< 5){
	    prefix = "  剩余：";
	}
	rtStr =  prefix + (day !=0?Math.abs(day)+"天":"")+(hour !=0?Math.abs(hour)+"小时":"")+(min !=0?Math.abs(min)+"分":"");
	return rtStr;
    }
}
