/*
 * Pairs a message type code with its content. Plain text uses the one- or two-argument
 * constructor, while the three-argument one stores an image id in textMsgContent alongside a
 * location.
 */
package com.lansazo.cs5u.dto;

import com.lansazo.core.data.LocationModel;

public class MsgTypeModel {
    private String                 msgType             = "";
    private String                 textMsgContent      = "";
    private LocationModel	   locationModel;
    
    public MsgTypeModel(String msgType){
        this.msgType = msgType;
    }
    public MsgTypeModel(String msgType, String textMsgContent){
        this.msgType  = msgType;
        this.textMsgContent = textMsgContent;
       
    }
    
    /**
     * The image id is kept in textMsgContent, so it is read back with getTextMsgContent.
     * locationModel has no setter and stays null unless this constructor sets it.
     */
    public  MsgTypeModel(String msgType, String imageId, LocationModel locationModel) {
        this.msgType  = msgType;
        this.textMsgContent = imageId;
        this.locationModel = locationModel;
    }
    
    public LocationModel getLocationModel() {
        return locationModel;
    }

    public String getMsgType() {
        return msgType;
    }
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
    public String getTextMsgContent() {
        return textMsgContent;
    }
    public void setTextMsgContent(String textMsgContent) {
        this.textMsgContent = textMsgContent;
    }
    
}
