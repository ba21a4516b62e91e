package com.galnetia.zigbee.bean.RequestBean;

import com.galnetia.zigbee.utils.GsonTools;

/**
 * Base of the request bodies. It adds no JSON fields; toString prints the request as formatted
 * JSON through GsonTools.
 */
public class RequestBaseBean {

    @Override
    public String toString() {
        return GsonTools.formatter(GsonTools.gsonToString(this));
    }
}
