package com.fentetro.laio.views.experience;

import java.util.List;

/**
 * The city's activities (reply 4133): {"InfoList": [..]}.
 */
public class NewestActivitiesListData {
    public List<NewestActivitiesData> InfoList;
}
