/*
 * Holds the agent profile delivered to LoginManager's login callback. LoginManager keeps it in
 * AppContext.user and saves only agent_id to preferences. Most fields are strings left null when
 * absent, while the counters at the end are ints that default to 0.
 */
package com.ralsanex.agent.useroperation.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed one and prevents
 * reading instances serialized before the change.
 */
@SuppressWarnings("serial")
public class User implements Serializable {
    /**
     * The only field LoginManager writes to preferences, under the key agent_id.
     */
    public String agent_id = null;
    public String name = null;
    public String project_name = null;
    public String chengxin = null;
    public String putong_shuaxin = null;
    public String putong_shuaxin_shengyu = null;
    public String putong_shuaxin_zongshu = null;
    public String renzheng_shuaxin_zongshu = null;
    public String youzhi = null;
    public String renzheng = null;
    public String renzheng_no = null;
    public String guwen = null;
    public String tel = null;
    public String is_duankou = null;
    public String is_renzheng = null;
    public String putong_zongshu = null;
    public String renzheng_zongshu = null;
    public String renzheng_fabu = null;
    public String renzheng_fabu_shengyu = null;
    public String renzheng_shuaxin = null;
    public String renzheng_shuaxin_shengyu = null;
    
    public String renzheng_fabu_p = null;
    public String renzheng_shuaxin_p = null;
    public String putong_fabu_p = null;
    public String putong_shuaxin_p = null;
    
    /**
     * Unlike the string fields, these ints default to 0, so a missing value cannot be told apart
     * from a real zero.
     */
    public int putong_fabu;
    public int putong_fabu_shengyu;
   

    public int renzheng_remind_num;
    public int duankou_remind_num;
}
