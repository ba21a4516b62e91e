package com.galnetia.zigbee.bean.RequestBean;

import java.util.List;

/**
 * Product codes (MN codes) whose type codes are asked for.
 */
public class ReqProductCodesBean extends RequestBaseBean {
    private List<String> productCodes;

    public void setProductCodes(List<String> productCodes) {
        this.productCodes = productCodes;
    }
}
