// Stand-in for the AdMob SDK (com.google.ads), which no registry here serves.
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
