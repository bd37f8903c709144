/*
 * Serializable so it can travel inside PersonInformationBean's unit list.
 */
package com.ralsanex.agent.personinfomation.bean;

import java.io.Serializable;

/**
 * Holds one element of the "unit" array: a community the agent mainly works in.
 */
public class UnitBean implements Serializable {

    public String unit_name;

    public String getUnit_name() {
        return unit_name;
    }
}
