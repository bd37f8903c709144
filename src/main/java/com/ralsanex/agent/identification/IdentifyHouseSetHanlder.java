/*
 * Sends a set-or-cancel operation for one certified house, choosing the direction from the house's
 * current flags. It reuses the parameter and request machinery of HouseOprationHandler.
 */
package com.ralsanex.agent.identification;

import android.content.Context;

import com.ralsanex.realtors.agent.handler.BeanCallBack;
import com.ralsanex.realtors.housemanage.bean.OperationResult;
import com.ralsanex.realtors.housemanage.handler.HouseOprationHandler;

public class IdentifyHouseSetHanlder extends HouseOprationHandler {

    public IdentifyHouseSetHanlder(Context context,
            BeanCallBack<OperationResult> callBack) {
        super(context, callBack);
    }

    public void pullData(Identification house, int type) {
        this.type = type;
        // A flag equal to "0" means set, and any other value means cancel. A certification request
        // is always a cancel. Any other type keeps whatever operationType was already held.
        if (type == OperationResult.TYPE_XINTUI && house != null) {
            operationType = house.is_xin.equals("0") ? OperationResult.OPERATIONTYPE_SET : OperationResult.OPERATIONTYPE_CANCEL;
        } else if (type == OperationResult.TYPE_JITUI && house != null) {
            operationType = house.is_ji.equals("0") ? OperationResult.OPERATIONTYPE_SET : OperationResult.OPERATIONTYPE_CANCEL;
        } else if (type == OperationResult.TYPE_RENZHENG && house != null) {
            operationType = OperationResult.OPERATIONTYPE_CANCEL;
        }
        // The raw ji and xin flags are sent with the house id, tag and chosen operation, plus a
        // fixed renzheng marker.
        setParam("houseid", house.house_id);
        setParam("tag", String.valueOf(this.type));
        setParam("set", String.valueOf(operationType));
        setParam("ji", house.is_ji);
        setParam("xin", house.is_xin);
        setParam("renzheng", "1");// 这是认证房源设置星标，发布
        sendGetRequest();
    }
}
