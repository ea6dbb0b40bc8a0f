// Stand-in for the Gaia SDK, which can't be had: only the members that the app calls.
package com.tellelio.gaia.android.sdk;

import java.util.Map;

/**
 * Receives the result code of a Gaia call.
 */
public interface GaiaEventListener {

    void notify(Integer code, Map<String, Object> extraParams);
}
