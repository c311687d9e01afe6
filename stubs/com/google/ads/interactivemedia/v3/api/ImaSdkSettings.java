// Stand-in for com.google.ads.interactivemedia.v3.api.ImaSdkSettings (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// the SDK's settings.
package com.google.ads.interactivemedia.v3.api;

public interface ImaSdkSettings {
}
