package com.fentetro.laio.data;

import java.util.List;

/**
 * The coaches the student keeps (reply 5445): {"CoachUUIDList": ["..", ..]}.
 */
public class MyCollCoachUUIDListData {
    public List<String> CoachUUIDList;
}
