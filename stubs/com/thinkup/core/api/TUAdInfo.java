package com.thinkup.core.api;

import com.thinkup.core.basead.adx.api.ITUAdxHandler;

import java.util.Map;

/**
 * Stand-in for the ThinkUp SDK, which no registry serves: the info of a test ad. It carries its
 * placement id, format and local extra; every other getter answers an empty value.
 */
public class TUAdInfo {
    private final String placementId;
    private final String format;
    private final Map<String, Object> localExtra;

    public TUAdInfo(String placementId, String format, Map<String, Object> localExtra) {
        this.placementId = placementId;
        this.format = format;
        this.localExtra = localExtra;
    }

    public String getPlacementId() { return placementId; }
    public String getTopOnPlacementId() { return placementId; }
    public String getFormat() { return format; }
    public String getTopOnAdFormat() { return format; }
    public Map<String, Object> getLocalExtra() { return localExtra; }
    /**
     * getNetworkName and getCurrency answer fixed strings for every ad in this stub, unlike the
     * SDK, whose ad info reports the network and currency of the ad it describes.
     */
    public String getNetworkName() { return "ThinkUp stand-in"; }
    public String getCurrency() { return "USD"; }
    public int getNetworkFirmId() { return 0; }
    public String getAdsourceId() { return null; }
    public int getAdsourceIndex() { return 0; }
    public double getEcpm() { return 0; }
    public String getShowId() { return null; }
    public String getNetworkPlacementId() { return null; }
    public Double getPublisherRevenue() { return 0.0; }
    public String getCountry() { return null; }
    public String getEncEcpmInfo() { return null; }
    public String getRmbEncEcpmInfo() { return null; }
    public String getSecretId() { return null; }
    public int isHeaderBiddingAdsource() { return 0; }
    public String getAdNetworkType() { return null; }
    public String getEcpmPrecision() { return null; }
    public int getEcpmLevel() { return 0; }
    public String getScenarioId() { return null; }
    public String getScenarioRewardName() { return null; }
    public int getScenarioRewardNumber() { return 0; }
    public String getSubChannel() { return null; }
    public String getChannel() { return null; }
    public String getCustomRule() { return null; }
    public Map<String, Object> getExtInfoMap() { return null; }
    public String getRewardUserCustomData() { return null; }
    public String getTpBidId() { return null; }
    public int getABTestId() { return 0; }
    public int getBidType() { return 0; }
    public double getBidFloor() { return 0; }
    public String getWaterfallId() { return null; }
    public int getSegmentId() { return 0; }
    public int getDismissType() { return 0; }
    public int getPlacementType() { return 0; }
    public String getSharedPlacementId() { return null; }
    public Map<String, String> getUrlTagParams() { return null; }
    public String getRequestId() { return null; }
    public TUCustomContentResult getCustomContentResult() { return null; }
    public ITUAdxHandler getAdxHandler() { return null; }
    public int getAdSourceAdType() { return 0; }
    public String getAdSourceCustomExt() { return null; }
    public String getShowCustomExt() { return null; }
}
