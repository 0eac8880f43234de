/*
 * Holds one ride-sharing listing: start and end addresses with coordinates kept as strings, the
 * departure time, poster and vehicle details, and chat state. Getters turn those raw strings into
 * display text. The three-argument constructor fills the route from two LocationModel objects and
 * takes goTime from TimeModel.getDateTimeToDB, so goTime is either a yyyyMMddHHmm digit string or
 * ready-made commute text. A pincheType of "3" marks the commute case, and the time and message
 * getters then use goTime as it stands. The object is Serializable, and NotificationInfoModel also
 * converts it to and from JSON.
 */
package com.lansazo.cs5u.dto;

import com.baidu.mapapi.model.LatLng;
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.util.ZrUtil;

import java.io.Serializable;

public class IdleRowModel implements Serializable{
    private static final long	  serialVersionUID	    = 1L;
    private String	          searchType	        = "1";
    /**
     * Only the value "3" is checked: it switches isWorkType, getGoTimeShow and getGoTimeShortShow,
     * while null or any other value is treated as a dated trip.
     */
    private String	          pincheType	        = null;
    /**
     * 男女
     */
    private String	          sex;
    /**
     * Either a yyyyMMddHHmm digit string or, when pincheType is "3", already formatted commute
     * text; the show getters slice it by position only in the first case.
     */
    private String	          goTime;
    /**
     * Id
     */
    private String	          requestId;
    private String	          location;
    private String	          endAddress;
    private String	          distance;
    private String	          price;
    private String	          userName;
    
    private String                   authData;
    private String	          remark;
    private String	          phone;
    private String	          createdDate;
    /**
     * 车辆信息Id
     */
    private String	          vehicleID;
    /**
     * User Id
     */
    private String	          userId;
    private String	          vehicleName;
    private String	          vehicleNum;
    /**
     * 载客
     */
    private String	          capacity;
    private String	          vehicleInfo;
    /**
     * A value that starts with "[草稿]:" is read as a draft by getTheLastChartContentTempValue; the
     * "" default means the field starts non-null.
     */
    private String                   theLastChartMsg     = "";
	
    private boolean	          isRead	       = false;
    /**
     * 经度
     */
    private String	          pox	            = null;
    /**
     * 纬度
     */
    private String	          poy	            = null;
    /**
     * End-point longitude and latitude, paired in the same way as pox and poy.
     */
    private String	          poxEnd	        = null;
    private String	          poyEnd	        = null;
    private String                   ownerId             = null;
    private String	          headImageId	       = "";

    public IdleRowModel() {
	super();
    }

    /**
     * Numbers become strings by concatenation with "", so a longitude of 121.47 is stored as
     * "121.47". goTime is copied once here, so later changes to timeModel do not reach this
     * listing. None of the three arguments is null-checked.
     */
    public IdleRowModel(LocationModel fromLocationModel, LocationModel toLocationModel, TimeModel timeModel) {
	super();
	this.location = fromLocationModel.getAddrStr();
	this.pox      = fromLocationModel.getLongitude()+ "";
	this.poy      = fromLocationModel.getLatitude()+ "";
	this.endAddress  = toLocationModel.getAddrStr();
	this.poxEnd   = toLocationModel.getLongitude()+ "";
	this.poyEnd   = toLocationModel.getLatitude()+ "";
	this.goTime = timeModel.getDateTimeToDB();
    }

    public String getAuthData() {
        return authData;
    }
    
    
    public void setAuthData(String authData) {
        this.authData = authData;
    }

    
    public String getTheLastChartMsg() {
        return theLastChartMsg;
    }
    
