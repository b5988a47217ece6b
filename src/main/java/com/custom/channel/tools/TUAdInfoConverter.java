/*
 * Turns a TUAdInfo into JSON text, in a full form and a reduced form. convertToJsonObject copies
 * almost every getter into a JsonObject through the safeAdd helpers, which leave out null or empty
 * values and nest maps as sub-objects. toJsonSimple copies only a few key fields. The public
 * methods differ in how they print: the shared GSON keeps nulls and indents, toJsonFormatted
 * builds an indenting Gson that drops nulls, and toJsonSafe returns an empty string for null input
 * or any exception.
 */
package com.custom.channel.tools;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.thinkup.core.api.TUAdInfo;
import com.thinkup.core.api.TUCustomContentResult;
import com.thinkup.core.basead.adx.api.ITUAdxHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * TUAdInfo 转换工具类
 * 用于将TUAdInfo对象的信息转换为JSON
 */
public class TUAdInfoConverter {

    /**
     * Shared by toJsonDetailed and toJsonSimple; serializeNulls makes JsonNull entries, such as
     * null map values, print as null instead of being dropped.
     */
    private static final Gson GSON = new GsonBuilder()
            .serializeNulls() // 序列化null值
            .setPrettyPrinting() // 格式化输出
            .create();

    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * 将TUAdInfo转换为完整的JSON对象
     */
    private static JsonObject convertToJsonObject(TUAdInfo adInfo) {
        JsonObject json = new JsonObject();

        // An exception from any getter stops the copy partway; fields already added are kept and
        // the message is stored under conversionError, so callers still get an object back.
        try {
            // 基础信息
            json.addProperty("networkFirmId", adInfo.getNetworkFirmId());
            json.addProperty("adsourceId", adInfo.getAdsourceId());
            json.addProperty("adsourceIndex", adInfo.getAdsourceIndex());
            json.addProperty("ecpm", adInfo.getEcpm());

            // 字符串信息（处理null值）
            safeAddProperty(json, "showId", adInfo.getShowId());
            safeAddProperty(json, "placementId", adInfo.getPlacementId());
            safeAddProperty(json, "format", adInfo.getFormat());
            safeAddProperty(json, "networkPlacementId", adInfo.getNetworkPlacementId());
            safeAddProperty(json, "networkName", adInfo.getNetworkName());
            safeAddProperty(json, "publisherRevenue", adInfo.getPublisherRevenue());
            safeAddProperty(json, "currency", adInfo.getCurrency());
            safeAddProperty(json, "country", adInfo.getCountry());
            safeAddProperty(json, "encEcpmInfo", adInfo.getEncEcpmInfo());
            safeAddProperty(json, "rmbEncEcpmInfo", adInfo.getRmbEncEcpmInfo());
            safeAddProperty(json, "secretId", adInfo.getSecretId());

            // 是否头部竞价广告源（整型标记）
            json.addProperty("isHeaderBiddingAdsource", adInfo.isHeaderBiddingAdsource());

            // 广告相关信息
            safeAddProperty(json, "adNetworkType", adInfo.getAdNetworkType());
            safeAddProperty(json, "ecpmPrecision", adInfo.getEcpmPrecision());
            json.addProperty("ecpmLevel", adInfo.getEcpmLevel());
            safeAddProperty(json, "scenarioId", adInfo.getScenarioId());
            safeAddProperty(json, "scenarioRewardName", adInfo.getScenarioRewardName());
            json.addProperty("scenarioRewardNumber", adInfo.getScenarioRewardNumber());
            safeAddProperty(json, "subChannel", adInfo.getSubChannel());
            safeAddProperty(json, "channel", adInfo.getChannel());
            safeAddProperty(json, "customRule", adInfo.getCustomRule());

            // Map类型数据
            safeAddMap(json, "extInfoMap", adInfo.getExtInfoMap());
            safeAddProperty(json, "rewardUserCustomData", adInfo.getRewardUserCustomData());
            safeAddMap(json, "localExtra", adInfo.getLocalExtra());

            // 扩展信息
            safeAddProperty(json, "tpBidId", adInfo.getTpBidId());
            json.addProperty("abTestId", adInfo.getABTestId());
            json.addProperty("bidType", adInfo.getBidType());
            json.addProperty("bidFloor", adInfo.getBidFloor());
            safeAddProperty(json, "waterfallId", adInfo.getWaterfallId());
            json.addProperty("segmentId", adInfo.getSegmentId());
            json.addProperty("dismissType", adInfo.getDismissType());
            json.addProperty("placementType", adInfo.getPlacementType());
            safeAddProperty(json, "sharedPlacementId", adInfo.getSharedPlacementId());
            safeAddStringMap(json, "urlTagParams", adInfo.getUrlTagParams());
            safeAddProperty(json, "requestId", adInfo.getRequestId());

            // 添加 TUCustomContentResult（如果存在）
            TUCustomContentResult contentResult = adInfo.getCustomContentResult();
            // These optional objects are written as their toString text rather than as structured
            // JSON; when absent they add no key.
            if (contentResult != null) {
                JsonObject contentResultJson = new JsonObject();
                contentResultJson.addProperty("customContent", contentResult.toString());
                json.add("customContentResult", contentResultJson);
            }

            // 添加 ITUAdxHandler（如果存在）
            ITUAdxHandler adxHandler = adInfo.getAdxHandler();
            if (adxHandler != null) {
                json.addProperty("adxHandler", adxHandler.toString());
            }

            // 广告源相关字段
            json.addProperty("adSourceAdType", adInfo.getAdSourceAdType());
            safeAddProperty(json, "adSourceCustomExt", adInfo.getAdSourceCustomExt());
            safeAddProperty(json, "showCustomExt", adInfo.getShowCustomExt());
            safeAddProperty(json, "topOnPlacementId", adInfo.getTopOnPlacementId());
            safeAddProperty(json, "topOnAdFormat", adInfo.getTopOnAdFormat());

            // 添加转换时间戳（用于记录转换时的时间）
            json.addProperty("conversionTimestamp", System.currentTimeMillis());
            json.addProperty("conversionTime", DATE_FORMAT.format(new Date()));

        } catch (Exception e) {
            // 如果转换过程中出现异常，添加错误信息
            json.addProperty("conversionError", e.getMessage());
        }

        return json;
    }

