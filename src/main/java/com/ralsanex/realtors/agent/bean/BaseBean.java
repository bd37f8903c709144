/*
 * Generic wrapper holding one private value of type T named entry.
 */
package com.ralsanex.realtors.agent.bean;

public class BaseBean<T> {
    private T entry;
}
