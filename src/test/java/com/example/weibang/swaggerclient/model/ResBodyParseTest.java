package com.example.weibang.swaggerclient.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/** Server replies parsed into the swagger models the screens read. */
public class ResBodyParseTest {

    private final Gson gson = new Gson();

    @Test
    public void orgTagsReplyKeepsNamesAndDefaults() {
        String json = "{\"data\":{\"tags\":[{\"id\":\"t1\",\"uid\":\"u1\",\"tagName\":\"篮球\",\"praiseCount\":3,"
                + "\"beFromInfos\":[{\"beFromType\":2,\"beFromName\":\"团委\"}]},{\"id\":\"t2\"}]}}";
        ResBodyGetOrgTags body = gson.fromJson(json, ResBodyGetOrgTags.class);

        Tag first = body.getData().getTags().get(0);
        assertEquals("篮球", first.getTagName());
        assertEquals(3, first.getPraiseCount().intValue());
        assertEquals("团委", first.getBeFromInfos().get(0).getBeFromName());
        // A tag without the counters still gives 0 where the screens unbox them.
        Tag second = body.getData().getTags().get(1);
        assertEquals(0, second.getPraiseCount().intValue());
        assertEquals(0, second.getUnalbeComment().intValue());
        assertNull(second.getBeFromInfos());
    }

    @Test
    public void errorReplyAndMapPositionParse() {
        ResBodySendOrgShareMediaNotice notice = gson.fromJson("{\"error\":{\"code\":73102}}", ResBodySendOrgShareMediaNotice.class);
        assertEquals(73102, notice.getError().getCode().intValue());

        ServicePointActivity act = gson.fromJson("{\"s_id\":\"s\",\"v_count\":7,\"pos\":{\"gps\":[121.5,31.2],\"address\":\"a\"}}",
                ServicePointActivity.class);
        assertEquals("s", act.getSId());
        assertEquals(7, act.getVCount().intValue());
        assertEquals(31.2, act.getPos().getGps().get(1), 0.0);
        assertEquals(0, act.getWhetherShowVisitCount().intValue());
    }
}
