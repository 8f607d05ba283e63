/*
 * Feeds server-style JSON with snake_case keys to CollectMsgParser's static parse methods and
 * checks the resulting model objects. parseMyCollects yields MyCollectDef objects with a nested
 * CollectMsgListDef and its position. parseSearchMapServicesCollection yields
 * ResDataSearchMapServicesCollection390, whose map services hold ServicePointDef objects. The
 * tests run on a plain android.app.Application, and they show that a wrong value type or an empty
 * string makes a parse return null instead of throwing.
 */
package com.youth.weibang.swagger.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.youth.weibang.parser.CollectMsgParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Collection and map-search replies use the server's snake_case keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectParseTest {

    @Test
    public void myCollectsWithMessageAndPosition() {
        // One collect whose collect_msg nests a pos object; gps is a two-number array, and the
        // test reads its second element.
        String json = "[{\"id\":\"c1\",\"type\":\"CollectMsg\",\"collect_time\":1700000000000,"
                + "\"collect_msg\":{\"msg_id\":\"m1\",\"msg_type\":7,\"ds_name\":\"小王\",\"audio_length\":\"3.5\","
                + "\"pos\":{\"address_title\":\"团委\",\"gps\":[31.2,121.5],\"city_id\":\"021\"}}}]";
        List<MyCollectDef> defs = CollectMsgParser.parseMyCollects(json);

        MyCollectDef def = defs.get(0);
        // collect_time is read as a Long, since the value is larger than an int can hold.
        assertEquals(1700000000000L, def.getCollectTime().longValue());
        CollectMsgListDef msg = def.getCollectMsg();
        assertEquals(7, msg.getMsgType().intValue());
        assertEquals("小王", msg.getDsName());
        assertEquals("团委", msg.getPos().getAddressTitle());
        assertEquals("021", msg.getPos().getCityId());
        // Index 1 of the gps list, compared exactly with a delta of 0.0.
        assertEquals(121.5, msg.getPos().getGps().get(1), 0.0);
    }

    @Test
    public void mapSearchResultWithoutCountersAndMalformedReply() {
        // The service point has no v_count and no whether_show_visit_count keys.
        String json = "{\"show_map_type\":\"list\",\"clear_old_all\":1,\"map_services\":[{\"id\":\"p1\",\"type\":\"Point\","
                + "\"service_point\":{\"spid\":\"sp1\",\"sp_name\":\"服务点\",\"sp_top_pic_url\":[\"u\"]}}]}";
        ResDataSearchMapServicesCollection390 data = CollectMsgParser.parseSearchMapServicesCollection(json);

        assertEquals(1, data.getClearOldAll().intValue());
        ServicePointDef point = data.getMapServices().get(0).getServicePoint();
        assertEquals("服务点", point.getSpName());
        // The list screen unboxes these two without a null check.
        assertEquals(0, point.getVCount().intValue());
        assertEquals(0, point.getWhetherShowVisitCount().intValue());

        // a malformed or empty reply gives null, which the screens check
        assertNull(CollectMsgParser.parseSearchMapServicesCollection("{\"clear_old_all\":\"yes\"}"));
        // An empty reply also gives null.
        assertNull(CollectMsgParser.parseMyCollects(""));
    }
}
