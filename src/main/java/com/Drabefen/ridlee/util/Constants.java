/*
 * Holds the string and int constants shared across the app: preference and bundle keys whose
 * values equal their own names, English user-facing messages with Arabic counterparts prefixed
 * AR_, language codes, user types, service ids and menu option ids. As interface fields they are
 * all implicitly public, static and final whether or not those modifiers are written, so any class
 * can read them through the interface or by implementing it.
 */
package com.Drabefen.ridlee.util;

/**
 * Contains constants used for preferences, service responses and languages
 * 
 *
 */
public interface Constants {
	/**
	 * Key-style constants like these hold their own name as text, so a value read back can be
	 * matched against the constant with equals.
	 */
	final static String OTHERINFO = "OTHERINFO";
	final static String NEWNUMB = "NEWNUMB";

	final static String VALID_NUM = "You must enter a valid number";
	final static String EMAIL_ERROR = "Please enter a valid email. ";
	final static String SEC_NUM_ERROR = "Please enter a valid secretary number. ";

	final static String CHECK_INTERNET = "Please check your Internet connection";
	final static String VALID_EMAIL = "You must provide a valid Email Address ";
	final static String LOADING = "Loading...";
	final static String MENUOPT = "MENUOPT";
	final static String NOT_REGISTERED = "Not Registered";
	final static String REGISTERED = "Registered";
	/**
	 * FREE_TRIAL ends in a space and YOU_WILL_TRIAL opens with a period, so a date placed between
	 * them reads as one sentence; SUB_VALID and WITH_AUTOMATIC leave room for a value in the same
	 * way.
	 */
	final static String FREE_TRIAL = "Free trial until ";
	final static String SUB_VALID = "Subscription is valid until ";
	final static String YOU_WILL_TRIAL = ". You will be subscribed automatically after this date for a charge of KD 1.750. You can unsubscribe at any time during the trial period.";
	final static String WITH_AUTOMATIC = " with automatic monthly for a charge of @ KD 1.750";
	final static String EMPTY = "EMPTY";
	final static String AR_NOT_REGISTERED = "غير مسجل";
	final static String AR_REGISTERED = "مسجل";
	final static String AR_FETCHING_DATA = "جاري تحميل معلوماتك";
	final static String AR_CHECK_INTERNET = "يرجى التحقق من  إتصالك  بالإنترنت";
	final static String AR_VALID_EMAIL = "يجب تزويد ردلي+ بعنوان بريد إلكتروني صالح.";
	final static String AR_VALID_NUM = "يجب إدخال رقم صالح";
	/**
	 * AR_LOADING and AR_SENDING_CONTACT have identical text, as do AR_PLZ_TRY_LATER and
	 * AR_ERROR_UPDATE_SERVER, so comparing strings cannot tell either pair apart.
	 */
	public static final String AR_LOADING = "جاري الإتصال...";
	final static String AR_CONTINUE = "تابع";
	public static final String AR_VERIFY_REG = "التأكد من التسجيل";
	public static final String AR_SENDING_INFO = "إرسال المعلومات إلى السرفر";
	public static final String AR_SENDING_CONTACT = "جاري الإتصال...";
	public static final String AR_ERROR_CONTACT_SERVER = "هناك مشكلة إتصال بالخدمه. يرجى المحاولة مرة أخرى";
	public static final String AR_UPLOAD_CONTACT = "تحميل قائمة الإتصال";
	public static final String AR_OK = "تابع";
	public static final String AR_RETRY = "إعادة";
	public static final String AR_THANK_RIDLE = "شكرا لإستخدامك ردلي+ .";
	public static final String AR_PLZ_TRY_LATER = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
	public static final String AR_NODIVERT_DETECT = "لم تحوّل أية مكالمة إلى ردلي+";
	public static final String AR_UNSUCESSFUL_DIV = "ضبط التحويلات التالية لم يتم بنجاح: ";
	public static final String AR_DIV_TO_RIDLEE = "سيتم تحويل مكالماتك التي لم ترد عليها إلى ردلي+";
	public static final String AR_PART_DIVERTED = "محول جزئيا";
	public static final String AR_NO_DIVERTED = "غير محول";
	public static final String AR_NOT_UPDATED = "لم يتم التحديث";
	public static final String AR_DIVERTED = "محول";
	public static final String AR_TRY_LATER = " حاولا لاحقا";
	public static final String BLINK = "BLINK";
	public static final String AR_ERROR_UPDATE_SERVER = "نأسف، هناك خطأ في معالجة البيانات الخاصة بك. يرجى المحاولة مرة اخرى.";
	public static final String AR_SERVER_COMMU = "Communicating with server...";
	public static final String AR_SMS_PROCESSING = "نأسف ، جاري معالجة الرسالة القصيرة.  يرجى المحاولة مرة أخرى خلال فترة قصيرة.";
	public static final String NOT_UPDATED = "Not Updated.";
	public static final String TRY_LATER = ". Try later ";


