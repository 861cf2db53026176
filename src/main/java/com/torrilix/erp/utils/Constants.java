/*
 * Holds the server base address, which the erp.base.url system property can override, and the
 * endpoint paths that AsyncHttpClientHelper appends to it.
 */
package com.torrilix.erp.utils;

/**
 * 基础常量
 *
 */
public class Constants {
    public static final String BASE_URL = System.getProperty("erp.base.url", "http://www.erp-server.example:8090/erp/");

    public static final String LOGIN_CLICK = "applogin.htm";
    public static final String STOCK_LIST = "inventoryinfo/applistinventory.htm";
    public static final String SALE_DETAIL = "order/appsalereport.htm";//app订单统计
    public static final String ORDER_LIST = "order/applistorders.htm";//app订单列表

}
