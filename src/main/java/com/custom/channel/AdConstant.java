/*
 * Shared strings: the network names the adapters report and map keys for reading their server-side
 * settings.
 */
package com.custom.channel;

/**
 * All Third Network Adx
 */
public class AdConstant {


    public static  String NetworkName="levelPlay";
    public static  String MaxNetworkName="Max";


    public static String adUnitIdKey="adUnitId";
    public static String adAppKey="adAppKey";

    public static String MaxCustomExt="custom_ext";

}
