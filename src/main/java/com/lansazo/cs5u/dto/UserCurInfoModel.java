/*
 * Holds the current city's id and name as a plain mutable pair, both null until set.
 */
package com.lansazo.cs5u.dto;

public class UserCurInfoModel {
    private String curCityId    = null;
    private String curCityName  = null;
    
    public String getCurCityId() {
        return curCityId;
    }
    public void setCurCityId(String curCityId) {
        this.curCityId = curCityId;
    }
    public String getCurCityName() {
        return curCityName;
    }
    public void setCurCityName(String curCityName) {
        this.curCityName = curCityName;
    }
}
