/*
 * Names the two camera directions, back and front, as enum constants.
 */
package com.galnetia.android.zxing.camera.open;

/**
 * Camera作为某种状态，定义以下两种：back为后置，front为前置
 */
public enum CameraFacing {

  BACK, FRONT

}
