/*
 * App-wide constants: string keys, storage folders, board layout names and codes, node type codes,
 * and runtime permission request codes with the permission arrays they go with. The folder paths
 * are built once, when the class loads.
 */
package com.android.jsbcmasterapp.model;

import android.Manifest;
import android.os.Environment;

public class Const {

	public static final String		TEXTPROGRESS		= "textprogress";	
	public static final String		NAVUPDATETIME		= "nav_update_time";
	/**
	 * Read from Environment once, at class load; the images and temp folders are built from this
	 * root, so changing it moves both.
	 */
	public static final String		APP_FILE_ROOT				= Environment.getExternalStorageDirectory() + "/jstvmaster";
	public static final String		APP_IMAGES					= APP_FILE_ROOT + "/images";

	public static final String		APP_TEMP					= APP_FILE_ROOT + "/temp";


	public static final String  SET_NOPIC = "nopic";
	public static final String  SET_REMIND = "video_remind";

	public static final String START_IMAGE_INDEX = "start_image_index";

	/**
	 * Board layout names, compared as strings; the integer type codes below are separate values
	 * with no mapping shown here.
	 */
	public final static String LIST = "JSBCBoardTypeList";//列表式
	public final static String GRID = "JSBCBoardTypeGrid";//网格式
	public final static String FLOW = "JSBCBoardTypeFlow";//流式
	public final static String POLICY = "JSBCBoardTypePolicy";//政务式
	public static final int LISTTYPE = 1;
	public static final int FLOWTYPE = 2;
	public static final int GRIDTYPE = 3;
	public static final int FOURTYPE = 4;
	public static final int FIVETYPE = 5;
	public static final int SIXTYPE = 6;
	public static final int SEVENETYPE = 7;
	public static final int TENTYPE = 10;

	/**
	 * Node type code for an advertisement group, kept apart from the layout type codes above.
	 */
	public static final int JSBCNodeTypeADGroup = 9;

	public final static int JSBCShowVojsHostRecommend	= 203;
	public final static int JSBCShowLiveRecommend	= 204;

	//权限申请
	public static final int PERMESSION_REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 101;
	/**
	 * Each request code must be distinct so that a permission result can be matched to the request
	 * that started it.
	 */
	public static final int PERMESSION_REQUEST_CODE_WRITE_EXTERNAL_LOCATION = 102;
	public static final int PERMESSION_REQUEST_CODE_CAMERA = 103;

	public static final String[] PERMESSION_WRITE_EXTERNAL_STORAGE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

	public static final String[] PERMESSION_CAMERA = new String[]{Manifest.permission.CAMERA};
	/**
	 * Requests both coarse and fine location together, so the user is asked for both in one
	 * prompt.
	 */
	public static final String[] PERMESSION_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
}
