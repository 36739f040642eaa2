// Stand-in for the Umeng push SDK's com.umeng.message.entity.UMessage (its custom extras).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<String, String>();
}
