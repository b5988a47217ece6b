package com.thinkup.core.api;

/** Stand-in for the ThinkUp SDK, which no registry serves: a bid's answer, kept for the host to read. */
public class TUBiddingResult {
    public final boolean isSuccess;
    public final double price;
    public final String token;
    public final TUAdConst.CURRENCY currency;
    public final String errorMsg;

    private TUBiddingResult(boolean isSuccess, double price, String token, TUAdConst.CURRENCY currency, String errorMsg) {
        this.isSuccess = isSuccess;
        this.price = price;
        this.token = token;
        this.currency = currency;
        this.errorMsg = errorMsg;
    }

    public static TUBiddingResult success(double price, String token, Object notice, TUAdConst.CURRENCY currency) {
        return new TUBiddingResult(true, price, token, currency, null);
    }

    public static TUBiddingResult fail(String errorMsg) {
        return new TUBiddingResult(false, 0, null, null, errorMsg);
    }
}
