/*
 * Stand-in for the Tapjoy SDK. The point balance is kept in memory: offers completed on the wall
 * add to it (awardTapPoints), spending takes from it. Reading it fails with no active network, as
 * the real SDK's server call would.
 */
package com.tapjoy;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Hashtable;

public class TapjoyConnect {
    private static final String CURRENCY = "points";
    private static final int OFFER_WALL = 1;
    private static TapjoyConnect sInstance;

    private final Context mContext;
    private int mTapPoints;
    private boolean mOffersOpen;
    private TapjoyEarnedPointsNotifier mEarnedPointsNotifier;
    private TapjoyViewNotifier mViewNotifier;

    private TapjoyConnect(Context context) {
        mContext = context;
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
        // appId, secretKey and flags are never read, and connectSuccess runs before this returns;
        // the real SDK reaches Tapjoy's servers first and can answer connectFail instead.
        sInstance = new TapjoyConnect(context);
        notifier.connectSuccess();
    }

    public static TapjoyConnect getTapjoyConnectInstance() {
        return sInstance;
    }

    public void enableDisplayAdAutoRefresh(boolean enable) {
        // No display ads are shown here, and no session is reported, so these do nothing.
    }

    public void appPause() {
    }

    public void appResume() {
    }

    public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
        mEarnedPointsNotifier = notifier;
    }

    public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
        mViewNotifier = notifier;
    }

    public void showOffers(TapjoyOffersNotifier notifier) {
        // No offer wall opens: the notifiers are only told that one did, whereas the real SDK
        // starts the wall's own activity.
        notifier.getOffersResponse();
        mOffersOpen = true;
        if (mViewNotifier != null) {
            mViewNotifier.viewWillOpen(OFFER_WALL);
            mViewNotifier.viewDidOpen(OFFER_WALL);
        }
    }

    /** The user completes an offer on the wall. */
    public void awardTapPoints(int amount) {
        mTapPoints += amount;
        if (mEarnedPointsNotifier != null) {
            mEarnedPointsNotifier.earnedTapPoints(amount);
        }
    }

    /** The user closes the offer wall. */
    public void closeOffers() {
        if (mOffersOpen && mViewNotifier != null) {
            mOffersOpen = false;
            mViewNotifier.viewWillClose(OFFER_WALL);
            mViewNotifier.viewDidClose(OFFER_WALL);
        }
    }

    public void getTapPoints(TapjoyNotifier notifier) {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity.getActiveNetworkInfo() == null) {
            notifier.getUpdatePointsFailed("No network");
            return;
        }
        notifier.getUpdatePoints(CURRENCY, mTapPoints);
    }

    public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
        if (amount > mTapPoints) {
            notifier.getSpendPointsResponseFailed("Balance too low");
            return;
        }
        mTapPoints -= amount;
        notifier.getSpendPointsResponse(CURRENCY, mTapPoints);
    }
}
