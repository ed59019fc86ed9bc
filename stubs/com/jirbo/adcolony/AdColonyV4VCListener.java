// Stand-in for AdColony's listener for rewarded (V4VC) videos.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
