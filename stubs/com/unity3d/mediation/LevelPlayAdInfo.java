package com.unity3d.mediation;

/** Stand-in for the Unity LevelPlay SDK, whose ad servers no machine here reaches: a test ad. */
public class LevelPlayAdInfo {
    private final double revenue;

    public LevelPlayAdInfo(double revenue) {
        this.revenue = revenue;
    }

    public String getAdNetwork() {
        return "LevelPlay stand-in";
    }

    public double getRevenue() {
        return revenue;
    }
}