    /**
     * Builds a share text of time, start, end and phone on separate lines. The two branches differ
     * only in the opening phrase, because for the commute type getGoTimeShortShow returns goTime
     * unchanged as descriptive text.
     */
    public String getMessageText(){
        if (!isWorkType()) {
            return "\n"+"我打算" + ZrUtil.formatNull(getGoTimeShortShow()) + "\n从："+ZrUtil.formatNull(getLocation())	+ "\n到："+ ZrUtil.formatNull(getEndAddress()) + "\n和您同路，请登录【快易拼车】查看或直接CALL我吧。\nTel："+ ZrUtil.formatNull(getPhone());
        } else {
            return "\n"+"我" + ZrUtil.formatNull(getGoTimeShortShow()) + "\n从："+ZrUtil.formatNull(getLocation()) + "\n到："+ ZrUtil.formatNull(getEndAddress()) + "\n和您同路，请登录【快易拼车】查看或直接CALL我吧。\nTel："+ ZrUtil.formatNull(getPhone());
        }
    }
    
    public void setTheLastChartMsg(String theLastChartMsg) {
        this.theLastChartMsg = theLastChartMsg;
    }
    /**
     * Returns the draft text with the marker removed, or "" when the message is null or is not a
     * draft; replace drops every occurrence of the marker, not only the leading one.
     */
    public String getTheLastChartContentTempValue(){
        if(theLastChartMsg != null && theLastChartMsg.startsWith("[草稿]:")){
            return theLastChartMsg.replace("[草稿]:", "");
        }else{
            return "";
        }
    }

