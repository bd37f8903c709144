/*
 * One public field and a getter; unlike the profile beans it is not Serializable.
 */
package com.ralsanex.agent.registration.bean;

/**
 * The "entry" of register_tel.json: the phone number agents call to register.
 */
public class RegisterBean {

    public String tel;

    public String getTel() {
        return tel;
    }
}
