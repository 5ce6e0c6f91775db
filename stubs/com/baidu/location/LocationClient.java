// Stand-in for the Baidu location SDK's LocationClient (not served by any registry); nothing here locates.
package com.baidu.location;

public class LocationClient {
}
