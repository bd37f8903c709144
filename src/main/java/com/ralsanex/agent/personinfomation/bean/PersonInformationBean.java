/*
 * A passive holder with one public field per profile key and plain getters, with setters only for
 * the lists.
 */
package com.ralsanex.agent.personinfomation.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "entry" of agentinfo.json: the agent's own profile. The field names are the JSON keys; the
 * three lists are filled by the handler. It is Serializable because it travels to MainCommunityAct.
 */
public class PersonInformationBean implements Serializable {

    /**
     * Every scalar is a String; when filled through JsonParseTemplate, which turns any JSON value
     * into text for a String field, numbers such as unit_total arrive as their text.
     */
    public String name;
    public String cxt;
    public String port_level;
    public String kefudianhua;
    public String wanchenglv;
    public String registered;
    public String company;
    public String mobile;
    public String gender;
    public String district;
    public String mail;
    public String intr;
    public String renzheng;
    public String unit_total;
    /**
     * JsonParseTemplate fills no list fields, so these stay null until a setter is called;
     * serializing the bean needs their elements to be Serializable too, as UnitBean is.
     */
    public ArrayList<PicBean> pic;
    public ArrayList<UnitBean> unit;
    public ArrayList<RenZengBean> renzheng_info;

    public String getName() {
        return name;
    }

    public String getCxt() {
        return cxt;
    }

    public String getPort_level() {
        return port_level;
    }

    public String getKefudianhua() {
        return kefudianhua;
    }

    public String getWanchenglv() {
        return wanchenglv;
    }

    public String getRegistered() {
        return registered;
    }

    public String getCompany() {
        return company;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getDistrict() {
        return district;
    }

    public String getMail() {
        return mail;
    }

    public String getIntr() {
        return intr;
    }

    public String getRenzheng() {
        return renzheng;
    }

    public String getUnit_total() {
        return unit_total;
    }

    public ArrayList<PicBean> getPic() {
        return pic;
    }

    public void setPic(ArrayList<PicBean> pic) {
        this.pic = pic;
    }

    public ArrayList<UnitBean> getUnit() {
        return unit;
    }

    public void setUnit(ArrayList<UnitBean> unit) {
        this.unit = unit;
    }

    public void setRenzheng_info(ArrayList<RenZengBean> renzheng_info) {
        this.renzheng_info = renzheng_info;
    }
}