	// //////////////Update ui options//////////////
	final static String OK = "OK";
	final static String RETRY = "Retry";
	final static String UPLOAD_CONTACT = "Uploading Contacts";
	final static String VERIFY_REG = "Verifying Registration";
	final static String SENDING_INFO = "Sending info to server";
	final static String FETCHING_DATA = "Fetching Your Data";
	final static String ERROR_CONTACT_SERVER = "There was a problem contacting the server. Please try again";
	final static String ERROR_UPDATE_SERVER = "There was an error updating the server. Please try again";
	final static String PLZ_TRY_LATER = "There was an error updating the server. Please try again. ";
	final static String THANK_RIDLE = "Thank you for using Ridlee+.";
	final static String NODIVERT_DETECT = "No diverted calls to Ridlee+ detected";
	final static String UNSUCESSFUL_DIV = "Unsuccessful setting for the following divert(s):";
	final static String DIV_TO_RIDLEE = "Your unanswered calls will be diverted to Ridlee+.";
	final static String NO_DIVERTED = "Not Diverted";
	final static String DIVERTED = "Diverted";
	final static String PART_DIVERTED = "Partially Diverted";
	final static String CONTINUE = "Continue";
	final static String SENDING_CONTACT = "Sending Contacts to server ";
	final static String SERVER_COMMU = "Communicating with server...";
	/**
	 * The \n escapes split this message over three lines when it is shown.
	 */
	final static String SMS_PROCESSING = "We are sorry!\nYour SMS has yet to be processed.\n Please try again shortly. ";

	final static String LANGUAGE = "LANGUAGE";
	/* Language types */
	final static String LANG_E = "E";
	final static String LANG_A = "A";
	final static int LANG = 1;

	final static String TRAVEL = "TRAVEL";

	final static String DEREG = "DEREG";

	/**
	 * Only two update levels are defined: 1 for a full update and 0 for a partial one.
	 */
	final static int FULLUPDATE = 1;
	final static int PARTUPDATE = 0;
	/**
	 * DEV_TYPE and ANDROID_DEVC each start with a space; appended in that order they give the text
	 * " DEV= AN".
	 */
	final static String DEV_TYPE = " DEV=";
	final static String ANDROID_DEVC = " AN";

	/* User types */
	final static int UNSUB_USER = 0;
	/**
	 * User types run from 0 to 2 with NON_USER set apart at 9, so a range check over 0 to 2 leaves
	 * it out.
	 */
	final static int CONITNUE_USER = 1;
	final static int TRIAL_USER = 2;
	final static int NON_USER = 9;
	/**
	 * These five service ids repeat the names and values of the matching ids in
	 * WebServiceConstants; a class implementing both interfaces must qualify them, since a bare
	 * name would be ambiguous and fail to compile.
	 */
	final static int CHECK_REG_SERVICE = 1;
	final static int REGISTER_SERVICE = 2;
	final static int INITIALIZE_SERVICE = 3;
	final static int LANGUAGE_SERVICE = 4;
	final static int SMS_COPY_SERVICE = 5;
	final static int ACTIVITY = 2;
	final static int BUNDLE_USER = 3;
	final static String CALLING_ACTIVITY = "CALLING_ACTIVITY";
	final static String ACTIVITY_STEP22REG = "STEP22REG";
	final static String ACTIVITY_CONTACTS_UPLOAD = "CONTACTS_UPLOAD";

	/**
	 * Kept as a string so the three leading zeros survive, as they would not in an int.
	 */
	final static String ZEROCONTACT = "000";
	final static String SMSCOPY = "SMSCOPY";
	final static String ZAIN_NUMBER = "90288";
	/**
	 * These three registration fragments carry their own spaces, the first trailing and the other
	 * two leading, so values placed between them stay separated by single spaces.
	 */
	final static String ZAIN_REIGTER = "Register ";
	final static String ZAIN_REIGTER_ON = " on Ridlee+";
	final static String ZAIN_REIGTER_PIN = " PIN=";
	final static String STATUS = "STATUS";


	public final static String CONTACT = "CONTACT";
	/* Divert types */
	final static String DIVERT = "DIVERT";

	public final static String DIVERT_ERROR = "DIVERT_ERROR";

	/* Flag used to indicate whether an error occured on the server */
	public static final String SERVER_ERROR = "SERVER_ERROR";

	/* Menu option ids */
	public static final int MENU_OPT_A = 1;
	/**
	 * Menu option ids run from 1 to 5 with no zero, so 0 never matches any option.
	 */
	public static final int MENU_OPT_V_E = 2;
	public static final int MENU_OPT_E = 3;
	public static final int MENU_OPT_V = 4;
	public static final int MENU_OPT_N = 5;


	public final static int BLINKTIME = 500;


}
