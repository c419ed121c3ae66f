package unnamed;

import java.text.MessageFormat;

public final class DurationFormatter {
	// Converts duration into dynamic HH:MM:SS format
	
	private static int SECONDS_PER_MINUTE = 60 ;
	private static int SECONDS_PER_HOUR = 3600 ;
	private static int SECONDS_PER_DAY = 86400 ;  

	/**
	 * Generates a formatted duration from a number of seconds.
	 * <p>
	 * Pass the positiveFormatMessage and negativeFormatMessage parameters
	 * as null to use the default values.
	 * 
	 * @param positiveFormatMessage format to use for the day count and duration when
	 * the duration value is positive
	 * @param negativeFormatMessage format to use for the day count and duration when
	 * the duration value is negative
	 * @param numberOfSeconds the number of seconds to convert
	 * @return a duration from the specified number of seconds
	 */
	public static String formatDuration( String positiveFormatMessage, String negativeFormatMessage, double numberOfSeconds ) {
		// Rounds to whole seconds, so 59.5 gives "00:01:00".
		long totalSeconds = Math.round( numberOfSeconds );
		// Keeps the sign, so the parts below are negative for negative input, and Math.abs prints
		// them unsigned. Hours stay below 24, so they always take two digits.
		long seconds = totalSeconds % SECONDS_PER_DAY;
		long hours;
		long minutes;
		StringBuffer buffer = new StringBuffer();
		
		hours = seconds / SECONDS_PER_HOUR;
		if (Math.abs(hours) <= 9)
			buffer.append("0");
		buffer.append(Long.toString(Math.abs(hours)));
		seconds = seconds % SECONDS_PER_HOUR;

		buffer.append(":");
		minutes = seconds / SECONDS_PER_MINUTE;
		if (Math.abs(minutes) <= 9)
			buffer.append("0");
		buffer.append(Long.toString(Math.abs(minutes)));
		seconds = seconds % SECONDS_PER_MINUTE;

		buffer.append(":");
		if (Math.abs(seconds) <= 9)
			buffer.append("0");
		buffer.append(Long.toString(Math.abs(seconds)));
		
	    String tail = buffer.toString() ; // This is the suffix of the message 
		boolean isNegative = totalSeconds < 0;

		// For example, 90061 gives days 1 and tail "01:01:01", which prints "1 01:01:01" with no
		// pattern. In a pattern, {0} is the day count and {1} is the tail. A value of -3661 gives
		// "-01:01:01".
		if (Math.abs(totalSeconds) >= SECONDS_PER_DAY) {
		   long days = totalSeconds / SECONDS_PER_DAY ;
           String nDays = Long.toString(Math.abs(days)) ;
           String messagePattern =
		      isNegative ? negativeFormatMessage : positiveFormatMessage;
           if ( messagePattern == null ) {
              String minus = isNegative ? "-" + nDays + " " + tail : nDays + " " + tail ;
              return  minus ;
           }
           String message =
		      formatMessage(messagePattern, new Object[]{nDays, tail});
           return   message ;
        }
		
		else if ( isNegative == true )
		   return "-" + tail ;
		
		else
		   return tail ;
		
	}
	
	private static String formatMessage(String pattern, Object[] args) {
		MessageFormat format = new MessageFormat(pattern);

		return format.format(args);
	}

}
