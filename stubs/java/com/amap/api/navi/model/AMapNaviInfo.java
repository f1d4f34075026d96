/* Stand-in for AMap's navigation SDK: a type that the listeners name. */
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
