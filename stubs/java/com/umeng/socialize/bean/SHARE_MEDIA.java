// Stand-in for the Umeng share service's SHARE_MEDIA (service not available): a plain stand-in.
package com.umeng.socialize.bean;

/** The share targets the app names. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
