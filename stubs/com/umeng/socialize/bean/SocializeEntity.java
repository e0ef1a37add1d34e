// Stand-in for the Umeng share SDK's share record, handed to post listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
