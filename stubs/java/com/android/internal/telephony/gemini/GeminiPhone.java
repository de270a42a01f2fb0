/*
 * Stand-in for MediaTek's dual-SIM phone class com.android.internal.telephony.gemini.GeminiPhone,
 * which exists only in MediaTek's framework. Only the member this app calls: the phone of a SIM slot.
 */
package com.android.internal.telephony.gemini;

import com.android.internal.telephony.Phone;

public interface GeminiPhone {
    Phone getPhonebyId(int simId);
}
