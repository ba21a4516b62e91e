/*
 * Pairs a gateway UUID with a list of type codes, and toString returns the serialisation formatted
 * by GsonTools.
 */
package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.utils.GsonTools;

import java.util.ArrayList;
import java.util.List;

public class ReqAttributesForCostDownBean extends RequestBaseBean {

    private String gatewayUuid;
    private List<String> typeCodeList;

    public String getGatewayUuid() {
        return gatewayUuid;
    }

    public void setGatewayUuid(String gatewayUuid) {
        this.gatewayUuid = gatewayUuid;
    }

    /**
     * Creates an empty list on first read when none is set, so the result is never null and
     * callers can add codes straight away, and after setProductCodeList(null) the next call
     * creates a fresh empty list.
     */
    public List<String> getProductCodeList() {
        if (typeCodeList == null) {
            typeCodeList = new ArrayList<String>();
        }
        return typeCodeList;
    }

    public void setProductCodeList(List<String> typeCodeList) {
        this.typeCodeList = typeCodeList;
    }

    @Override
    public String toString() {
        return GsonTools.formatter(GsonTools.gsonToString(this));
    }
}
