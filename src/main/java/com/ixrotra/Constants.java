package com.ixrotra;

/**
 * Server address and the parameter keys and codes shared by the requests.
 */
public class Constants {

	/**
	 * Base URL of the server, without a trailing slash; every path appended to it starts with "/".
	 * Read from the system property "ixrotra.server", default the local server. Not final, so a
	 * test can point it at its own server.
	 */
	public static String USING_LIBRARY = System.getProperty("ixrotra.server", "http://127.0.0.1:8080");

	/**
	 * Device token of this phone. Login writes it; logout sends it. Empty until login.
	 */
	public static String deviceToken = "";

	/** Request keys. */
	public static final String UID = "uid";
	public static final String COURSE_TYPE = "course_type";
	public static final String COURSE_ID = "course_id";
	public static final String COURSE_TYPE_THEME_ID = "course_type_theme_id";
	public static final String COURSE_TYPE_POINT_ID = "course_type_point_id";
	public static final String PACID = "pacId";
	public static final String PACNAME = "pacName";
	public static final String TYPE = "type";
	public static final String STUDY_TEST_TYPE = "studyTestType";
	public static final String STATUS = "status";

	/** Key and value telling the question requests that the user asks for an audition. */
	public static final String USER_CHOCIE_CODE = "userChoiceCode";
	public static final String AUDITION = "1";

	/** Key and value marking a completion record. */
	public static final String CODE = "code";
	public static final String COMPLETE_RECORD_CODE = "1";

	/** studyTestType of a completion record: "1" is practice, as everywhere else. */
	public static final String STUDY_TEST_TYPE_CODE = "1";

	/** STATUS values of a completion record: status "1" is training, any other listening. */
	public static final String TRAINING = "1";
	public static final String LISTEN_RECORDING = "0";

	/** Reply keys: the question array, and the success flag of a completion record. */
	public static final String DATAS = "results";
	public static final String IFSUC = "ifsuc";

	public static final String NO_INTERNET_ERROR = "网络请求失败";
}