    /**
     * 安全地添加字符串属性（处理null值）
     */
    private static void safeAddProperty(JsonObject json, String key, String value) {
        // An empty string is treated like null, so the key is left out rather than written with an
        // empty value.
        if (value != null && !value.isEmpty()) {
            json.addProperty(key, value);
        }
    }

    /**
     * 安全地添加整型属性
     */
    private static void safeAddProperty(JsonObject json, String key, Integer value) {
        // Only null is skipped; zero is still written.
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    /**
     * 安全地添加浮点型属性
     */
    private static void safeAddProperty(JsonObject json, String key, Double value) {
        if (value != null) {
            json.addProperty(key, value);
        }
    }

    /**
     * 将字符串Map转换为JSON对象并添加
     */
    private static void safeAddStringMap(JsonObject json, String key, Map<String, String> map) {
        // Every value is added as a string; a null value becomes JsonNull through addProperty.
        if (map != null && !map.isEmpty()) {
            JsonObject mapJson = new JsonObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                mapJson.addProperty(entry.getKey(), entry.getValue());
            }
            json.add(key, mapJson);
        }
    }

    /**
     * 将Map转换为JSON对象并添加（支持任意类型值）
     */
    private static void safeAddMap(JsonObject json, String key, Map<String, Object> map) {
        if (map != null && !map.isEmpty()) {
            JsonObject mapJson = new JsonObject();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Strings, numbers and booleans keep their JSON types, so an entry of 3 stays the
                // number 3 and true stays a boolean. A null becomes JsonNull, and any other
                // object, such as a list, becomes its toString text.
                if (value instanceof String) {
                    mapJson.addProperty(entry.getKey(), (String) value);
                } else if (value instanceof Number) {
                    mapJson.addProperty(entry.getKey(), (Number) value);
                } else if (value instanceof Boolean) {
                    mapJson.addProperty(entry.getKey(), (Boolean) value);
                } else if (value == null) {
                    mapJson.add(entry.getKey(), null);
                } else {
                    // 对于其他类型，使用toString
                    mapJson.addProperty(entry.getKey(), value.toString());
                }
            }
            json.add(key, mapJson);
        }
    }


    /**
     * 将TUAdInfo转换为JSON字符串（更详细的格式）
     */
    public static String toJsonDetailed(TUAdInfo adInfo) {
        // Uses the shared GSON, so the output is indented and null map entries appear as null.
        JsonObject json = convertToJsonObject(adInfo);
        return GSON.toJson(json);
    }

    /**
     * 将TUAdInfo转换为格式化的JSON字符串（带缩进）
     */
    public static String toJsonFormatted(TUAdInfo adInfo) {
        // A new Gson is built on each call without serializeNulls, so JsonNull entries are dropped
        // here, unlike in toJsonDetailed.
        Gson formattedGson = new GsonBuilder()
                .setPrettyPrinting()
                .create();
        JsonObject json = convertToJsonObject(adInfo);
        return formattedGson.toJson(json);
    }

    /**
     * 安全地将TUAdInfo转换为JSON字符串，包含null检查
     */
    public static String toJsonSafe(TUAdInfo adInfo) {
         // Uses the simple form by default.
         return toJsonSafe(adInfo, true);
    }

    public static String toJsonSafe(TUAdInfo adInfo, boolean simpleVersion) {
        // Null input and a thrown exception both give an empty string. The full form here uses
        // JsonObject.toString, which prints compactly without indentation.
        if (adInfo == null) {
            return "";
        }

        try {
            return simpleVersion ? toJsonSimple(adInfo) : convertToJsonObject(adInfo).toString();

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将TUAdInfo转换为简化的JSON字符串（仅包含关键字段）
     */
    public static String toJsonSimple(TUAdInfo adInfo) {
        // Writes only identity, price, placement and request fields, plus a "timestamp" key rather
        // than conversionTimestamp. There is no null or exception handling here, so toJsonSafe is
        // the guarded entry point.
        JsonObject json = new JsonObject();
        json.addProperty("networkFirmId", adInfo.getNetworkFirmId());
        json.addProperty("adsourceId", adInfo.getAdsourceId());
        json.addProperty("ecpm", adInfo.getEcpm());
        safeAddProperty(json, "placementId", adInfo.getPlacementId());
        safeAddProperty(json, "networkName", adInfo.getNetworkName());
        safeAddProperty(json, "publisherRevenue", adInfo.getPublisherRevenue());
        safeAddProperty(json, "currency", adInfo.getCurrency());
        safeAddProperty(json, "requestId", adInfo.getRequestId());
        json.addProperty("timestamp", System.currentTimeMillis());
        return GSON.toJson(json);
    }
}