    /**
     * LatLng takes latitude first, so poy is passed before pox.
     */
    public LatLng getStartPoint() {
	return new LatLng(ZrUtil.string2double(poy), ZrUtil.string2double(pox));
    }
    
    
    public String getHeadImageId() {
        return headImageId;
    }
    
    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }
    
    public boolean isWorkType() {
	return "3".equals(pincheType);
    }

    public String getPincheType() {
	return pincheType;
    }
    public void setPincheType(String pincheType) {
	this.pincheType = pincheType;
    }

    public String getSearchType() {
	return searchType;
    }

    public void setSearchType(String searchType) {
	this.searchType = searchType;
    }

    public String getRequestId() {
	return requestId;
    }

    public void setRequestId(String requestId) {
	this.requestId = requestId;
    }

    public boolean isRead() {
	return isRead;
    }

    public void setRead(boolean isRead) {
	this.isRead = isRead;
    }

    public String getPox() {
	return pox;
    }

    public void setPox(String pox) {
	this.pox = pox;
    }

    public String getPoy() {
	return poy;
    }

    public void setPoy(String poy) {
	this.poy = poy;
    }

    public String getPoxEnd() {
	return poxEnd;
    }

    public void setPoxEnd(String poxEnd) {
	this.poxEnd = poxEnd;
    }

    public String getPoyEnd() {
	return poyEnd;
    }

    public void setPoyEnd(String poyEnd) {
	this.poyEnd = poyEnd;
    }

    public String getCreatedDate() {
	return createdDate;
    }

    /**
     * Takes characters 10 to 15, so a value shaped "yyyy-MM-dd HH:mm:ss" gives " HH:mm" with a
     * leading space; null or anything shorter than 16 characters gives "".
     */
    public String getCreatedDateDDMM()  {
	 return (createdDate != null && createdDate.length() >= 16)?createdDate.substring(10, 16):"";
    }
    public void setCreatedDate(String createdDate) {
	this.createdDate = createdDate;
    }
    
    /**
     * 1,男，其余女
     */
    public String getSex() {
	return sex;
    }
    
    /**
     * Any value other than "1", null included, yields the female form; getSexText below follows
     * the same rule.
     */
    public String getSexShow() {
        if("1".equals(sex)){
            return "男士";
        }else{
            return "女士";
        }
    }
    
    public String getSexText() {
        if("1".equals(sex)){
            return "他";
        }else{
            return "她";
        }
    }

    public void setSex(String sex) {
	this.sex = sex;
    }

    public String getGoTime() {
	return goTime;
    }

    /**
     * Inserts separators by position: a 12-character "yyyyMMddHHmm" becomes "yyyy-MM-dd HH:mm".
     * Shorter values stop early, so 10 characters give "yyyy-MM-dd HH:" and fewer than 4 give "".
     * For the commute type goTime is returned unchanged.
     */
    public String getGoTimeShow()  {
	String rtStr = "";
	if(goTime == null) 
	    return rtStr;
		
	if("3".equals(pincheType)){
	    rtStr = goTime;
	}else{
	    if(goTime.length()>= 4) rtStr += goTime.substring(0, 4) + "-";
	    if(goTime.length()>= 6) rtStr += goTime.substring(4, 6) + "-";
	    if(goTime.length()>= 8) rtStr += goTime.substring(6, 8) + " ";
	    if(goTime.length()>= 10) rtStr += goTime.substring(8, 10) + ":";
	    if(goTime.length()>= 12) rtStr += goTime.substring(10, 12);
	}
	return rtStr;
    }
    
    /**
     * Same slicing as getGoTimeShow but without the year, so 12 characters give "MM-dd HH:mm" and
     * fewer than 6 give "".
     */
    public String getGoTimeShortShow() {
        String rtStr = "";
	if(goTime == null) 
	    return rtStr;
		
	if("3".equals(pincheType)){
	    rtStr = goTime;
	}else{
	    if(goTime.length()>= 6) rtStr += goTime.substring(4, 6) + "-";
	    if(goTime.length()>= 8) rtStr += goTime.substring(6, 8) + " ";
	    if(goTime.length()>= 10) rtStr += goTime.substring(8, 10) + ":";
	    if(goTime.length()>= 12) rtStr += goTime.substring(10, 12);
	}
	return rtStr;
    }

    public void setGoTime(String goTime) {
	this.goTime = goTime;
    }

    public String getUserName()  {
	return ZrUtil.formatNull(userName);
    }
    /**
     * The vehicle name is appended in parentheses only when it is non-null and non-empty, so user
     * "A" with vehicle "B" gives "A(B)", and without a vehicle just "A".
     */
    public String getUserAndCarName()  {
	return (getVehicleName() != null && getVehicleName().length() > 0)?getUserName()+"("+ getVehicleName()+")":getUserName();
    }

    public void setUserName(String userName) {
	this.userName = userName;
    }

    public String getEndAddress() {
	return endAddress;
    }

    public void setEndAddress(String endAddress) {
	this.endAddress = endAddress;
    }


    public String getUserId()  {
	return userId;
    }

    public void setUserId(String userId) {
	this.userId = userId;
    }

    public String getVehicleID()  {
	return vehicleID;
    }
    public void setVehicleID(String vehicleID) {
	this.vehicleID = vehicleID;
    }

    public String getVehicleNum()  {
	return vehicleNum;
    }
    public void setVehicleNum(String vehicleNum) {
	this.vehicleNum = vehicleNum;
    }

    public String getLocation() {
	return location;
    }

    public void setLocation(String location) {
	this.location = location;
    }

    public String getDistance() {
	return distance;
    }

    public void setDistance(String distance) {
	this.distance = distance;
    }
    
    /**
     * A null or empty price falls back to the "面议" placeholder text; getPrice still returns the
     * raw value.
     */
    public String getPriceShow() {
        return (price != null && price.length() != 0) ? price : "面议";
    }
    public String getPrice() {
	return price;
    }

    public void setPrice(String price) {
	this.price = price;
    }

    public String getPhone() {
	return phone;
    }

    public void setPhone(String phone) {
	this.phone = phone;
    }

    public String getVehicleName() {
	return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
	this.vehicleName = vehicleName;
    }

    public String getCapacity() {
	return capacity;
    }

    public void setCapacity(String capacity) {
	this.capacity = capacity;
    }

    public String getVehicleInfo() {
	return vehicleInfo;
    }

    public void setVehicleInfo(String vehicleInfo) {
	this.vehicleInfo = vehicleInfo;
    }

    public String getRemark() {
	return remark;
    }

    public void setRemark(String remark) {
	this.remark = remark;
    }

    public String getOwnerId() {
        return ownerId;
    }
    
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
