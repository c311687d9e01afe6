// Stand-in for com.google.ads.interactivemedia.v3.api.AdDisplayContainer (IMA, com.google.ads.interactivemedia.v3, is not served by the registry; ad services are not rebuilt):
// the view and player an ad would show in.
package com.google.ads.interactivemedia.v3.api;

public interface AdDisplayContainer {
}
