/*
 * Holds a Weibo user profile as public fields filled by Gson: ids, names, location, images,
 * follower and status counts, verification details and ranking numbers.
 */
package com.lorrodex.gif.bean;

import com.google.gson.annotations.SerializedName;

public class WeiboBean{

    /**
     * id is a long, so ids beyond the int range fit; idstr is a separate text field.
     */
    public long id;
    public String idstr;
    public String screen_name;
    public String name;
    public String province;
    public String city;
    public String location;
    public String description;
    public String url;
    public String profile_image_url;
    public String cover_image;
    public String cover_image_phone;
    public String profile_url;
    public String domain;
    public String weihao;
    public String gender;
    public int followers_count;
    public int friends_count;
    public int pagefriends_count;
    public int statuses_count;
    public int favourites_count;
    public String created_at;
    public boolean following;
    public boolean allow_all_act_msg;
    public boolean geo_enabled;
    public int verified_type;
    public boolean allow_all_comment;
    public String avatar_large;
    public String avatar_hd;
    public String verified_reason;
    public String verified_trade;
    public String verified_reason_url;
    public String verified_source;
    public String verified_source_url;
    public boolean follow_me;
    public int online_status;
    public int bi_followers_count;
    public String lang;
    public int star;
    public int mbtype;
    public int mbrank;
    public int block_word;
    public int block_app;
    public int credit_score;
    public String remark;
    public int user_ability;
    public boolean verified;
    public int ptype;
    public int urank;
    public String cardid;

    /**
     * class is a reserved word in Java and cannot be a field name, so the annotation maps the JSON
     * key "class" onto classX instead.
     */
    @SerializedName("class")
    public int classX;

}
