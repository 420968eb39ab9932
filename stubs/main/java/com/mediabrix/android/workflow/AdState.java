/*
 * Stand-in for the state of a loaded MediaBrix ad: the variables it is shown with.
 */
package com.mediabrix.android.workflow;

import java.util.HashMap;
import java.util.Map;

public class AdState {
    private final HashMap<String, String> mVars;

    public AdState(Map<String, String> vars) {
        mVars = new HashMap<String, String>(vars);
    }

    public void setMbrixVars(Map<String, String> vars) {
        mVars.putAll(vars);
    }

    public Map<String, String> getMbrixVars() {
        return mVars;
    }
}
