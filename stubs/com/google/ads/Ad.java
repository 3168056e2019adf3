// Stand-in for the AdMob SDK (com.google.ads), which no registry here serves.
package com.google.ads;

public interface Ad {
	void stopLoading();
}
