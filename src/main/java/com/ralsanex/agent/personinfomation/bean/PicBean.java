/*
 * Serializable record of one picture entry: an id, a picture string, a name and a status, exposed
 * as public fields and through plain getters and setters. PersonInformationResponseHandler builds
 * a list of these from the entry's pic array and stores it on PersonInformationBean.
 */
package com.ralsanex.agent.personinfomation.bean;

import java.io.Serializable;

public class PicBean implements Serializable {

    public int id;
    public String renzheng_pic;
    public String renzheng_name;
    public String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRenzheng_pic() {
        return renzheng_pic;
    }

    public void setRenzheng_pic(String renzheng_pic) {
        this.renzheng_pic = renzheng_pic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRenzheng_name() {
        return renzheng_name;
    }

    public void setRenzheng_name(String renzheng_name) {
        this.renzheng_name = renzheng_name;
    }
}
