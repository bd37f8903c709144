/*
 * Callback base whose methods are empty no-ops, so subclasses override only the map, list or
 * single-result form they need.
 */
package com.ralsanex.realtors.agent.handler;

import java.util.ArrayList;
import java.util.HashMap;

public class BeanCallBack<M> {

    public void onCallBackMap(HashMap<String, M> map, String error) {

    }

    public void onCallBack(ArrayList<M> list, int totle, String error) {

    }

    public void onCallBack(M m, String error) {

    }
}
