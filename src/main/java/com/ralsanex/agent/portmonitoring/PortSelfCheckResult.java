/*
 * Plain holder for the self-check reply, filled from the reply's entry object by
 * PortSelfCheckResultHandler and read by PortSeltCheckActivity. Every value is kept as a String,
 * including counts, rates and scores, so the screen concatenates them into labels without any
 * formatting.
 */
package com.ralsanex.agent.portmonitoring;

/**  自检结果实体
*/
public class PortSelfCheckResult {
	public String date;
    public String score_total;
    public String score_total_str;
    public String shuaxin;
    public String shuaxinlv;
    public String shuaxin_score;
    /**
     * Each status field counts as passed only when it equals the string "1"; any other value shows
     * 未达标 on the screen.
     */
    public String shuaxin_status;
    public String shuaxin_score_total;
    public String shuaxin_total;
    public String fabu_num;
    public String fabulv;
    public String fabu_score;
    public String fabu_status;
    public String fabu_score_total;
    public String fabu_total;
    public String youzhi_num;           //优质量
    public String youzhilv;
    public String youzhi_score;
    public String youzhi_status;
    public String youzhi_score_total;
    public String youzhi_total;         //房源量
    public String xinzeng;
    public String xintui_num;          //已推送
    public String xintuilv;
    public String xintui_score;
    public String xintui_status;
    public String xintui_score_total;
    public String xintui_total;        //总量
    public String jishou_num;          //已推送
    public String jishoulv;
    public String jishou_score;
    public String jishou_status;
    public String jishou_score_total; 
    public String jishou_total;        //总量
}
