/*
 * Holds one channel record as public string fields: a name, an object id and two timestamps.
 */
package com.lorrodex.gif.bean;

public class ChannelBean{

    public String createAt;
    public String name;
    public String objectId;
    public String updateAt;
}
