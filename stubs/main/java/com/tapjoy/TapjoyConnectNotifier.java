/*
 * Stand-in for the Tapjoy SDK's TapjoyConnectNotifier.
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
