/*
 * Holds public static, non-final settings for trial expiry and billing: an expiry message, request
 * URLs, retry counts, an expiration time, a launch count and button labels, any of which other
 * code can reassign at run time.
 */
package com.brabetix.billing.midp;

public class MasUrl {
	
	public static String DISPLAY_MESSAGE = "This trial application has expired. Please download the full version";
		
	/**
	 * Used to check if applicaton is permitted to run.
	 */
	public static String MAS_PERMITRUN_URL = "http://mbox.monternet.com/4g/w?d=Nokia3108&url=http%3A%2F%2Ff%2FMasCmd%3Fc%3DPermitRun%26key%3DYOUR_APP_KEY";
	
	/**
	 * Starts as null, so no URL is set until code assigns one.
	 */
	public static String MAS_SUBSCRIPTION_BASE_BILLING_URL = null;
	
	public static String MAS_PACKET_BASE_BILLING_URL = null;
	
	public static String MAS_PRELOAD_APP_BASE_BILLING_URL = null;

	/**
	 * Starts at -1 rather than a count of tries.
	 */
	public static int MAS_PRELOAD_APP_TRY_TIMES = -1;
	
	public static String MAS_OVERSTEP_DOWNLOAD_BY_TIMES_BILLING_URL = null;
	
	public static int MAS_OVERSTEP_DOWNLOAD_BY_TIMES_TRY_TIMES = -1;
	
	public static String OTA_NOTIFICATION_RECORD_STORE = null;
	
	public static String OTA_NOTIFICATION_URL = null;
	
	public static long MAS_EXPIRATION_DATE = -1L;
	
	/**
	 * Unlike the fields around it, this starts at a usable value of 1.
	 */
	public static int MAS_EXPIRATION_LAUNCHES = 1;
	
	public static String DEFAULT_CLIENT_TIMED_RESPONSE_MESSAGE = null;
	
	public static String MAS_CLIENT_TIMED_EXPIRATION_URL = null;
	
	/*
	 * button names for client timed mode
	 */
	public static String CLIENT_TIMED_PURCHASE_BUTTON_LABEL = null;
	public static String CLIENT_TIMED_DECLINE_BUTTON_LABEL = null;

}
