/*
 * Holds request endpoints, response field keys, paging size and error codes as public static
 * strings and ints. Some entries are full URLs and others are relative paths with no host.
 */
package com.ralsanex.realtors.agent.utils;

/**
 * 常量
 * 
 */
public class StringConstants {

    /**
     * The constant's name differs from its value "appkey".
     */
    public static final String APP_NAME = "appkey";

    /**
     * Ends with a slash so that relative paths such as URL_GET_CITY_LIST can follow directly.
     */
    public static final String BASE_URL = "http://m.realty-api.example/api/";
    /**
     * These URL fields are not final, so any code can reassign them at runtime, unlike the final
     * constants below.
     */
    public static String URL_GET_CITY_LIST = "v1/agentesf/citylist.json";
    public static String APP_RECOMMENT_LIST_URL = "http://notify.realty-api.example/notifier/apps/agent_platform";
    public static String LOGIN_URL = "https://m.realty-api.example/api/v1/agentesf/login.json";
    public static String AGENT_INFO_URL = "http://m.realty-api.example/api/v1/agentesf/agent_info.json";
    public static String HOUSE_MANAGE_URL = "http://m.realty-api.example/api/v1/agentesf/agent_house.json";
    public static String UP_HOUSE_URL = "http://m.realty-api.example/api/v1/agentesf/updatehouse.json";
    public static String UPLOAD_PIC_URL = "http://m.realty-api.example/api/v1/agentesf/upload_pic.json";
    public static String DOWNLOAD_PIC_URL = "http://m.realty-api.example/api/v1/agentesf/house_pic.json";
    public static String DIC_PIC_URL = "http://m.realty-api.example/api/v1/agentesf/pic_del.json";

    /**
     * Relative command paths grouped by prefix. The v1_cricxf and v1_cricesf sets are both
     * relative to a base URL.
     */
    public static final String CMD_CRICXF_CODE = "v1_cricxf/code.json";
    public static final String CMD_CRICXF_CHECK_CODE = "v1_cricxf/checkcode.json";
    public static final String CMD_CRICXF_CITY_INFO = "v1_cricxf/city_info.json";
    public static final String CMD_CRICXF_CITY_LIST = "v1_cricxf/city.json";
    public static final String CMD_CRICXF_SEARCH = "v1_cricxf/search.json";
    public static final String CMD_CRICXF_OPTIONS = "v1_cricxf/options.json";
    public static final String CMD_CRICXF_ROOM_LIST = "v1_cricxf/room_list.json";
    public static final String CMD_CRICXF_ROOM = "v1_cricxf/room.json";
    public static final String CMD_CRICXF_ROOMTYPE = "v1_cricxf/roomtype.json";
    public static final String CMD_CRICXF_UNIT = "v1_cricxf/unit.json";
    public static final String CMD_CRICXF_BUILDING = "v1_cricxf/building.json";
    public static final String CMD_CRICXF_BLOCK = "v1_cricxf/block.json";

    public static final String CMD_ESFCRIC_DESCRIPTION = "v1_cricesf/description.json";
    public static final String CMD_ESFCRIC_WUYE = "v1_cricesf/wuye.json";
    public static final String CMD_ESFCRIC_BUILDING = "v1_cricesf/building.json";
    public static final String CMD_ESFCRIC_COMMUNITY = "v1_cricesf/community.json";
    public static final String CMD_ESFCRIC_ROOM_LIST = "v1_cricesf/room_list.json";
    public static final String CMD_ESFCRIC_REPORT = "v1_cricesf/report.json";

    /**
     * Key names as plain strings. FIELD_ERROR_MSG maps to "error", not to a name containing "msg".
     */
    public static final String FIELD_ERROR_CODE = "error_code";
    public static final String FIELD_ERROR_MSG = "error";
    public static final String FIELD_COUNT = "count";
    public static final String FIELD_PAGE = "page";
    public static final String FIELD_TOTAL = "total";
    public static final String FIELD_ENTRY = "entry";

    /**
     * Page size stored as the String "10" rather than an int.
     */
    public static final String VALUE_PAGECOUNT = "10";

    public static final String FIELD_CITY = "city";

    /**
     * Codes starting with 1 cover parsing and network failures, and codes starting with 2 cover
     * verification, parameter and data results.
     */
    public static final int ERROR_CODE_JSON_PRASE_FAIL = 10001;

    public static final int ERROR_CODE_NET_WORK_ERROR = 10002;

    public static final int ERROR_CODE_VERIFY_FAIL = 20001;
    public static final int ERROR_CODE_PARAM_ERROR = 20002;
    public static final int ERROR_CODE_NO_DATA = 20003;
    public static final int ERROR_CODE_DATA_REPEAT = 20004;
    public static final int ERROR_CODE_ADD_FAIL = 20005;

    /**
     * Same value as FIELD_CITY, so the two can be used interchangeably.
     */
    public static final String CITY = "city";

    public static final String CHECK_UPDATE_VERSION = "http://notify.realty-api.example/notifier/version/agent_app";
}
