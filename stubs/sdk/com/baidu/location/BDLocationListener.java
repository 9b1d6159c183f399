package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener: told of each position found.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
