package com.lannefen.uploader;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class ProductInfo {
    public static String allowedDomains = "site-one.example;site-two.example";
	
	private static int initCounter = 0;
    
    public static String productName = "Acme Transfer Kit";
    public static String componentName = "Thumbnail";

    public static String[] licenseKeysA = null;
    public static String[] licenseKeysB = null;
    public static String[] licenseKeysC = null;

    //Default Trial message
    public static String trialMessage = "This is a trial version. It can be used in evaluation process only.";
    public static String trialTitle = "Trial version information";

    //Default Expire message
    public static String expiredMessage = "The evaluation period has expired. If you see this message contact site administrator.";                

    //Default Maintenance Expire message
    public static String maintenanceExpiredMessage = "The maintenance period has expired. If you see this message contact site administrator.";                

    //Default Express message
    public static String expressKeyMessage = "Cannot use more than one license key with Express edition.";

    //Default licensing error message
    public static String licensingErrorMessage = "Unexpected licensing error. If you see this message contact site administrator.";
    
    public static String blacklistMessage = "The site you upload to is in the black list of Acme. Visit http://www.acme.example for more information.";
    
    public static String invalidLicenseMessage = "No valid license key for current DNS/IP address specified. If you see this message contact site administrator.";

    //Default redirect message
    public static String redirectMessage = "The server attempted to redirect you to \"[name]\", but server redirects are not supported.";                

        // Some magic constants
    private static long licenseSeed1 = 523558365L;
    private static long licenseSeed2 = 838445309L;
    private static long licenseSeed3 = 1039845405L;
    private static long licenseSeed4 = -1591523875L;
    private static long licenseSeed5 = -1323088419L;
    private static long licenseSeed6 = -1054652963L;
    
    private static int edition = 7;
    
    // Setting the version of the product
    public static String version = "8.0.0";
    public static String VERSION;

    // the control id of a page that names none (the thumbnail applets likewise start with "")
    public static final String DEFAULT_CONTROL_ID = "";
    
    public static boolean betaExpired = false;
    
    public static boolean reducedFeatureSet = false;

    /** Whether each package also carries the absolute path of its source files (AbsoluteSourceName_N). */
    public static boolean sendAbsolutePaths = false;
    private static Calendar buildCalendar = null;
    
	public static boolean evaluation = false;

    // the code base host is checked as well unless this is set
    public static boolean skipCodeBaseCheck = false;
	
    public static final long[] getLicenseSeeds() {
        long[] seeds = new long[] {
            licenseSeed1, 
            licenseSeed2, 
            licenseSeed3, 
            licenseSeed4, 
            licenseSeed5, 
            licenseSeed6
        };        
        return seeds;
    }

    public static final long getBuildTimeMillis() {
        if (buildCalendar == null) {
            return 0;
        } else {
            return buildCalendar.getTimeInMillis();
        }
    }

    public static final String getBuildDate() {
        if (buildCalendar == null) {
            return "undefined. Probably applet is running in IDE.";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            return sdf.format(buildCalendar.getTime());
        }
    }
    
    static {
		initCounter = 0;
        
		//Setting the version
		version = "8.1.5";
			
		//Setting the build date.
		buildCalendar = Calendar.getInstance();
		buildCalendar.set(Calendar.YEAR, 2014);   //Year
		buildCalendar.set(Calendar.MONTH, Calendar.SEPTEMBER);  //Month, 0-11
		buildCalendar.set(Calendar.DATE, 4);    //Date
	
		evaluation = false;
		
		//Edition setting.
		edition = 7;
		productName = "Acme Transfer Kit";
		
		switch (edition)
		{
			case 1:
				licenseSeed1 = 7988L;    
				licenseSeed2 = 52402831L; 
				licenseSeed3 = 64990337L; 
				break;
			case 6:
				licenseSeed1 = 17941053L;   
				licenseSeed2 = 188720113L;
				licenseSeed3 = 54819602L;
				licenseSeed4 = 268065741L;
				licenseSeed5 = 26294013L; 
				licenseSeed6 = 143733009L;    
				break;
			case 7:
				licenseSeed1 = 171520116L;
				licenseSeed2 = -1328285589L; 
				licenseSeed3 = 1030862474L;
				licenseSeed4 = -929265643L;
				licenseSeed5 = 1204484107L; 
				licenseSeed6 = 605815251L; 
				break;
		}
		
		trialTitle = productName;
		VERSION = version;
    }

    // The names the package upload shows for the licence check's states (1 trial, 2 expired, 3 and 4 no
    // valid key, 5 black list); read after the static block, so they take its titles.
    public static String licenseWarningMessage = trialMessage;
    public static String licenseWarningTitle = trialTitle;
    public static String licenseMissingMessage = expiredMessage;
    public static String licenseInvalidMessage = invalidLicenseMessage;
    public static String licenseDeniedMessage = blacklistMessage;
}
