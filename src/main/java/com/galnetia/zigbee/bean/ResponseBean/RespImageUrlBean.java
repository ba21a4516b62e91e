package com.galnetia.zigbee.bean.ResponseBean;

/**
 * Reply of getImageUrl.json. The app never calls that request, so no field of it is read.
 */
public class RespImageUrlBean extends RespBaseBean {
}
