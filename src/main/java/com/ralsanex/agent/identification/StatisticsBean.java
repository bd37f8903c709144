/*
 * Holds the statistics fields parsed from the "entry" object. Every value is a string and is
 * displayed exactly as received.
 */
package com.ralsanex.agent.identification;

public class StatisticsBean {
    public String renzheng_no;
    public String renzheng_num;
    public String renzheng_fabu;
    public String fabu_p;
    public String no_shenhe;
    public String no_renzheng;
    public String deny;
    public String online;
    public String renzheng_shuaxin;
    public String shuaxin;
    public String no_shuaxin;
    public String renzheng_p;
}
