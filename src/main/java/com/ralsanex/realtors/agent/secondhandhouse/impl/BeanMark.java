/*
 * Gives city names and an id; JsonParse.parseHouses copies the city names into each house.
 */
package com.ralsanex.realtors.agent.secondhandhouse.impl;

public interface BeanMark {
    String getCityCn();
    String getCityEn();
    String getId();
}
