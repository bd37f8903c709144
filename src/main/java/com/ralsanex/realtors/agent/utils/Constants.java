/*
 * Shared values for the app: integer keys for camera and gallery picture slots, keys for selection
 * screens, string keys for chosen city, area and plate, a storage path, and request URLs. Only
 * DIRECTORY is final. Every other member is a public static that any code can reassign at runtime.
 */
package com.ralsanex.realtors.agent.utils;

public class Constants {
	public final static String DIRECTORY = "/eju";
	/**
	 * Camera keys run 1 to 11 and gallery keys 12 to 22, so the two sets never collide. A single
	 * number identifies both the source and the slot, for example 14 is gallery picture 1 and 5 is
	 * camera picture 3.
	 */
	public static int DEFAULT_KEYS_CAMERA_HOUSE_TYPE = 1;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_0 = 2;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_1 = 3;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_2 = 4;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_3 = 5;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_4 = 6;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_5 = 7;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_6 = 8;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_7 = 9;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_8 = 10;
	public static int DEFAULT_KEYS_CAMERA_HOUSE_PIC_9 = 11;

	public static int DEFAULT_KEYS_GALLERY_HOUSE_TYPE = 12;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_0 = 13;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_1 = 14;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_2 = 15;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_3 = 16;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_4 = 17;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_5 = 18;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_6 = 19;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_7 = 20;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_8 = 21;
	public static int DEFAULT_KEYS_GALLERY_HOUSE_PIC_9 = 22;

	/**
	 * These reuse 1 and 2, which overlap the camera keys. They can only be told apart from the
	 * picture keys by the context in which they are handled.
	 */
	public static int DEFAULT_KEYS_LOGIN_SELECT_CITY = 1;
	public static int DEFAULT_KEYS_SELECT_WORK_AREA = 2;

	public static String DEFAULT_KEYS_SELECTED_CITY = "selected_city";
	public static String DEFAULT_KEYS_SELECTED_AREA = "selected_area";
	
	public static String DEFAULT_KEYS_SELECTED_PLATE = "selected_plate";

	/**
	 * Written out in full, not built from DIRECTORY, so changing DIRECTORY does not move this
	 * path.
	 */
	public static String POYNT_CAMRA_PATH = "/eju/camera";
	/**
	 * A third series, 1 to 4, that again overlaps the values above.
	 */
	public static int DEAFULT_SELECT_COMMUNITY = 1;
	public static int DEAFULT_SELECT_HOUSE_STYLE = 2;
	public static int DEAFULT_SELECT_HOUSE_DIRECT = 3;
	public static int DEAFULT_SELECT_HOUSE_FIXTURE = 4;

	public static String SELECT_COMMUNITY = "select_community";
	public static String SELETC_HOUSE_STATUS = "house_status";
	public static String SELETC_HOUSE_STATUS_RES = "house_status_res";

	/**
	 * All endpoints share one host and the /api/v1/agentesf/ path. Login and register use https,
	 * and the rest use http.
	 */
	public static String URL_GET_CITY_LIST = "http://m.agent.example/api/v1/agentesf/citylist.json";
	public static String URL_GET_CITY_BLOCK = "http://m.agent.example/api/v1/agentesf/block.json";
	public static String URL_POST_LOGIN = "https://m.agent.example/api/v1/agentesf/login.json";
	public static String URL_POST_REGITER = "https://m.agent.example/api/v1/agentesf/register.json";
	public static String URL_GET_HOUSE_STATUS = "http://m.agent.example/api/v1/agentesf/option.json";
	public static String URL_GET_SELECT_COMMUNITY = "http://m.agent.example/api/v1/agentesf/keyword.json";
	public static String URL_POST_HOUSE = "http://m.agent.example/api/v1/agentesf/addhouse.json";
	public static String URL_POST_HOUSE_PIC = "http://m.agent.example/api/v1/agentesf/upload_pic.json";
	public static String URL_POST_HOUSE_REFRESH = "http://m.agent.example/api/v1/agentesf/refresh.json";
	public static String URL_POST_HOUSE_UP_DOWN = "http://m.agent.example/api/v1/agentesf/houseup.json";
	
	public static String URL_POST_EDIT_HOUSE = "http://m.agent.example/api/v1/agentesf/updatehouse.json";
	public static String URL_POST_AGENT_INFO	=	"http://m.agent.example/api/v1/agentesf/agent_info.json";	//获取经济人房源信息
	public static String URL_POST_AGENT_HOUSE_LIST = "http://m.agent.example/api/v1/agentesf/agent_house.json";
	
	public static String URL_GET_GOE_CITY =	"http://m.agent.example/api/v1/city/geocity.json";	//获取定位城市
}
