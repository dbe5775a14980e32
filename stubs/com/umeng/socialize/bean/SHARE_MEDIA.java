// Stands in for Umeng's SHARE_MEDIA.
package com.umeng.socialize.bean;

/**
 * Only WEIXIN is defined here; Umeng's enum lists many platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
