// Stand-in for the Umeng share SDK's Sina share content.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
