/*
 * Gathers shared values: the server address, activity request codes, the header names and values
 * that ServiceCall sends, reply keys and preference keys. All are static, so callers reach them
 * through the class without an instance. The ones not marked final can be reassigned at run time.
 */
package com.brivatix.electionquiz.servicecall;

public class Constant {
	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}

	public static final String BASE_URL ="https://quizserver.example/quizzes/api/signup.php";

	/**
	 * Distinct request codes let a result handler tell gallery, camera and the two crop requests
	 * apart.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
	public static final int REQUEST_CODE_CROP_IMAGE1 = 0x4;
	public static final String TXT_BLANK = "";
	public static String CONTENT_TYPE = "Content-type";
	public static String APPLICATION_JSON = "application/json";
	public static String UTF_8 = "UTF-8";
	public static String ACCESS = "Access";
	/**
	 * Held as text, so comparing it with a numeric status such as ServiceCall.status_code needs a
	 * conversion first.
	 */
	public static String SERVER_RESPONSE_SUCCESS_CODE = "200";
	public static final String RESPONCE_CODE = "responseCode";
	public static final String RESPONCE_MESSAGE = "responseMessage";
	public static String TECHNICAL_PROBLEM_ALERT = "Sorry, We are currently experiencing some technical difficulties. Please email at support@appsupport.example";

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	public static String USER_PHOTO_TYPE = "photoType";
	public static String USER_PHOTO_ID = "photoID";
	public static String MY_USER_ID = "myUserID";

	public static final String RESPONCECODE = "responsecode";
	public static final String RESPONCEMESSAGE = "responsemessage";

	public static final String PREF_STSFF_USERID = "USER_ID";
	public static final String PREF_USERNAME = "fullname";
	public static final String PREF_USER_IMAGE = "image";
	public static final String PREF_USERID = "USER_ID";

	public static String FIREBASE_TOKEN ="firebase token";

	public static final String FALSE = "false";


}
