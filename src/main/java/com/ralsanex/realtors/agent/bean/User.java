package com.ralsanex.realtors.agent.bean;

/** 经纪人用户，与登录返回的用户对象同形 */
public class User extends com.ralsanex.agent.useroperation.bean.User {
}
