/*
 * Bundles a notification message with the user's own ride listing and the other side's listing,
 * and keeps a JSON string for each of the three. serialSubModel fills the strings from the objects
 * through JsonModelUtil, and deserializeSubModel rebuilds the objects from the strings. The two
 * forms are not kept in step: each setter changes only its own field, so strings and objects can
 * disagree until one of these methods runs. The getters ending in NoJson return the object fields
 * as they are, without parsing.
 */
package com.lansazo.cs5u.dto;

import com.lansazo.core.util.JsonModelUtil;

import java.io.Serializable;

public class NotificationInfoModel implements Serializable{
    private NotificationMsgModel  msgModel;
    private IdleRowModel selfIdleModel;

    private IdleRowModel otherSideIdleModel;

    private String                msgModelSerialStr        = null;

    private String                selfIdleModelSerialStr        = null;

    private String                otherSideIdleModelSerialStr        = null;

    public NotificationMsgModel getMsgModelNoJson() {
        return msgModel;
    }
    public void setMsgModel(NotificationMsgModel msgModel) {
        this.msgModel = msgModel;
    }
    public IdleRowModel getSelfIdleModelNoJson() {
        return selfIdleModel;
    }
    public void setSelfIdleModel(IdleRowModel selfIdleModel) {
        this.selfIdleModel = selfIdleModel;
    }
    public IdleRowModel getOtherSideIdleModelNoJson() {
        return otherSideIdleModel;
    }
    public void setOtherSideIdleModel(IdleRowModel otherSideIdleModel) {
        this.otherSideIdleModel = otherSideIdleModel;
    }
    public String getSelfIdleModelSerialStr() {
        return selfIdleModelSerialStr;
    }
    public void setSelfIdleModelSerialStr(String selfIdleModelSerialStr) {
        this.selfIdleModelSerialStr = selfIdleModelSerialStr;
    }
    public String getOtherSideIdleModelSerialStr() {
        return otherSideIdleModelSerialStr;
    }
    public void setOtherSideIdleModelSerialStr(String otherSideIdleModelSerialStr) {
        this.otherSideIdleModelSerialStr = otherSideIdleModelSerialStr;
    }
    public String getMsgModelSerialStr() {
        return msgModelSerialStr;
    }
    public void setMsgModelSerialStr(String msgModelSerialStr) {
        this.msgModelSerialStr = msgModelSerialStr;
    }

    /**
     * Overwrites all three strings from the current objects, replacing any strings set earlier
     * through the setters.
     */
    public void serialSubModel(){
        this.msgModelSerialStr = JsonModelUtil.getJsonStr(msgModel);
        this.selfIdleModelSerialStr = JsonModelUtil.getJsonStr(selfIdleModel);
	this.otherSideIdleModelSerialStr = JsonModelUtil.getJsonStr(otherSideIdleModel);
    }
    
    /**
     * Replaces all three objects from the strings, discarding objects set through the setters;
     * each cast relies on getModel returning the class it is given.
     */
    public void  deserializeSubModel(){
        msgModel = (NotificationMsgModel)JsonModelUtil.getModel(NotificationMsgModel.class, msgModelSerialStr);
        selfIdleModel = (IdleRowModel)JsonModelUtil.getModel(IdleRowModel.class, selfIdleModelSerialStr);
	otherSideIdleModel= (IdleRowModel)JsonModelUtil.getModel(IdleRowModel.class, otherSideIdleModelSerialStr);
    }
}
