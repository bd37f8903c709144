/*
 * Serializable interface exposing three string getters for a marked house.
 */
package com.ralsanex.realtors.agent.bean.impl;

import java.io.Serializable;

public interface HouseMark extends Serializable {
    public String getAgentId();

    public String getId();

    public String getCommnityName();
}
