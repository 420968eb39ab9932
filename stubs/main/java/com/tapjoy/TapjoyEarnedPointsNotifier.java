/*
 * Stand-in for the Tapjoy SDK's TapjoyEarnedPointsNotifier.
 */
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
    void earnedTapPoints(int amount);
}
